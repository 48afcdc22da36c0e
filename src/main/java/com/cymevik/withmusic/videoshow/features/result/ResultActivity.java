/*
 * Result screen that shows a path and offers sharing, setting a sound as ringtone, notification or
 * alarm, assigning it to a contact, and a native ad. onCreate builds a ResultManager, attaches
 * this activity as its ResultContract callback and starts it. The manager then reports back
 * through showPath, the show...Option methods and the toast callbacks. Click handlers either call
 * the manager directly or first ask for WRITE_SETTINGS or WRITE_CONTACTS through a
 * PermissionRequest, whose callback picks the manager call by the clicked view id. Activity
 * results and permission results are forwarded to the manager, and the ad load starts from
 * onCreate through enableMarquee.
 */
package com.cymevik.withmusic.videoshow.features.result;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrevel.Channel;
import com.calrevel.GenericAd;
import com.calrevel.channel.admob.AdMobNativeOptions;
import com.calrevel.channel.yeahmobi.YeahMobiNativeOptions;
import com.calrevel.nativead.GenericNativeAd;
import com.calrevel.nativead.MatrixNativeAd;
import com.calrevel.nativead.MatrixNativeAdMediaView;
import com.calrevel.nativead.MatrixNativeAdView;
import com.cymevik.withmusic.videoshow.R;
import com.cymevik.withmusic.videoshow.base.BaseActivity;

import unnamed.PermissionRequest;
import unnamed.PermissionCallback;
import unnamed.PermissionRequester;
import unnamed.PermissionResultHandler;
import unnamed.Logger;
import unnamed.AdConfig;
import unnamed.KnownHashes;
import unnamed.NativeListenerAdapter;
import unnamed.NativeAdViewImageLoader;
import unnamed.ResultContract;
import unnamed.ResultManager;

public class ResultActivity extends BaseActivity implements ResultContract.Callback {
    @BindView(R.id.tv_path) TextView mTvPath;
    @BindView(R.id.tv_assign_contact) TextView mTvAssignContact;
    @BindView(R.id.tv_set_ringtone) TextView mTvSetRingtone;
    @BindView(R.id.view_ringtone) View mViewRingTone;
    @BindView(R.id.view_notification) View mViewNotification;
    @BindView(R.id.view_alarm) View mViewAlarm;

    @BindView(R.id.native_ad_media) MatrixNativeAdMediaView nativeAdMediaView;
    @BindView(R.id.native_ad_title) TextView nativeAdTitle;
    @BindView(R.id.native_ad_body) TextView nativeAdBody;
    @BindView(R.id.native_ad_cta) TextView nativeAdCallToAction;
    @BindView(R.id.native_ad_logo) ViewGroup adChoicesContainer;
    @BindView(R.id.view_ad_container) ViewGroup mLayoutNativeAd;
    @BindView(R.id.layout_ad_container) MatrixNativeAdView nativeAdView;

    private boolean adShown = false;
    /**
     * Receives every action from this screen; the click handlers and the permission callbacks
     * delegate to it.
     */
    private ResultManager ringtoneManager;
    /**
     * Holds the most recent permission request so onRequestPermissionsResult can reach its
     * callback.
     */
    private PermissionRequest permissionRequest;

    @Override protected int getLayoutId() {
        return R.layout.activity_result;
    }

    @Override protected boolean shouldBindViews() {
        return true;
    }

    @Override protected void initData() { }

    @OnClick(R.id.tv_toolbar_option) void startHome() { ringtoneManager.goHome(); }

    @OnClick(R.id.iv_toolbar_logo) void back() { onBackPressed(); }

    @OnClick(R.id.iv_share_facebook) void shareFB() { ringtoneManager.shareFacebook(); }

    @OnClick(R.id.iv_share_instagram) void shareInstagram() { ringtoneManager.shareInstagram(); }

    @OnClick(R.id.iv_share_more) void shareMore() { ringtoneManager.shareMore(); }

