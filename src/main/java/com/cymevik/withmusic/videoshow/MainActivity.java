/*
 * Six buttons are wired to one listener that maps each view id to the screen it opens through
 * BaseActivity.openActivity. initViews runs after BaseActivity has set the layout, so findViewById
 * works here. Back presses pass through a rate check first, and only finish the activity once that
 * check no longer applies.
 */
package com.cymevik.withmusic.videoshow;

import android.view.View;

import com.cymevik.withmusic.videoshow.base.BaseActivity;
import com.cymevik.withmusic.videoshow.features.about.AboutActivity;
import com.cymevik.withmusic.videoshow.features.cutmp3.music.SelectMusicToCutActivity;
import com.cymevik.withmusic.videoshow.features.gallery.SelectPhotoActivity;
import com.cymevik.withmusic.videoshow.features.music.SelectMusicActivity;
import com.cymevik.withmusic.videoshow.features.mystudio.MyStudioActivity;
import com.cymevik.withmusic.videoshow.features.rate.RateActivity;
import com.cymevik.withmusic.videoshow.features.videoconvert.SelectVideoConvertActivity;

import unnamed.Prefs;

/**
 * The home screen: one button per screen. On leaving it offers RateActivity until the app is rated
 * ("key_is_rate") or the offer is closed (checkRate).
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /** Set by RateActivity when its offer is closed. */
    public static boolean checkRate;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        // Every id handled in onClick must be listed here too, or its button never gets the
        // listener and the case is never reached.
        int[] buttons = {R.id.btn_slideshow, R.id.btn_record, R.id.btn_cut_mp3, R.id.btn_video_to_mp3,
                R.id.btn_my_studio, R.id.btn_about};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids outside the six buttons fall to default and do nothing.
        switch (v.getId()) {
            case R.id.btn_my_studio: openActivity(MyStudioActivity.class); break;
            case R.id.btn_about: openActivity(AboutActivity.class); break;
            case R.id.btn_cut_mp3: openActivity(SelectMusicToCutActivity.class); break;
            case R.id.btn_slideshow: openActivity(SelectPhotoActivity.class); break;
            case R.id.btn_record: openActivity(SelectMusicActivity.class); break;
            case R.id.btn_video_to_mp3: openActivity(SelectVideoConvertActivity.class); break;
            default: break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is intercepted only while both the static flag and the stored preference are false.
        // Once either is true, the default back handling runs. checkRate is static, so a closed
        // offer stays closed until the process restarts, while the preference survives restarts.
        if (!checkRate && !Prefs.getBoolean("key_is_rate", false)) {
            openActivity(RateActivity.class);
        } else {
            super.onBackPressed();
        }
    }
}
