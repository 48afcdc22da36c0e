package com.calrevel.nativead;

import android.content.Context;

import com.calrevel.channel.admob.AdMobNativeOptions;
import com.calrevel.channel.yeahmobi.YeahMobiNativeOptions;

/**
 * Stand-in for the calrevel ad mediation SDK: a native ad request for one placement. No ad network
 * is reachable here, so every load reports "no fill" to the listener.
 */
public class MatrixNativeAd {
    public static final int ERROR_CODE_NO_FILL = 3;

    private final Builder builder;

    private MatrixNativeAd(Builder builder) {
        this.builder = builder;
    }

    public void load() {
        if (builder.listener != null) {
            builder.listener.onAdFailedToLoad(null, null, "No fill", ERROR_CODE_NO_FILL);
        }
    }

    public static class Builder {
        final Context context;
        AdMobNativeOptions adMobOptions;
        YeahMobiNativeOptions yeahMobiOptions;
        String placementName;
        String adPriority;
        MatrixNativeAdListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAdMobOptions(AdMobNativeOptions options) {
            this.adMobOptions = options;
            return this;
        }

        public Builder setYeahMobiOptions(YeahMobiNativeOptions options) {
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

        public Builder setListener(MatrixNativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public MatrixNativeAd build() {
            return new MatrixNativeAd(this);
        }
    }
}
