/*
 * Builds the wrapped Dialog in the constructor from the subclass's view, so onCreateView and
 * isCancelable run before the subclass's own constructor body and field initialisers. show() calls
 * onInit at most once; the other methods are thin wrappers for dismissing the dialog and showing
 * toasts.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import butterknife.ButterKnife;

/**
 * A dialog whose content comes from onCreateView(): its views are bound as soon as the
 * constructor returns, and onInit() runs when it is first shown.
 */
public abstract class BaseDialog {

    private final Context context;
    private final Dialog dialog;
    private boolean initialized;

    public BaseDialog(Context context) {
        this.context = context;
        View view = onCreateView();
        ButterKnife.bind(this, view);
        dialog = new Dialog(context);
        // The no-title feature must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(isCancelable());
    }

    protected abstract View onCreateView();

    protected void onInit() {
    }

    protected boolean isCancelable() {
        return true;
    }

    public void show() {
        // The flag is set before onInit runs, so a show() called from inside onInit does not run
        // it again.
        if (!initialized) {
            initialized = true;
            onInit();
        }
        dialog.show();
    }

    public void showDialog() {
        show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public Context getContext() {
        return context;
    }

    public String getString(int resId) {
        return context.getString(resId);
    }

    public void showMessage(int resId) {
        showMessage(getString(resId));
    }

    public void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String message) {
        showMessage(message);
    }
}
