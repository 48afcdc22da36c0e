package com.calrevel.splashad;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for the calrevel ad mediation SDK's splash screen. It shows the layout from onLayout(),
 * starts the configured ad loads (which never fill here), and opens the next activity only when the
 * accept-policy button is pressed. The policy view calls doShowPolicy().
 */
public abstract class JSplashActivity extends AppCompatActivity {
    private SplashActivityConfigs configs;

    public abstract SplashActivityConfigs getSplashActivityConfig();

    public void doShowPolicy() {
    }

    /** This stand-in has no template layout of its own; the layout always comes from onLayout(). */
    public boolean useTemplateLayout() {
        return false;
    }

    public int onLayout() {
        return 0;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configs = getSplashActivityConfig();
        setContentView(onLayout());

        SplashAd.Builder ad = configs.adConfigs;
        View logo = findViewById(configs.appLogoId);
        if (ad != null && ad.appIconResId != 0 && logo instanceof ImageView) {
            ((ImageView) logo).setImageResource(ad.appIconResId);
        }
        if (configs.defaultAnimation && logo != null) {
            logo.setAlpha(0f);
            logo.animate().alpha(1f).setDuration(600);
        }
        View policy = findViewById(configs.showPolicyId);
        if (policy != null) {
            policy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doShowPolicy();
                }
            });
        }
        findViewById(configs.acceptPolicyId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptPolicy();
            }
        });
        if (ad != null && ad.nativeAd != null) {
            ad.nativeAd.build().load();
        }
        if (ad != null && ad.interstitialAd != null) {
            ad.interstitialAd.build().load();
        }
    }

    /** The gate: the next activity opens only from here. */
    protected void acceptPolicy() {
        startActivity(new Intent(this, configs.nextActivityClass));
        finish();
    }
}
