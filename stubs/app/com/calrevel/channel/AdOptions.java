package com.calrevel.channel;

import java.util.List;

/**
 * Stand-in for the calrevel ad mediation SDK: the settings of one network for one placement.
 */
public class AdOptions {
    boolean enabled;
    String adUnitId;
    List<String> deviceList;

    public boolean isEnabled() {
        return enabled;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public List<String> getDeviceList() {
        return deviceList;
    }

    public static class Builder {
        protected final AdOptions options;

        protected Builder(AdOptions options) {
            this.options = options;
        }

        public Builder setEnabled(boolean enabled) {
            options.enabled = enabled;
            return this;
        }

        public Builder setAdUnitId(String adUnitId) {
            options.adUnitId = adUnitId;
            return this;
        }

        protected void setDevices(List<String> deviceList) {
            options.deviceList = deviceList;
        }
    }
}
