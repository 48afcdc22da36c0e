package com.calrevel.channel.yeahmobi;

import com.calrevel.channel.AdOptions;

/**
 * Stand-in for the calrevel ad mediation SDK: YeahMobi native settings.
 */
public class YeahMobiNativeOptions extends AdOptions {

    public static class Builder extends AdOptions.Builder {
        public Builder() {
            super(new YeahMobiNativeOptions());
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

        public YeahMobiNativeOptions build() {
            return (YeahMobiNativeOptions) options;
        }
    }
}
