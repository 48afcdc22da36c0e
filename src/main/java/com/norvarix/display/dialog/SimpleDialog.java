/*
 * Shows an update dialog whose look and text are set through chainable setters and which appears
 * when display is called. The setters only store values. onInitView reads them, binds views looked
 * up by resource name at runtime, applies any colors given, and fills the texts for either the
 * newer version or the installed one. Settings therefore take effect only if they are made before
 * onInitView runs. The update and close buttons dismiss the dialog, log an analytics event and
 * pass the click to the optional listener.
 */
package com.norvarix.display.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarix.display.ViewDisplay;
import com.norvarix.display.ViewHelper;
import com.norvarix.market.FirebaseAnalytics;
import com.norvarix.market.UpdateAppUtil;

import unnamed.Logger;

public class SimpleDialog extends AbstractDialog implements ViewDisplay {
    private static final String TAG = "SimpleUpdateDialog";

    private View headerContainer;
    private View buttonsContainer;

    private ImageView appIconView;
    private TextView appNameText;
    private TextView aboutUpdateText;
    private TextView updateVersionText;
    private TextView updateDescText;
    private ImageView closeButton;
    private Button updateButton;

    private DialogListener listener;
    /**
     * Color fields hold strings for Color.parseColor, such as "#FF5722" or "#80FF5722" with alpha.
     * A string parseColor rejects throws while the views are being set up.
     */
    private String headerBgColor;
    private String appNameTextColor;
    private String aboutVersionTextColor;
    private String appVersionTextColor;
    private String recentChangesTextColor;
    private String updateButtonBgColor;
    private String updateButtonTextColor;
    /**
     * Empty defaults mean the resource or layout text is used; onInitView checks these with
     * TextUtils.isEmpty, so null behaves the same as empty.
     */
    private String noUpdatesText = "";
    private String updateButtonText = "";

    private FirebaseAnalytics analytics;

    public SimpleDialog(Context context) {
        super(context, ViewHelper.getLayout(context, "dialog_simple_theme"));
        analytics = FirebaseAnalytics.get(context);
    }

