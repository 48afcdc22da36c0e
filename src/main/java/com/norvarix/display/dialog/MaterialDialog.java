/*
 * Builds and shows an app-update prompt on top of AbstractDialog, with two sets of text: one
 * inviting an update when UpdateAppUtil reports a newer version, and one saying none is available.
 * Callers chain the setters and withUpdateInfo, then call display. The views are bound and filled
 * in onInitView, which AbstractDialog runs only while creating the dialog on first show, so
 * settings changed after that do not reach the screen. Button clicks go through closeListener or
 * updateListener, which dismiss the dialog, log an analytics event and notify the optional
 * DialogListener.
 */
package com.norvarix.display.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvarix.display.ViewDisplay;
import com.norvarix.display.ViewHelper;
import com.norvarix.market.FirebaseAnalytics;
import com.norvarix.market.UpdateAppUtil;

import unnamed.Logger;

public class MaterialDialog extends AbstractDialog implements ViewDisplay {

    private TextView titleView;
    private TextView bodyView;
    private Button negativeButton;
    private Button positiveButton;
    /**
     * Custom texts; any left null or empty falls back to the string resource named for it in
     * onInitView.
     */
    private String title;
    private String noUpdatesTitle;
    private String body;
    private String noUpdatesBody;
    private String negativeButtonText;
    private String positiveButtonText;
    private String noUpdatesButtonText;
    /**
     * Colors as strings for Color.parseColor, such as "#FF0000"; an unparseable value throws
     * IllegalArgumentException from onInitView.
     */
    private String titleTextColor;
    private String bodyTextColor;
    private String negativeButtonTextColor;
    private String positiveButtonTextColor;
    /**
     * Optional; when it is null, clicks only dismiss and log.
     */
    private DialogListener listener;
    private FirebaseAnalytics analytics;

    public MaterialDialog(Context context) {
        super(context, ViewHelper.getLayout(context, "dialog_material_theme"));
        analytics = FirebaseAnalytics.get(context);
    }

