/*
 * Shows the app's about screen: a toolbar title, the installed version name, and rows for rating,
 * sharing, feedback mail, policy, terms and an update check. Butter Knife binds the three text
 * fields and routes row clicks into onViewClicked, whose switch on the view id picks one private
 * action per row. onCreate must fill the version text and read AppConfig before any click, because
 * sendFeedback reads the stored appConfig. The update check runs through CustomAppUpdater, and its
 * listener either opens UpdateActivity or shows a toast.
 */
package com.cymevik.withmusic.videoshow.features.about;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.fontlib.montserrat.MontserratTextView;
import com.cymevik.withmusic.videoshow.R;
import com.cymevik.withmusic.videoshow.base.BaseActivity;
import com.cymevik.withmusic.videoshow.features.rate.RateActivity;
import com.cymevik.withmusic.videoshow.features.update.UpdateActivity;
import com.norvarix.http.AsyncUpdateRequestListener;
import com.norvarix.market.CustomAppUpdater;
import com.norvarix.model.UpdateAppInfo;

import unnamed.AppConfig;
import unnamed.AppNavigator;
import unnamed.IntentHelper;
import unnamed.Logger;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.tv_toolbar_title)
    MontserratTextView tvToolbarTitle;
    @BindView(R.id.tv_about_version)
    MontserratTextView tvAboutVersion;
    @BindView(R.id.tv_about_feedback)
    MontserratTextView aboutFeedback;

    /**
     * Set in onCreate and read again by sendFeedback; the feedback row is shown only after this is
     * loaded, so a click cannot reach a null config.
     */
    private AppConfig appConfig;

    @OnClick(R.id.iv_toolbar_logo)
    void onBack() {
        onBackPressed();
    }

    @Override
    protected void setupToolbar() {
        tvToolbarTitle.setText(getString(R.string.about_title));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.acitivy_about;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // showAppVersion writes tvAboutVersion right after this call, so super.onCreate must leave
        // the bound fields set.
        super.onCreate(savedInstanceState);
        showAppVersion();
        appConfig = AppConfig.getInstance(this);
        String feedbackEmail = appConfig.getFeedbackEmail();
        // TextUtils.isEmpty is true for both null and "", so a missing address hides the row with
        // GONE and the feedback click can never fire with no address.
        aboutFeedback.setVisibility(!TextUtils.isEmpty(feedbackEmail) ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.tv_about_rate, R.id.tv_about_share, R.id.tv_about_feedback, R.id.tv_about_policy, R.id.tv_terms_of_service, R.id.tv_about_update})
    public void onViewClicked(View view) {
        // Each case forwards to one action; an id not listed here falls through and does nothing.
        switch (view.getId()) {
            case R.id.tv_about_rate:
                openRate();
                break;
            case R.id.tv_about_share:
                shareApp();
                break;
            case R.id.tv_about_feedback:
                sendFeedback();
                break;
            case R.id.tv_about_policy:
                openPolicy();
                break;
            case R.id.tv_terms_of_service:
                openTerms();
                break;
            case R.id.tv_about_update:
                checkForUpdate();
                break;
        }
    }

    private void checkForUpdate() {
        // update() starts the request; the result comes back later through onFetched, so nothing
        // after this call may rely on it.
        new CustomAppUpdater(this)
                .withDevKey("YOUR_DEV_KEY")
                .withListener(new AsyncUpdateRequestListener() {

                    @Override
                    public void onFetched(Object result, boolean hasNewVersion) {
                        // The result is cast to UpdateAppInfo; any other type would throw
                        // ClassCastException here.
                        handleUpdateInfo((UpdateAppInfo) result, hasNewVersion);
                    }

                    public void handleUpdateInfo(UpdateAppInfo info, boolean hasNewVersion) {
                        Log.i("abc", "onFetched: " + hasNewVersion);
                        if (hasNewVersion) {
                            // The download address goes to UpdateActivity under the extra key
                            // "url", which that screen has to read with the same key.
                            startActivity(new Intent(AboutActivity.this, UpdateActivity.class)
                                    .putExtra("url", info.getUpdateUrl()));
                        } else {
                            Toast.makeText(AboutActivity.this, "Phiên bản hiện tại là phiên bản mới nhất", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {

                    }
                })
                .update();
    }


    private void showAppVersion() {
        try {
            // Flags 0 asks only for the basic package record, which is enough for versionName.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // The about_version string is a format pattern; for example, a versionName of 1.2
            // fills its placeholder with "1.2".
            tvAboutVersion.setText(String.format(getString(R.string.about_version), packageInfo.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the error is logged and the version text stays as the
            // layout set it.
            Logger.logException(e);
        }
    }

    private void openRate() {
        openActivity(RateActivity.class);
    }

    private void shareApp() {
        IntentHelper.shareApp(this, getPackageName());
    }

    private void sendFeedback() {
        IntentHelper.sendFeedbackMail(this, appConfig.getFeedbackEmail());
    }

    private void openPolicy() {
        AppNavigator.getInstance().openPolicy(this);
    }

    private void openTerms() {
        AppNavigator.getInstance().openTerms(this);
    }

    @OnClick(R.id.iv_toolbar_option)
    public void onViewClicked() {
    }
}
