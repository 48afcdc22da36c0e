package com.calrevel.channel.yeahmobi;

import com.calrevel.channel.AdOptions;

/**
 * Stand-in for the calrevel ad mediation SDK: YeahMobi interstitial settings.
 */
public class YeahMobiInterstitialOptions extends AdOptions {

    public static class Builder extends AdOptions.Builder {
        public Builder() {
            super(new YeahMobiInterstitialOptions());
        }

        @Override
        public Builder setEnabled(boolean enabled) {
            super.setEnabled(enabled);
            return this;
        }

        @Override
        public Builder setAdUnitId(String adUnitId) {
            super.setAdUnitId(adUnitId);
            return this;
        }

        public YeahMobiInterstitialOptions build() {
            return (YeahMobiInterstitialOptions) options;
        }
    }
}
