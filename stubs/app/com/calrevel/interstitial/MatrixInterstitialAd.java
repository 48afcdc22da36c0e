package com.calrevel.interstitial;

import android.content.Context;

import com.calrevel.channel.admob.AdMobInterstitialOptions;
import com.calrevel.channel.yeahmobi.YeahMobiInterstitialOptions;

/**
 * Stand-in for the calrevel ad mediation SDK: an interstitial request for one placement. No ad
 * network is reachable here, so a load never fills and nothing is shown.
 */
public class MatrixInterstitialAd {

    public void load() {
    }

    public static class Builder {
        final Context context;
        AdMobInterstitialOptions adMobOptions;
        YeahMobiInterstitialOptions yeahMobiOptions;
        String placementName;
        String adPriority;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAdMobOptions(AdMobInterstitialOptions options) {
            this.adMobOptions = options;
            return this;
        }

        public Builder setYeahMobiOptions(YeahMobiInterstitialOptions options) {
            this.yeahMobiOptions = options;
            return this;
        }

        public Builder setAdPlacementName(String placementName) {
            this.placementName = placementName;
            return this;
        }

        public Builder setAdPriority(String adPriority) {
            this.adPriority = adPriority;
            return this;
        }

        public MatrixInterstitialAd build() {
            return new MatrixInterstitialAd();
        }
    }
}