    /**
     * FROM_HTML_MODE_COMPACT needs API 24 (N); earlier versions use the one-argument fromHtml.
     * This must run after onInitView has bound bodyView.
     */
    private void setBodyHtml(String body) {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            bodyView.setText(Html.fromHtml(body, Html.FROM_HTML_MODE_COMPACT));
        } else {
            bodyView.setText(Html.fromHtml(body));
        }
    }

    @Override
    public void display() {
        // The dialog is shown first, so a failure while building or logging the analytics bundle,
        // caught and ignored below, cannot stop it from appearing. force_update is simply the
        // inverse of cancelable.
        show();
        try {
            Bundle bundle = new Bundle();
            bundle.putBoolean("need_update", UpdateAppUtil.isUpdateAvailable(context, updateAppInfo));
            bundle.putBoolean("force_update", !isCancelable());
            analytics.logEvent("MATERIAL_DIALOG_onShow", bundle);
        } catch (Exception e) {}
    }

    @Override
    protected void onInitView(View view) {
        // Without update info the views stay unbound and the raw layout is shown as is, so
        // withUpdateInfo must be called before display.
        if (updateAppInfo == null) {
            Log.e("SimpleUpdateDialog", "Update info is null.");
            return;
        }

        titleView = view.findViewById(ViewHelper.getId(context, "dialog_title"));
        bodyView = view.findViewById(ViewHelper.getId(context, "dialog_body"));
        negativeButton = view.findViewById(ViewHelper.getId(context, "btn_negative"));
        positiveButton = view.findViewById(ViewHelper.getId(context, "btn_positive"));

        if (!TextUtils.isEmpty(titleTextColor)) {
            titleView.setTextColor(Color.parseColor(titleTextColor));
        } else {
            // The fallback color is looked up by name and throws if the app defines no
            // colorPrimaryDark; in that case the layout's own color stays.
            try {
                titleView.setTextColor(ViewHelper.getColor(context, "colorPrimaryDark"));
            } catch (Exception e) {
            }
        }

        if (!TextUtils.isEmpty(bodyTextColor)) {
            bodyView.setTextColor(Color.parseColor(bodyTextColor));
        }

        if (!TextUtils.isEmpty(positiveButtonText)) {
            positiveButton.setText(positiveButtonText);
        }

        if (!TextUtils.isEmpty(positiveButtonTextColor)) {
            positiveButton.setTextColor(Color.parseColor(positiveButtonTextColor));
        } else {
            try {
                positiveButton.setTextColor(ViewHelper.getColor(context, "colorPrimaryDark"));
            } catch (Exception e) {
            }
        }

        if (!TextUtils.isEmpty(negativeButtonText)) {
            negativeButton.setText(negativeButtonText);
        }

        if (!TextUtils.isEmpty(negativeButtonTextColor)) {
            negativeButton.setTextColor(Color.parseColor(negativeButtonTextColor));
        }

        // If not cancelable then remove the negative button
        if (!isCancelable()) {
            // remove the negative button
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setOnClickListener(closeListener);
        }

        // With an update, the positive button opens the store. Otherwise it only closes the
        // dialog, and its label becomes the no-updates text, overriding positiveButtonText.
        if (UpdateAppUtil.isUpdateAvailable(context, updateAppInfo)) {
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            } else {
                titleView.setText(ViewHelper.getString(context, "dialog_material_theme_title"));
            }

            if (!TextUtils.isEmpty(body)) {
                setBodyHtml(body);
            } else {
                // With no custom body, the release notes from the update info are rendered as
                // HTML.
                setBodyHtml(updateAppInfo.getRecentChangesHtml());
            }

            positiveButton.setOnClickListener(updateListener);
        } else {
            if (!TextUtils.isEmpty(noUpdatesTitle)) {
                titleView.setText(noUpdatesTitle);
            } else {
                titleView.setText(ViewHelper.getString(context, "dialog_material_theme_title_no_updates"));
            }

            if (!TextUtils.isEmpty(noUpdatesBody)) {
                setBodyHtml(noUpdatesBody);
            } else {
                // The default no-updates body is set as plain text, unlike a custom noUpdatesBody,
                // which is parsed as HTML.
                bodyView.setText(ViewHelper.getString(context, "dialog_no_updates"));
            }

            // Without updates only the positive button closes the dialog, so hide the negative one
            if (isCancelable()) {
                negativeButton.setVisibility(View.GONE);
            }

            // Together with the earlier hide for non-cancelable dialogs, this leaves the positive
            // button as the only way out when there is no update, whatever the cancelable setting.
            positiveButton.setOnClickListener(closeListener);

            if (!TextUtils.isEmpty(noUpdatesButtonText)) {
                positiveButton.setText(noUpdatesButtonText);
            } else {
                positiveButton.setText(ViewHelper.getString(context, "dialog_material_theme_button_no_updates"));
            }
        }
    }

    public MaterialDialog setBody(String body) {
        this.body = body;
        return this;
    }

    public MaterialDialog setDialogBodyTextColor(String bodyTextColor) {
        this.bodyTextColor = bodyTextColor;
        return this;
    }

    public MaterialDialog setDialogNegativeButtonText(String negativeButtonText) {
        this.negativeButtonText = negativeButtonText;
        return this;
    }

    public MaterialDialog setDialogNegativeButtonTextColor(String negativeButtonTextColor) {
        this.negativeButtonTextColor = negativeButtonTextColor;
        return this;
    }

    public MaterialDialog setDialogPositiveButtonText(String positiveButtonText) {
        this.positiveButtonText = positiveButtonText;
        return this;
    }

    public MaterialDialog setDialogPositiveButtonTextColor(String positiveButtonTextColor) {
        this.positiveButtonTextColor = positiveButtonTextColor;
        return this;
    }

    public MaterialDialog setDialogTitleTextColor(String titleTextColor) {
        this.titleTextColor = titleTextColor;
        return this;
    }

    public MaterialDialog setNoUpdatesBody(String noUpdatesBody) {
        this.noUpdatesBody = noUpdatesBody;
        return this;
    }

    public MaterialDialog setNoUpdatesButtonText(String noUpdatesButtonText) {
        this.noUpdatesButtonText = noUpdatesButtonText;
        return this;
    }

    public MaterialDialog setNoUpdatesTitle(String noUpdatesTitle) {
        this.noUpdatesTitle = noUpdatesTitle;
        return this;
    }

    public MaterialDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * A forced update is not cancelable: true hides the negative button and stops back-press
     * dismissal; false keeps both.
     */
    public MaterialDialog withForceUpdate(boolean forceUpdate) {
        setCancelable(!forceUpdate);
        return this;
    }

    public MaterialDialog withListener(DialogListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Dismisses before logging and calling the listener, so the listener receives an
     * already-dismissed dialog; any exception goes to Logger instead of being thrown.
     */
    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                dialog.dismiss();
                analytics.logEvent("MATERIAL_DIALOG_BTN_CLOSE_CLICK", new Bundle());
                if (listener != null) {
                    listener.onCloseUpdateDialog(v, dialog);
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    };

    private View.OnClickListener updateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // An empty or null update URL does nothing but close the dialog; the finally block
                // dismisses in every case, including when launching the store throws.
                if (!TextUtils.isEmpty(updateAppInfo.getUpdateUrl())) {
                    UpdateAppUtil.launchPlayStoreWithUrl(context, updateAppInfo.getUpdateUrl());
                    analytics.logEvent("MATERIAL_DIALOG_BTN_UPDATE_CLICK", new Bundle());
                    if (listener != null) {
                        listener.onLaunchUpdate(v, updateAppInfo, dialog);
                    }
                }
            } catch (Exception e) {
                Logger.logException(e);
            } finally {
                // Failures from dismiss are ignored so they cannot replace the exception already
                // logged.
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
            }
        }
    };
}
