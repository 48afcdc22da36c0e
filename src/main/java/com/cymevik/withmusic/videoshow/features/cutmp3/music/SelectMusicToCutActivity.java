/*
 * Screen for picking a song to cut, with two tabs, My Music and Music Cut, each shown as a
 * fragment, and a toolbar search box. onCreate asks for write storage permission: a denial of
 * either kind closes the screen, and a grant builds a ScannerPresenter, attaches it and starts
 * loading music. onResume does the same once read access is granted, and the presenter is built
 * only while the field is still null. The ScannerView methods, through which the presenter is
 * attached, create the two fragments, swap them in the container and pass music lists on.
 * Fragments hand themselves back through onFragmentCreated, and currentFragment decides which
 * fragment each search text goes to.
 */
package com.cymevik.withmusic.videoshow.features.cutmp3.music;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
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
import com.cymevik.withmusic.videoshow.features.cutmp3.music.cutmp3.MusicCutFragment;
import com.cymevik.withmusic.videoshow.features.cutmp3.music.mymusic.MyMusicFragment;
import com.cymevik.withmusic.videoshow.model.Music;

import java.util.List;

import unnamed.MediaLibraryUtils;
import unnamed.MusicCutView;
import unnamed.MyMusicView;
import unnamed.PermissionCallback;
import unnamed.PermissionRequest;
import unnamed.PermissionRequester;
import unnamed.PermissionResultHandler;
import unnamed.ScannerPresenter;
import unnamed.ScannerView;
import unnamed.SimpleAnimationListener;

public class SelectMusicToCutActivity extends BaseActivity implements TextWatcher, ScannerView {
    /**
     * These views are assigned by SelectMusicToCutActivity_ViewBinding and set back to null by its
     * unbind.
     */
    @BindView(R.id.tv_toolbar_title) TextView mTvToolbarTitle;
    @BindView(R.id.view_music_cut) TextView mViewMusicCut;
    @BindView(R.id.view_my_music) TextView mViewMyMusic;
    @BindView(R.id.iv_toolbar_option) AppCompatImageView mIvSearch;
    @BindView(R.id.view_search) View mViewSearch;
    @BindView(R.id.ed_search_text) EditText mEdSearch;
    @BindView(R.id.view_permission) View mViewPermission;

    /**
     * Set only in onFragmentCreated; until then list updates and resets for that tab are skipped.
     */
    private MusicCutView musicCutView;

    /**
     * Replaced by a fresh transaction on every tab switch.
     */
    private FragmentTransaction fragmentTransaction;

