/*
 * Lists local videos and converted music in two tabs, with a search bar that filters the shown
 * tab. onCreate asks for storage write permission. A grant sets up the fragments, adds the search
 * listener and handles a notification launch; a denial closes the screen. Each onResume checks a
 * saved trim-success flag and, if it is set, switches to the converted tab and opens
 * ResultActivity. Typed text goes to currentFragment, which the tab switches keep pointing at the
 * shown fragment.
 */
package com.cymevik.withmusic.videoshow.features.videoconvert;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cymevik.withmusic.videoshow.R;
import com.cymevik.withmusic.videoshow.base.BaseActivity;
import com.cymevik.withmusic.videoshow.base.BaseSearchFragment;
import com.cymevik.withmusic.videoshow.features.result.ResultActivity;
import com.cymevik.withmusic.videoshow.features.videoconvert.music.MusicConvertedFragment;
import com.cymevik.withmusic.videoshow.features.videoconvert.videos.LocalVideosFragment;

import unnamed.SimpleAnimationListener;
import unnamed.MediaLibraryUtils;
import unnamed.NotificationHelper;
import unnamed.PermissionCallback;
import unnamed.PermissionRequest;
import unnamed.PermissionRequester;
import unnamed.PermissionResultHandler;
import unnamed.Prefs;

public class SelectVideoConvertActivity extends BaseActivity implements TextWatcher {
    @BindView(R.id.ed_search_text) EditText mEdSearch;
    @BindView(R.id.view_search) View mViewSearch;
    @BindView(R.id.iv_toolbar_option) AppCompatImageView mIvSearch;
    @BindView(R.id.view_my_music) View mViewLocalVideo;
    @BindView(R.id.view_cut_mp3) View mViewMusicConverted;
    @BindView(R.id.view_permission) View mViewPermission;
    /**
     * Receives every search text change; set by showLocalVideo and showMp3Converted.
     */
    private BaseSearchFragment currentFragment;

    private LocalVideosFragment localVideosFragment;
    private MusicConvertedFragment musicConvertedFragment;
    private FragmentManager fragmentManager;
    /**
     * Stored so onRequestPermissionsResult can reach the callback of the request made in onCreate.
     */
    private PermissionRequest permissionRequest;

    /**
     * The toolbar logo acts as a back button.
     */
    @OnClick(R.id.iv_toolbar_logo)
    void backPressed() {
        onBackPressed();
    }

