/*
 * Sets up the launch screen. onCreate binds the terms-of-service text view through TermsHelper.
 * getSplashActivityConfig reads AdConfig to build native and interstitial ad options for two ad
 * networks, all under the "SPLASH" placement and the configured priority, and hands them to a
 * SplashAd builder. The returned SplashActivityConfigs maps the splash roles to view ids in the
 * layout named by onLayout and sets MainActivity as the screen opened next.
 */
package com.cymevik.withmusic.videoshow.features.splash;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.calrevel.channel.admob.AdMobInterstitialOptions;
import com.calrevel.channel.admob.AdMobNativeOptions;
import com.calrevel.channel.yeahmobi.YeahMobiInterstitialOptions;
import com.calrevel.channel.yeahmobi.YeahMobiNativeOptions;
import com.calrevel.interstitial.MatrixInterstitialAd;
import com.calrevel.nativead.MatrixNativeAd;
import com.calrevel.splashad.JSplashActivity;
import com.calrevel.splashad.SplashActivityConfigs;
import com.calrevel.splashad.SplashAd;
import com.cymevik.withmusic.videoshow.MainActivity;
import com.cymevik.withmusic.videoshow.R;

import unnamed.AdConfig;
import unnamed.KnownHashes;
import unnamed.NativeAdViewImageLoader;
import unnamed.TermsHelper;

public class SplashActivity extends JSplashActivity {
    private TextView termsTextView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        termsTextView = findViewById(R.id.tv_terms_service);

        // The same tv_terms_service id is also registered below as the policy view, so TermsHelper
        // and the splash config act on one view.
        TermsHelper.getInstance().bind(this, termsTextView);
    }

    @Override
    public SplashActivityConfigs getSplashActivityConfig() {

        // Every enable flag, ad unit id, the priority, the splash type and the button state come
        // from this one AdConfig instance.
        AdConfig config = AdConfig.getInstance(this);

        // The native unit is switched on by the "nt_splash_text_live" key, and its app-install and
        // content formats by their own keys; those two use the two-argument form that passes true.
        // The KnownHashes list is passed as the device list.
        AdMobNativeOptions admobNative = new AdMobNativeOptions.Builder()
                .setEnabled(config.isAdMobEnabled("nt_splash_text_live"))
                .setAdUnitId(config.getAdMobAdUnitId("nt_splash_text"))
                .setEnabledAppInstall(config.isAdMobEnabled("app_install_live", true))
                .setEnabledContent(config.isAdMobEnabled("content_live", true))
                .setDeviceList(KnownHashes.getHashes())
                .build();

        YeahMobiNativeOptions yeahmobiNative = new YeahMobiNativeOptions.Builder()
                .setEnabled(config.isYeahMobiEnabled("nt_splash_text_live"))
                .setAdUnitId(config.getYeahMobiNativeAdUnitId())
                .build();

        // setAdPriority passes the configured priority along with both networks' native options.
        MatrixNativeAd.Builder nativeAd = new MatrixNativeAd.Builder(SplashActivity.this)
                .setAdMobOptions(admobNative)
                .setYeahMobiOptions(yeahmobiNative)
                .setAdPlacementName("SPLASH")
                .setAdPriority(config.getAdPriority());

        // interstitial
        AdMobInterstitialOptions admobInterstitial = ((AdMobInterstitialOptions.Builder) new AdMobInterstitialOptions.Builder()
                .setEnabled(config.isAdMobEnabled("it_splash_live"))
                .setAdUnitId(config.getAdMobAdUnitId("it_splash")))
                .setDeviceList(KnownHashes.getHashes())
                .build();

        // Unlike the YeahMobi native check, this one uses the two-argument form with true.
        YeahMobiInterstitialOptions yeahmobiInterstitial = new YeahMobiInterstitialOptions.Builder()
                .setEnabled(config.isYeahMobiEnabled("it_splash_live", true))
                .setAdUnitId(config.getYeahMobiInterstitialAdUnitId())
                .build();

        // Mirrors the native builder, with the same placement name and priority, but holds each
        // network's interstitial options.
        MatrixInterstitialAd.Builder interstitialAd = new MatrixInterstitialAd.Builder(SplashActivity.this)
                .setAdMobOptions(admobInterstitial)
                .setYeahMobiOptions(yeahmobiInterstitial)
                .setAdPlacementName("SPLASH")
                .setAdPriority(config.getAdPriority());

        // splash
        SplashAd.Builder ad = new SplashAd.Builder(this)
                .setImageLoader(new NativeAdViewImageLoader(this))
                .setSplashTypeShow(config.getSplashType())
                .setAppNameColor(R.color.black)
                .setAppName(getString(R.string.app_name))
                .setAppIconResourceId(R.mipmap.ic_launcher)
                .setButtonState(config.getButtonState());

        // Both ad builders are always made, but each reaches the splash ad only when its feature
        // flag is on. The same keys also gate each network above, so an ad needs both the feature
        // flag and a network flag.
        if (config.isFeatureEnabled("nt_splash_text_live"))
            ad.setNativeAdOptions(nativeAd);

        if (config.isFeatureEnabled("it_splash_live"))
            ad.setInterstitialAdOptions(interstitialAd);

        // tv_get_started serves as both the accept-policy button and the call-to-action view.
        // useTemplateLayout returns false, so every id here must exist in the layout returned by
        // onLayout.
        return new SplashActivityConfigs(this)
                .setAppLogo(R.id.iv_splash_logo)
                .setAppSlogan(R.id.tv_splash_slogan)
                .setBtnAcceptPolicy(R.id.tv_get_started)
                .setContainer(R.id.sa_container)
                .setViewShowPolicy(R.id.tv_terms_service)
                .setCtaView(R.id.tv_get_started)
                .useTemplatePolicyContent(true)
                .setEnableDefaultAnimation(true)
                .setAdConfigs(ad)
                .setNextActivityClass(MainActivity.class);
    }

    /**
     * An empty override: showing the policy does nothing on this screen.
     */
    @Override
    public void doShowPolicy() {
    }


    @Override
    public boolean useTemplateLayout() {
        return false;
    }

    @Override
    protected void acceptPolicy() {
        super.acceptPolicy();
    }

    @Override
    public int onLayout() {
        return R.layout.acitivity_splash_ad;
    }
}