    /**
     * On API 24 and later the flag-based fromHtml is used. FROM_HTML_MODE_LEGACY is zero, so the
     * combined flags amount to compact mode, which separates block elements with single line
     * breaks. Older devices use the one-argument form.
     */
    private void setDescriptionHtml(String html) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            updateDescText.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_MODE_LEGACY));
        } else {
            updateDescText.setText(Html.fromHtml(html));
        }
    }

    @Override
    public void display() {
        // The dialog is shown before analytics runs, and the empty catch swallows any failure, so
        // logging cannot stop the dialog from appearing. "force_update" is the inverse of
        // cancelable, matching withForceUpdate.
        show();

        try {
            Bundle info = new Bundle();
            info.putBoolean("need_update", UpdateAppUtil.isUpdateAvailable(context, updateAppInfo));
            info.putBoolean("force_update", !isCancelable());
            analytics.logEvent("SIMPLE_DIALOG_onShow", info);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onInitView(View view) {

        // Without update info nothing is bound: the view fields stay null and no click listeners
        // are attached.
        if (updateAppInfo == null) {
            Log.e(TAG, "Update info is null.");
            return;
        }

        // Ids are resolved from names through ViewHelper, so the layout needs each of these names;
        // if one is missing, findViewById leaves its field null.
        headerContainer = view.findViewById(ViewHelper.getId(context, "header_container"));
        buttonsContainer = view.findViewById(ViewHelper.getId(context, "buttons_container"));
        appIconView = view.findViewById(ViewHelper.getId(context, "iv_appicon"));
        appNameText = view.findViewById(ViewHelper.getId(context, "tv_appname"));
        aboutUpdateText = view.findViewById(ViewHelper.getId(context, "tv_aboutupdate"));
        updateVersionText = view.findViewById(ViewHelper.getId(context, "tv_updateversion"));
        updateDescText = view.findViewById(ViewHelper.getId(context, "tv_updatedesc"));
        closeButton = view.findViewById(ViewHelper.getId(context, "button_close"));
        updateButton = view.findViewById(ViewHelper.getId(context, "button_update"));

        appIconView.setImageDrawable(UpdateAppUtil.getAppIcon(context));
        appNameText.setText(UpdateAppUtil.getAppLabel(context));

        // Each customization is applied only when its string is non-empty, so unset values keep
        // the layout's styling.
        if (!TextUtils.isEmpty(headerBgColor)) {
            headerContainer.setBackgroundColor(Color.parseColor(headerBgColor));
        }

        if (!TextUtils.isEmpty(appNameTextColor)) {
            appNameText.setTextColor(Color.parseColor(appNameTextColor));
        }

        if (!TextUtils.isEmpty(aboutVersionTextColor)) {
            aboutUpdateText.setTextColor(Color.parseColor(aboutVersionTextColor));
        }

        if (!TextUtils.isEmpty(appVersionTextColor)) {
            updateVersionText.setTextColor(Color.parseColor(appVersionTextColor));
        }

        if (!TextUtils.isEmpty(recentChangesTextColor)) {
            updateDescText.setTextColor(Color.parseColor(recentChangesTextColor));
        }

        if (!TextUtils.isEmpty(updateButtonBgColor)) {
            // The button background color goes on the whole buttons container, not on the update
            // button itself.
            buttonsContainer.setBackgroundColor(Color.parseColor(updateButtonBgColor));
        }

        if (!TextUtils.isEmpty(updateButtonTextColor)) {
            updateButton.setTextColor(Color.parseColor(updateButtonTextColor));
        }

        if (!TextUtils.isEmpty(updateButtonText)) {
            updateButton.setText(updateButtonText);
        }

        // UpdateAppUtil.isUpdateAvailable picks the branch. When it is true, the dialog shows the
        // newer version name and its recent-changes HTML. Otherwise the update button is removed,
        // the close button is shown, and the installed version is displayed with noUpdatesText or
        // the "dialog_no_updates" string.
        String html;
        if (UpdateAppUtil.isUpdateAvailable(context, updateAppInfo)) {
            aboutUpdateText.setText(ViewHelper.getString(context, "dialog_simple_theme_about_newest_version"));
            updateVersionText.setText(updateAppInfo.getVersionName());

            html = updateAppInfo.getRecentChangesHtml();
        } else {

            updateButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);

            aboutUpdateText.setText(ViewHelper.getString(context, "dialog_simple_theme_about_current_version"));
            updateVersionText.setText(UpdateAppUtil.getClientVersion(context));

            // Custom no-updates text wins over the resource string; either one is rendered as HTML
            // by setDescriptionHtml.
            if (TextUtils.isEmpty(noUpdatesText)) {
                html = ViewHelper.getString(context, "dialog_no_updates");
            } else {
                html = noUpdatesText;
            }
        }

        setDescriptionHtml(html);

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no update URL the click does nothing and the dialog stays open.
                if (TextUtils.isEmpty(updateAppInfo.getUpdateUrl())) {
                    return;
                }

                // Launching, logging and the listener call share one try. A failure in any of them
                // is logged and skips the rest, and the dialog is dismissed afterwards either way.
                try {
                    UpdateAppUtil.launchPlayStoreWithUrl(context, updateAppInfo.getUpdateUrl());
                    analytics.logEvent("SIMPLE_DIALOG_BTN_UPDATE_CLICK", new Bundle());

                    if (listener != null) {
                        listener.onLaunchUpdate(v, updateAppInfo, dialog);
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                }
                dialog.dismiss();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes first, so a listener that throws, whose exceptions are
                // swallowed, cannot keep the dialog open.
                dialog.dismiss();
                analytics.logEvent("SIMPLE_DIALOG_BTN_CLOSE_CLICK", new Bundle());

                if (listener != null) {
                    try {
                        listener.onCloseUpdateDialog(v, dialog);
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    public SimpleDialog setAboutVersionTextColor(String aboutVersionTextColor) {
        this.aboutVersionTextColor = aboutVersionTextColor;
        return this;
    }

    public SimpleDialog setAppNameTextColor(String appNameTextColor) {
        this.appNameTextColor = appNameTextColor;
        return this;
    }

    public SimpleDialog setAppVersionTextColor(String appVersionTextColor) {
        this.appVersionTextColor = appVersionTextColor;
        return this;
    }

    public SimpleDialog setHeaderBgColor(String headerBgColor) {
        this.headerBgColor = headerBgColor;
        return this;
    }

    public SimpleDialog setNoUpdatesText(String noUpdatesText) {
        this.noUpdatesText = noUpdatesText;
        return this;
    }

    public SimpleDialog setRecentChangesTextColor(String recentChangesTextColor) {
        this.recentChangesTextColor = recentChangesTextColor;
        return this;
    }

    public SimpleDialog setUpdateButtonBgColor(String updateButtonBgColor) {
        this.updateButtonBgColor = updateButtonBgColor;
        return this;
    }

    public SimpleDialog setUpdateButtonText(String updateButtonText) {
        this.updateButtonText = updateButtonText;
        return this;
    }

    public SimpleDialog setUpdateButtonTextColor(String updateButtonTextColor) {
        this.updateButtonTextColor = updateButtonTextColor;
        return this;
    }

    /**
     * true turns off cancelling through setCancelable; false turns it back on.
     */
    public SimpleDialog withForceUpdate(boolean forceUpdate) {
        setCancelable(!forceUpdate);
        return this;
    }

    /**
     * A null listener is allowed; both click handlers check for it.
     */
    public SimpleDialog withListener(@Nullable DialogListener listener) {
        this.listener = listener;
        return this;
    }
}
