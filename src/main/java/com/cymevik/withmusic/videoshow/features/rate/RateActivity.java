/*
 * Shows a rating prompt from activity_rate: tapping tv_rate stores key_is_rate as true, passes
 * this app's package name to StoreUtils.openStore and finishes. Closing through tv_rate_close or
 * the back key sets MainActivity.checkRate to true before leaving, but it does not store the
 * preference.
 */
package com.cymevik.withmusic.videoshow.features.rate;

import butterknife.OnClick;

import com.cymevik.withmusic.videoshow.MainActivity;
import com.cymevik.withmusic.videoshow.R;
import com.cymevik.withmusic.videoshow.base.BaseActivity;

import unnamed.Prefs;
import unnamed.StoreUtils;

public class RateActivity extends BaseActivity {

    //  ============================
    //  Callbacks
    //  ============================

    @Override
    protected void initViews() {
    }

    @OnClick(R.id.tv_rate)
    void startRate() {
        Prefs.putBoolean("key_is_rate", true);
        StoreUtils.openStore(this, getPackageName());
        finish();
    }

    @OnClick(R.id.tv_rate_close)
    void close() {
        MainActivity.checkRate = true;
        finish();
    }

    @Override
    public void onBackPressed() {
        MainActivity.checkRate = true;
        super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rate;
    }
}
