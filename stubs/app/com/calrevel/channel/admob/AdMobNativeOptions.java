package com.calrevel.channel.admob;

import com.calrevel.channel.AdOptions;

import java.util.List;

/**
 * Stand-in for the calrevel ad mediation SDK: AdMob native settings.
 */
public class AdMobNativeOptions extends AdOptions {
    boolean appInstallEnabled;
    boolean contentEnabled;

    public static class Builder extends AdOptions.Builder {
        public Builder() {
            super(new AdMobNativeOptions());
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

        public Builder setEnabledAppInstall(boolean enabled) {
            ((AdMobNativeOptions) options).appInstallEnabled = enabled;
            return this;
        }

        public Builder setEnabledContent(boolean enabled) {
            ((AdMobNativeOptions) options).contentEnabled = enabled;
            return this;
        }

        public Builder setDeviceList(List<String> deviceList) {
            setDevices(deviceList);
            return this;
        }

        public AdMobNativeOptions build() {
            return (AdMobNativeOptions) options;
        }
    }
}
