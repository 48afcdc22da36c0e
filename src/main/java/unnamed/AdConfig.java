/*
 * Looks each key up by name and type as a resource of the app's own package, and falls back to a
 * default when no such resource exists. A single instance holds the application context, so
 * callers may pass any context. The AdMob and YeahMobi methods share the same lookup; the provider
 * in a method's name does not change where the value is read.
 */
package unnamed;

import android.content.Context;

/**
 * Ad flags and unit ids by key, read from the settings resource res/values/ad_config.xml (a bool,
 * string or integer resource named after the key). Every ad is off there.
 */
public class AdConfig {
    private static AdConfig instance;

    private final Context context;

    private AdConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AdConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AdConfig(context);
        }
        return instance;
    }

    public boolean isAdMobEnabled(String key) {
        return isAdMobEnabled(key, false);
    }

    public boolean isAdMobEnabled(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    public String getAdMobAdUnitId(String key) {
        return getString(key);
    }

    public boolean isYeahMobiEnabled(String key) {
        return isYeahMobiEnabled(key, false);
    }

    public boolean isYeahMobiEnabled(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    public String getYeahMobiNativeAdUnitId() {
        return getString("ym_native_unit_id");
    }

    public String getYeahMobiInterstitialAdUnitId() {
        return getString("ym_interstitial_unit_id");
    }

    public String getAdPriority() {
        return getString("ad_priority");
    }

    public int getSplashType() {
        return getInteger("splash_type");
    }

    public int getButtonState() {
        return getInteger("splash_button_state");
    }

    public boolean isFeatureEnabled(String key) {
        return getBoolean(key, false);
    }

    private int id(String key, String type) {
        return context.getResources().getIdentifier(key, type, context.getPackageName());
    }

    private boolean getBoolean(String key, boolean defValue) {
        int id = id(key, "bool");
        // An id of 0 means no resource of that name and type exists, so the caller's default is
        // returned instead of throwing.
        return id == 0 ? defValue : context.getResources().getBoolean(id);
    }

    private String getString(String key) {
        int id = id(key, "string");
        // A missing string gives an empty string and a missing integer gives 0, not null or an
        // exception.
        return id == 0 ? "" : context.getString(id);
    }

    private int getInteger(String key) {
        int id = id(key, "integer");
        return id == 0 ? 0 : context.getResources().getInteger(id);
    }
}