    @OnClick(R.id.iv_toolbar_option)
    void onClickSearch() {
        mViewSearch.setVisibility(View.VISIBLE);
        mViewSearch.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_from_right));
        MediaLibraryUtils.showKeyboard(this, mEdSearch);
    }

    @OnClick(R.id.iv_search_clear)
    void clearTextSearch() {
        mEdSearch.setText("");
    }

    /**
     * The text is cleared and the bar set GONE only when the slide-out ends, so the animation
     * plays on a visible view.
     */
    @OnClick(R.id.iv_search_back)
    void closeSearch() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_slide_out_from_right);
        animation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                clearTextSearch();
                mViewSearch.setVisibility(View.GONE);
                MediaLibraryUtils.hideKeyboard(SelectVideoConvertActivity.this);
            }
        });
        mViewSearch.startAnimation(animation);
    }

    /**
     * Hide and show go in two separate transactions. Both allow state loss, so a switch made after
     * state is saved does not throw.
     */
    @OnClick(R.id.view_cut_mp3)
    void showMp3Converted() {
        hideSearchBar();
        currentFragment = musicConvertedFragment;

        fragmentManager.beginTransaction().hide(localVideosFragment).commitAllowingStateLoss();
        fragmentManager.beginTransaction().show(musicConvertedFragment).commitAllowingStateLoss();

        mViewLocalVideo.setSelected(false);
        mViewMusicConverted.setSelected(true);
    }

    @OnClick(R.id.view_my_music)
    void showLocalVideo() {
        hideSearchBar();
        currentFragment = localVideosFragment;

        fragmentManager.beginTransaction().hide(musicConvertedFragment).commitAllowingStateLoss();
        fragmentManager.beginTransaction().show(localVideosFragment).commitAllowingStateLoss();

        mViewLocalVideo.setSelected(true);
        mViewMusicConverted.setSelected(false);
    }

    /**
     * The option icon becomes the search button once it is set visible here.
     */
    @Override
    protected void initViews() {
        TextView tvTitle = findViewById(R.id.tv_toolbar_title);
        tvTitle.setText(getString(R.string.video_convert_title));
        mIvSearch.setImageResource(R.drawable.all_ic_white_search);
        mIvSearch.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_video_convert;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing else happens in onCreate; the tabs appear only after the permission callback
        // grants access.
        requestStoragePermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the trim-success flag is handled, the remaining resume step is skipped.
        if (handleTrimSuccess()) return;

        PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * A permanent or plain denial finishes the activity. A grant builds the tabs before adding the
     * search listener, so currentFragment is set before any text reaches afterTextChanged.
     */
    private void requestStoragePermission() {
        permissionRequest = new PermissionRequest()
                .addPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .setCallback(new PermissionCallback() {
                    @Override
                    public void onPermanentlyDenied() {
                        finish();
                    }

                    @Override
                    public void onDenied() {
                        finish();
                    }

                    @Override
                    public void onGranted() {
                        initFragments();
                        addSearchListener();
                        handleNotifyIntent();
                    }
                });
        new PermissionRequester(permissionRequest).request(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results with other request codes are passed only to super.
        if (requestCode == PermissionRequester.REQUEST_CODE) {
            PermissionResultHandler.handleResult(this, permissions, grantResults, permissionRequest.getCallback());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initFragments() {
        fragmentManager = getSupportFragmentManager();
        // A recreated screen, e.g. after a rotation, gets both tabs back from the fragment manager;
        // they are made and added only the first time.
        localVideosFragment = (LocalVideosFragment) fragmentManager.findFragmentByTag(LocalVideosFragment.class.getName());
        musicConvertedFragment = (MusicConvertedFragment) fragmentManager.findFragmentByTag(MusicConvertedFragment.class.getName());
        // Reuse needs both tabs to be found; if either is missing, both are made new and added
        // under their class-name tags.
        if (localVideosFragment == null || musicConvertedFragment == null) {
            localVideosFragment = new LocalVideosFragment();
            musicConvertedFragment = new MusicConvertedFragment();

            fragmentManager.beginTransaction().add(R.id.view_container, localVideosFragment,
                    LocalVideosFragment.class.getName()).commitAllowingStateLoss();
            fragmentManager.beginTransaction().add(R.id.view_container, musicConvertedFragment,
                    MusicConvertedFragment.class.getName()).commitAllowingStateLoss();
        }

        // The local videos tab is always the one shown after setup.
        showLocalVideo();
    }

    private void addSearchListener() {
        mEdSearch.addTextChangedListener(this);
    }

    /**
     * Acts once per saved flag: the flag is reset to false before the result screen opens, so the
     * next resume returns false. For example, a stored true and path p clears the flag, selects
     * the converted tab and opens ResultActivity with is_from_convert_video true and p. The tab
     * switch needs fragmentManager and both fragments, which exist only after initFragments.
     */
    private boolean handleTrimSuccess() {
        boolean isFromConvertVideoSuccess = Prefs.getBoolean("key_trim_success", false);
        if (isFromConvertVideoSuccess) {
            Prefs.putBoolean("key_trim_success", false);

            String videoPath = Prefs.getString("path_video_convert_success", "");
            showMp3Converted();

            Bundle extras = new Bundle();
            extras.putBoolean("is_from_convert_video", true);
            extras.putString("path_video_convert_success", videoPath);
            openActivity(ResultActivity.class, extras);
            return true;
        }
        return false;
    }

    /**
     * Without the IS_FROM_NOTIFY extra, or with it set to false, nothing is cancelled.
     */
    private void handleNotifyIntent() {

        if (getIntent() != null && getIntent().getBooleanExtra("IS_FROM_NOTIFY", false)) {
            NotificationHelper.getInstance(this).cancel();
        }

    }

    /**
     * Every result, whatever its request code, goes to the converted-music fragment found by tag.
     * fragmentManager is set only in initFragments.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = fragmentManager.findFragmentByTag(MusicConvertedFragment.class.getName());
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text reaches the fragment too, so clearing the query shows the whole list again.
        currentFragment.search(s.toString());
    }

    /**
     * Does nothing unless the bar is VISIBLE. Unlike closeSearch, it hides the bar at once,
     * without animation, and uses INVISIBLE, which keeps the bar's layout space.
     */
    private void hideSearchBar() {
        if (mViewSearch.getVisibility() != View.VISIBLE) {
            return;
        }

        // Clearing fires afterTextChanged, which searches the tab being left with empty text.
        mEdSearch.setText("");
        mViewSearch.setVisibility(View.INVISIBLE);
        MediaLibraryUtils.hideKeyboard(this);
    }
}
