package com.norvarix.display.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.norvarix.model.UpdateAppInfo;

import java.lang.ref.WeakReference;

/**
 * Base for update dialogs. The AlertDialog is built on the first show and reused after that.
 */
public abstract class AbstractDialog {

    protected Context context;
    /***
     * Context the dialog was created with, held as a weak reference
     */
    private WeakReference<Context> contextRef;
    private boolean cancelable = true;
    private int layoutId;
    protected AlertDialog dialog;
    protected UpdateAppInfo updateAppInfo;
    protected AlertDialog.Builder alertDialogBuilder;

    public AbstractDialog(Context context, int layoutId) {
        contextRef = new WeakReference<Context>(context);
        this.context = contextRef.get();
        this.layoutId = layoutId;
    }

    /***
     * Create a dialog. If there's already one, then return that
     * @return the dialog to show
     */
    private Dialog createDialog() {
        // there's a dialog already
        if (dialog != null) {
            return dialog;
        }

        // Create a new dialog
        alertDialogBuilder = new AlertDialog.Builder(context)
                .setView(onCreateView());
        // cancelable is read only here. Calling setCancelable after the first show does not change
        // the dialog that was already built.
        dialog = alertDialogBuilder.setCancelable(isCancelable()).create();
        return dialog;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    /***
     * Inflates the layout of the dialog and lets subclasses initialize it
     * @return view to display in the dialog
     */
    protected View onCreateView() {
        // onInitView runs while the view is built, so withUpdateInfo must be called before the
        // first show.
        View v = LayoutInflater.from(context).inflate(layoutId, null, false);
        onInitView(v);
        return v;
    }

    protected abstract void onInitView(View view);

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /***
     * Display the dialog
     */
    public void show() {
        // already displayed
        if(dialog!=null && dialog.isShowing())
            return;

        createDialog().show();
    }

    /**
     * Read by subclasses only when the view is first built.
     */
    public void withUpdateInfo(@NonNull UpdateAppInfo updateAppInfo) {
        this.updateAppInfo = updateAppInfo;
    }

}
