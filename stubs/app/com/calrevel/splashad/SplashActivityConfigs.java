/*
 * Fluent holder of the splash screen's view ids, flags, ad builder and next activity; each setter
 * stores one value and returns the same object, and any id left unset stays 0.
 */
package com.calrevel.splashad;

import android.content.Context;

/**
 * Stand-in for the calrevel ad mediation SDK: which views of the splash layout play which part,
 * the ads to load, and the activity that opens once the policy is accepted.
 */
public class SplashActivityConfigs {
    final Context context;
    int appLogoId;
    int appSloganId;
    int acceptPolicyId;
    int containerId;
    int showPolicyId;
    int ctaViewId;
    boolean templatePolicyContent;
    boolean defaultAnimation;
    SplashAd.Builder adConfigs;
    Class<?> nextActivityClass;

    public SplashActivityConfigs(Context context) {
        this.context = context;
    }

    public SplashActivityConfigs setAppLogo(int viewId) {
        this.appLogoId = viewId;
        return this;
    }

    public SplashActivityConfigs setAppSlogan(int viewId) {
        this.appSloganId = viewId;
        return this;
    }

    public SplashActivityConfigs setBtnAcceptPolicy(int viewId) {
        this.acceptPolicyId = viewId;
        return this;
    }

    public SplashActivityConfigs setContainer(int viewId) {
        this.containerId = viewId;
        return this;
    }

    public SplashActivityConfigs setViewShowPolicy(int viewId) {
        this.showPolicyId = viewId;
        return this;
    }

    public SplashActivityConfigs setCtaView(int viewId) {
        this.ctaViewId = viewId;
        return this;
    }

    public SplashActivityConfigs useTemplatePolicyContent(boolean use) {
        this.templatePolicyContent = use;
        return this;
    }

    public SplashActivityConfigs setEnableDefaultAnimation(boolean enable) {
        this.defaultAnimation = enable;
        return this;
    }

    public SplashActivityConfigs setAdConfigs(SplashAd.Builder adConfigs) {
        this.adConfigs = adConfigs;
        return this;
    }

    public SplashActivityConfigs setNextActivityClass(Class<?> nextActivityClass) {
        this.nextActivityClass = nextActivityClass;
        return this;
    }
}
