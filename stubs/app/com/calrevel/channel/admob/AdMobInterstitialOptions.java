package com.calrevel.channel.admob;

import com.calrevel.channel.AdOptions;

import java.util.List;

/**
 * Stand-in for the calrevel ad mediation SDK: AdMob interstitial settings.
 */
public class AdMobInterstitialOptions extends AdOptions {

    public static class Builder extends AdOptions.Builder {
        public Builder() {
            super(new AdMobInterstitialOptions());
        }

        public Builder setDeviceList(List<String> deviceList) {
            setDevices(deviceList);
            return this;
        }

        public AdMobInterstitialOptions build() {
            return (AdMobInterstitialOptions) options;
        }
    }
}
