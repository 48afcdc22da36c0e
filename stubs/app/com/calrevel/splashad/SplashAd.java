/*
 * Fluent builder that only stores the splash options, each setter returning the same builder;
 * JSplashActivity reads the icon id and both ad builders straight from its package-private fields.
 */
package com.calrevel.splashad;

import android.content.Context;

import com.calrevel.interstitial.MatrixInterstitialAd;
import com.calrevel.nativead.MatrixNativeAd;
import com.calrevel.nativead.MatrixNativeAdViewListener;

/**
 * Stand-in for the calrevel ad mediation SDK: what the splash shows besides the app's own layout
 * (app icon and name, and the native and interstitial ads it may load).
 */
public class SplashAd {

    public static class Builder {
        final Context context;
        MatrixNativeAdViewListener imageLoader;
        int splashType;
        int appNameColor;
        String appName;
        int appIconResId;
        int buttonState;
        MatrixNativeAd.Builder nativeAd;
        MatrixInterstitialAd.Builder interstitialAd;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setImageLoader(MatrixNativeAdViewListener imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        public Builder setSplashTypeShow(int splashType) {
            this.splashType = splashType;
            return this;
        }

        public Builder setAppNameColor(int colorResId) {
            this.appNameColor = colorResId;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setAppIconResourceId(int resId) {
            this.appIconResId = resId;
            return this;
        }

        public Builder setButtonState(int buttonState) {
            this.buttonState = buttonState;
            return this;
        }

        public Builder setNativeAdOptions(MatrixNativeAd.Builder nativeAd) {
            this.nativeAd = nativeAd;
            return this;
        }

        public Builder setInterstitialAdOptions(MatrixInterstitialAd.Builder interstitialAd) {
            this.interstitialAd = interstitialAd;
            return this;
        }
    }
}