    /**
     * The ringtone, alarm and notification clicks pass their own view id, so one shared permission
     * callback can tell which manager call to make.
     */
    @OnClick(R.id.tv_set_ringtone) void setRingtone() { requestWriteSettings(R.id.tv_set_ringtone); }

    @OnClick(R.id.tv_assign_contact) void assignContact() {
        requestContactsPermission(R.id.tv_assign_contact);
    }

    @OnClick(R.id.tv_set_alarm) void setAlarm() { requestWriteSettings(R.id.tv_set_alarm); }

    @OnClick(R.id.tv_set_notification) void setNotification() { requestWriteSettings(R.id.tv_set_notification); }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Construction, attach and start share one try block, so a failure in any of them is only
        // logged and the screen still opens; attach runs first so the callback is in place by the
        // time start runs.
        try {
            ringtoneManager = new ResultManager(this);
            ringtoneManager.attach(this);

            ringtoneManager.start();
        } catch (Exception e) {
            Logger.log(e);
        }
        // Besides selecting the two labels, enableMarquee also starts the native ad load.
        enableMarquee();
    }

    @Override protected void onResume() {
        super.onResume();
    }

    private void enableMarquee() {
        // A TextView scrolls its marquee text only while selected, so both labels are set selected
        // here.
        mTvAssignContact.setSelected(true);
        mTvSetRingtone.setSelected(true);

        loadNativeAd();
    }

    private void loadNativeAd() {
        final AdConfig config = AdConfig.getInstance(this);

        // Loading stops here unless isAdMobEnabled("nt_result_live", true) is true; the options
        // below read further flags for each channel.
        if (!config.isAdMobEnabled("nt_result_live", true)) {
            return;
        }

        // AdMob options: enabled flag, unit id, whether app-install and content formats are
        // allowed, and the device list from KnownHashes.
        AdMobNativeOptions admob = new AdMobNativeOptions.Builder()
                .setEnabled(config.isAdMobEnabled("nt_result_live"))
                .setAdUnitId(config.getAdMobAdUnitId("nt_result"))
                .setEnabledAppInstall(config.isAdMobEnabled("app_install_live", true))
                .setEnabledContent(config.isAdMobEnabled("content_live", true))
                .setDeviceList(KnownHashes.getHashes())
                .build();

        YeahMobiNativeOptions yeahMobi = new YeahMobiNativeOptions.Builder()
                .setEnabled(config.isYeahMobiEnabled("nt_result_live"))
                .setAdUnitId(config.getYeahMobiNativeAdUnitId())
                .build();

        // Combines the AdMob and YeahMobi options with the priority from config, and tags this
        // placement as RESULT; the listener renders on success and only passes failures to the
        // adapter.
        new MatrixNativeAd.Builder(this)
                .setAdMobOptions(admob)
                .setYeahMobiOptions(yeahMobi)
                .setAdPriority(config.getAdPriority())
                .setListener(new NativeListenerAdapter() {
                    // Both raw callbacks cast GenericAd to GenericNativeAd and route to
                    // handleLoaded or handleFailed, so rendering lives in one place.
                    @Override public void onAdFailedToLoad(GenericAd ad, Channel channel, String adUnitId, int errorCode) {
                        handleFailed((GenericNativeAd) ad, channel, adUnitId, errorCode);
                    }

                    @Override public void onAdLoaded(GenericAd ad) {
                        handleLoaded((GenericNativeAd) ad);
                    }

                    @Override public void handleLoaded(GenericNativeAd ad) {
                        super.handleLoaded(ad);
                        try {
                            // The container is made visible and every target view registered
                            // before setAdView(ad) runs last; any exception here is logged rather
                            // than propagated.
                            nativeAdView.setVisibility(View.VISIBLE);

                            nativeAdView.setLayoutAd(mLayoutNativeAd);
                            nativeAdView.setLayoutAdChoice(adChoicesContainer, true);
                            nativeAdView.setAdTitle(nativeAdTitle);
                            nativeAdView.setAdBody(nativeAdBody);
                            nativeAdView.setMediaView(nativeAdMediaView, true, true);
                            nativeAdView.setAdCallToAction(nativeAdCallToAction);
                            // Images for the ad load through a loader given this activity as its
                            // context.
                            nativeAdView.setAdViewListener(new NativeAdViewImageLoader(ResultActivity.this));
                            nativeAdView.setAdView(ad);
                        } catch (Exception t) {
                            Logger.log(t);
                        }
                    }

                    @Override public void handleFailed(GenericNativeAd ad, Channel channel, String adUnitId, int errorCode) {
                        super.handleFailed(ad, channel, adUnitId, errorCode);
                    }
                })
                .setAdPlacementName("RESULT")
                .build()
                .load();
    }

    @Override public void onRingtoneSet() {
        showToast(R.string.mp3_cutter_ringtone_success);
    }

    @Override public void onRingtoneFailed() {
        showToast(R.string.mp3_cutter_ringtone_fail);
    }

    @Override public void onNoInstagram() {
        showToast(R.string.save_share_no_instagram_app);
    }

    @Override public void onNoShareApp() {
        showToast(R.string.save_share_no_app_handle_request);
    }

    /**
     * Only showRingtoneOption hides both other views; this method and showAlarmOption leave the
     * third view as it was.
     */
    @Override public void showNotificationOption() {
        mViewRingTone.setVisibility(View.GONE);
        mViewNotification.setVisibility(View.VISIBLE);
    }

    @Override public void showRingtoneOption() {
        mViewRingTone.setVisibility(View.VISIBLE);
        mViewNotification.setVisibility(View.GONE);
        mViewAlarm.setVisibility(View.GONE);
    }

    @Override public void showAlarmOption() {
        mViewRingTone.setVisibility(View.GONE);
        mViewAlarm.setVisibility(View.VISIBLE);
    }

    @Override public void showPath(String path) {
        mTvPath.setText(path);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on after super so the manager sees every request code.
        ringtoneManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * permissionRequest is a field because onRequestPermissionsResult reads its callback.
     * Each click replaces it, so only the latest request is matched.
     */
    private void requestWriteSettings(final int viewId) {
        permissionRequest = new PermissionRequest()
                .addPermission(this, Manifest.permission.WRITE_SETTINGS)
                .setCallback(new PermissionCallback() {
                    @Override public void onGranted() {
                        // The captured viewId picks the manager call once permission is granted;
                        // any other id does nothing.
                        switch (viewId) {
                            case R.id.tv_set_alarm:
                                ringtoneManager.setAlarm();
                                break;

                            case R.id.tv_set_notification:
                                ringtoneManager.setNotification();
                                break;

                            case R.id.tv_set_ringtone:
                                ringtoneManager.setRingtone();
                                break;
                        }
                    }

                    // Denial is ignored: nothing is shown and no manager call is made.
                    @Override public void onDenied() { }
                });

        new PermissionRequester(permissionRequest).request(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The two checks are independent. Code 1000 goes to PermissionResultHandler with the
        // latest request's callback. Code 200 goes to ResultManager's handler when it exists.
        if (requestCode == PermissionRequester.REQUEST_CODE) {
            PermissionResultHandler.handleResult(this, permissions, grantResults, permissionRequest.getCallback());
        }

        // Requests with code 200 are handled by the manager's own handler, and only when both the
        // manager and its handler exist.
        if (requestCode == 200 && ringtoneManager != null && ringtoneManager.permissionHandler != null) {
            ringtoneManager.permissionHandler.handle(this, permissions, grantResults);
        }
    }

    /**
     * Same pattern as requestWriteSettings but with WRITE_CONTACTS; it also overwrites
     * permissionRequest, so whichever request came last owns the result.
     */
    private void requestContactsPermission(final int viewId) {
        permissionRequest = new PermissionRequest()
                .addPermission(this, Manifest.permission.WRITE_CONTACTS)
                .setCallback(new PermissionCallback() {
                    @Override public void onGranted() {
                        if (viewId == R.id.tv_assign_contact) {
                            ringtoneManager.assignContact();
                        }
                    }

                    @Override public void onDenied() { }
                });

        new PermissionRequester(permissionRequest).request(this);
    }
}