    private MusicCutFragment musicCutFragment;
    private MyMusicFragment myMusicFragment;
    /**
     * Receives every search text in afterTextChanged, so it must be set before any text change
     * reaches the listener.
     */
    private BaseSearchFragment currentFragment;
    private MyMusicView myMusicView;
    /**
     * Stays null until storage access is granted; creation and onDestroy both check for null.
     */
    private ScannerPresenter musicPresenter;
    /**
     * Kept so that onRequestPermissionsResult can pass this request's callback on to the result
     * handler.
     */
    private PermissionRequest permissionRequest;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_music_cutter;
    }

    @OnClick(R.id.iv_toolbar_logo)
    void onLogoToolbarClicked() {
        onBackPressed();
    }

    @OnClick(R.id.iv_toolbar_option)
    void onClickSearch() {
        // Shows the search bar, slides it in from the right and opens the keyboard on the text
        // field.
        mViewSearch.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(SelectMusicToCutActivity.this, R.anim.anim_slide_in_from_right);
        mViewSearch.startAnimation(anim);
        MediaLibraryUtils.showKeyboard(this, mEdSearch);
    }

    @OnClick(R.id.iv_search_clear)
    void clearTextSearch() {
        // Setting the text fires afterTextChanged, so the current fragment runs a search with an
        // empty string.
        mEdSearch.setText("");
    }

    @OnClick(R.id.iv_search_back)
    void closeSearch() {
        Animation anim = AnimationUtils.loadAnimation(SelectMusicToCutActivity.this, R.anim.anim_slide_out_from_right);
        anim.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                clearTextSearch();
                mViewSearch.setVisibility(View.GONE);
                MediaLibraryUtils.hideKeyboard(SelectMusicToCutActivity.this);
            }
        });
        mViewSearch.startAnimation(anim);
    }

    @OnClick(R.id.view_my_music)
    void onViewMyMusicClicked() {
        if (hasMyMusicView()) {
            myMusicView.resetView();
        }
        // Runs before currentFragment changes, so the cleared text goes to search on the tab being
        // left.
        hideSearchView();

        currentFragment = myMusicFragment;

        mViewMyMusic.setTextColor(ContextCompat.getColor(SelectMusicToCutActivity.this, R.color.text_pink));
        mViewMyMusic.setBackgroundResource(R.drawable.all_shape_white);
        mViewMusicCut.setBackground(null);
        mViewMusicCut.setTextColor(ContextCompat.getColor(SelectMusicToCutActivity.this, R.color.text_white));

        musicPresenter.showMyMusic();
    }

    @OnClick(R.id.view_music_cut)
    void onViewMusicCutClicked() {
        hideSearchView();

        currentFragment = musicCutFragment;

        mViewMusicCut.setTextColor(ContextCompat.getColor(SelectMusicToCutActivity.this, R.color.text_pink));
        mViewMusicCut.setBackgroundResource(R.drawable.all_shape_white);
        mViewMyMusic.setBackground(null);
        mViewMyMusic.setTextColor(ContextCompat.getColor(SelectMusicToCutActivity.this, R.color.text_white));

        musicPresenter.showMusicCut();
        // Here the reset follows the presenter call, while the My Music tab resets first.
        if (hasMusicCutView()) {
            musicCutView.resetView();
        }
    }

    @Override
    protected void setupToolbar() {
        mTvToolbarTitle.setText(R.string.mp3_cutter_title);
        mIvSearch.setImageResource(R.drawable.all_ic_white_search);
        mIvSearch.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a grant leads to the presenter and music loading; otherwise the callback finishes
        // the activity.
        requestStoragePermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This checks READ_EXTERNAL_STORAGE, not the WRITE permission requested in onCreate. The
        // first resume with it granted builds the presenter and loads music, unless the grant
        // callback did already; the loader then follows the media store's changes itself.
        if (musicPresenter == null && PermissionChecker.checkSelfPermission(SelectMusicToCutActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PermissionChecker.PERMISSION_GRANTED) {
            musicPresenter = new ScannerPresenter();
            musicPresenter.attachView(this);
            musicPresenter.setActivity(this);
            musicPresenter.loadMusic(SelectMusicToCutActivity.this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when permission was never granted, so there is nothing to detach.
        if (musicPresenter != null) {
            musicPresenter.detachView();
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////
    ////  Interface ScannerView
    /////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void initFragments() {
        // The fragments are only created here; show*Fragment adds each to the container the first
        // time it is shown.
        musicCutFragment = MusicCutFragment.newInstance();
        myMusicFragment = MyMusicFragment.newInstance();

        currentFragment = myMusicFragment;
    }

    @Override
    public void initSearchListener() {
        mEdSearch.addTextChangedListener(this);
    }

    @Override
    public void onFragmentCreated(Fragment fragment) {
        // The two checks are separate, so a fragment that implements both interfaces fills both
        // fields.
        if (fragment instanceof MusicCutView) {
            musicCutView = (MusicCutView) fragment;
        }

        if (fragment instanceof MyMusicView) {
            myMusicView = (MyMusicView) fragment;
        }
    }

    @Override
    public void showMusicCutList(List<Music> listMusic) {
        // A list that arrives before the fragment has reported itself is dropped.
        if (hasMusicCutView()) {
            musicCutView.showMusicList(listMusic);
        }
    }

    @Override
    public void showMyMusicList(List<Music> listMusic) {
        if (hasMyMusicView()) {
            myMusicView.showMusicList(listMusic);
        }
    }

    @Override
    public void showMyMusicFragment() {
        // Hides the other fragment if it is attached, then shows this one, or adds it under its
        // class-name tag the first time.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (musicCutFragment.isAdded()) {
            fragmentTransaction.hide(musicCutFragment);
        }
        if (myMusicFragment.isAdded()) {
            fragmentTransaction.show(myMusicFragment);
        } else {
            fragmentTransaction.add(R.id.view_container, myMusicFragment, MyMusicFragment.class.getName());
        }
        // Committed now, so the next switch sees this one done; allowing state loss lets the switch
        // run after the state has been saved, at the cost of possibly losing it on restore.
        fragmentTransaction.commitNowAllowingStateLoss();
    }

    @Override
    public void showMusicCutFragment() {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (myMusicFragment.isAdded()) {
            fragmentTransaction.hide(myMusicFragment);
        }
        if (musicCutFragment.isAdded()) {
            fragmentTransaction.show(musicCutFragment);
        } else {
            // This tag is what onActivityResult searches for.
            fragmentTransaction.add(R.id.view_container, musicCutFragment, MusicCutFragment.class.getName());
        }
        fragmentTransaction.commitNowAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the fragment tagged MusicCutFragment, which must already have
        // been added.
        this.getSupportFragmentManager().findFragmentByTag(MusicCutFragment.class.getName()).onActivityResult(requestCode, resultCode, data);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////
    ////  Permission
    /////////////////////////////////////////////////////////////////////////////////////////////////////

    private void requestStoragePermission() {
        // Only WRITE_EXTERNAL_STORAGE is requested; both the denied and the permanently denied
        // case close the screen.
        permissionRequest = new PermissionRequest().addPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .setCallback(new PermissionCallback() {
                    @Override
                    public void onPermanentlyDenied() {
                        SelectMusicToCutActivity.this.finish();
                    }

                    @Override
                    public void onDenied() {
                        SelectMusicToCutActivity.this.finish();
                    }

                    @Override
                    public void onGranted() {
                        // A resume that found read access may have built the presenter already.
                        if (musicPresenter != null) return;
                        musicPresenter = new ScannerPresenter();
                        musicPresenter.attachView(SelectMusicToCutActivity.this);
                        musicPresenter.setActivity(SelectMusicToCutActivity.this);
                        musicPresenter.loadMusic(SelectMusicToCutActivity.this);
                    }
                });

        // The answer comes back through onRequestPermissionsResult below.
        new PermissionRequester(permissionRequest).request(this);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////
    ////  Custom Function
    /////////////////////////////////////////////////////////////////////////////////////////////////////

    private boolean hasMusicCutView() {
        return musicCutView != null;
    }
    private boolean hasMyMusicView() {
        return myMusicView != null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // request code used by PermissionRequester
        if (requestCode == PermissionRequester.REQUEST_CODE) {
            // Passes the grant results to the handler together with the callback defined in
            // requestStoragePermission.
            PermissionResultHandler.handleResult(this, permissions, grantResults, permissionRequest.getCallback());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs on every edit, including the setText("") calls in clearTextSearch and
        // hideSearchView.
        currentFragment.search(editable.toString());
    }

    private void hideSearchView() {
        // Does nothing when the bar is not showing, so switching tabs without an open search
        // leaves the text alone.
        if (mViewSearch.getVisibility() != View.VISIBLE) {
            return;
        }

        mEdSearch.setText("");
        // Uses INVISIBLE, which keeps the bar's layout space, while closeSearch uses GONE.
        mViewSearch.setVisibility(View.INVISIBLE);

        MediaLibraryUtils.hideKeyboard(this);
    }
}
