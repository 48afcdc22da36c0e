/*
 * Screen for picking a music track. Once storage access is granted, it builds an empty list, reads
 * where it was opened from, and asks the presenter to load tracks, which come back through the
 * MusicPickerCallback methods below. A search bar filters the loaded list through the presenter as
 * the text changes, and the adapter plays a preview of any row that is tapped. Picking a row asks
 * for camera access, and on a grant the choice is either passed to the recording screen or
 * returned as a result to the caller. The permission request held in a field decides which
 * callback gets each permission result.
 */
package com.cymevik.withmusic.videoshow.features.music;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.cymevik.withmusic.videoshow.features.photomaker.activity.PhotoVideoActivity;
import com.cymevik.withmusic.videoshow.features.recordvideo.RecordActivity;
import com.cymevik.withmusic.videoshow.features.videoview.VideoViewActivity;
import com.cymevik.withmusic.videoshow.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AudioModel;
import unnamed.ConvertProgressDialog;
import unnamed.MediaLibraryUtils;
import unnamed.MusicPickerCallback;
import unnamed.MusicPresenterImpl;
import unnamed.PermissionCallback;
import unnamed.PermissionRequest;
import unnamed.PermissionRequester;
import unnamed.PermissionResultHandler;
import unnamed.SelectMusicPresenter;
import unnamed.SimpleAnimationListener;

/**
 * Acts as its own text watcher for the search field and as the callback target for both the
 * presenter and the adapter.
 */
public class SelectMusicActivity extends BaseActivity implements TextWatcher, MusicPickerCallback {
    private SelectMusicAdapter adapter;
    private SelectMusicPresenter presenter;
    /**
     * Holds the request made last, storage or camera, so its callback receives the next permission
     * result.
     */
    private PermissionRequest permissionRequest;

    @BindView(R.id.iv_toolbar_logo)
    View mIvToolbarLogo;
    @BindView(R.id.view_loading)
    LoadingView mViewLoading;
    @BindView(R.id.rv_select_music)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    @BindView(R.id.iv_toolbar_option)
    AppCompatImageView mIvSearch;
    @BindView(R.id.view_search)
    View mViewSearch;
    @BindView(R.id.ed_search_text)
    EditText mEdSearch;
    @BindView(R.id.view_permission)
    View mViewPermission;

    /**
     * Kept between picking a row and the camera grant, since finishWithResult runs only after that
     * asynchronous step.
     */
    private AudioModel selectedMusic;
    private ConvertProgressDialog progressDialog;
    /**
     * Raw value of the from_activity extra; it is null when the screen was opened without it,
     * which sends the choice to the recording screen.
     */
    private Object fromActivity;
    /**
     * Full loaded list; every search filters this list, while the adapter holds its own copy of
     * what is shown.
     */
    private List<AudioModel> musicList;

    private boolean searchOpen = false;

    /**
     * Reveals the search bar with a slide-in from the right and opens the keyboard on the search
     * field.
     */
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

    @OnClick(R.id.iv_search_back)
    void closeSearch() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_slide_out_from_right);
        // Clearing the text, hiding the bar and closing the keyboard all wait for the slide-out to
        // end, so the bar stays on screen while it animates.
        animation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                // Emptying the field fires afterTextChanged, which filters the full list with an
                // empty query once tracks are loaded.
                clearTextSearch();
                mViewSearch.setVisibility(View.GONE);
                MediaLibraryUtils.hideKeyboard(SelectMusicActivity.this);
            }
        });
        mViewSearch.startAnimation(animation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new MusicPresenterImpl();
        presenter.attachView(this);

        // Music loads once storage is granted, into the list that the screen shows.
        requestStoragePermission();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A storage grant made while the screen was away builds and loads the list; a list already
        // built is kept.
        int permissionCheck = PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED && adapter == null) {
            setupRecyclerView();
            readIntentExtras();
            presenter.loadMusic(this, getSupportLoaderManager());
        }
    }

    /**
     * Either kind of denial closes the screen, while a grant runs the same setup and load as
     * onResume.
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
                setupRecyclerView();
                readIntentExtras();
                presenter.loadMusic(SelectMusicActivity.this, getSupportLoaderManager());
            }
        });

        new PermissionRequester(permissionRequest).request(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_music;
    }

    @Override
    protected void onDestroy() {
        // The loading dialog opened in finishWithResult is hidden, dismissed and dropped before
        // the activity is torn down, and the presenter is detached after the base teardown.
        if (progressDialog != null) {
            progressDialog.hide();
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Preview playback stops whenever the screen stops being visible; the adapter may still be
        // null if storage was never granted.
        if (adapter != null) {
            adapter.stopPlayback();
        }
        super.onStop();
    }

    @Override
    protected void initViews() {
        mTvToolbarTitle.setText(R.string.select_music_title);

        mIvToolbarLogo.setOnClickListener(view -> onBackPressed());

        mIvSearch.setImageResource(R.drawable.all_ic_white_search);
        mIvSearch.setVisibility(View.VISIBLE);
    }

    public void setupRecyclerView() {
        // Starts empty; rows arrive through onMusicLoaded and onMusicFiltered via updateMusic.
        adapter = new SelectMusicAdapter(this, new ArrayList<>());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);
        // The search watcher is attached only here, so typing has an effect only after the list is
        // set up.
        mEdSearch.addTextChangedListener(this);
    }

    private void readIntentExtras() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Read from the extras bundle as a plain object; finishWithResult compares it with
            // activity classes by identity.
            fromActivity = getIntent().getExtras().get("from_activity");
        }
    }

    @Override
    public void onMusicSelected(AudioModel music) {
        // The choice is stored before asking for camera access, because finishWithResult reads it
        // when the grant arrives.
        selectedMusic = music;

        requestCameraPermission();
    }

    @Override
    public void onMusicLoaded(List<AudioModel> list) {
        // A null list shows the no-music message and leaves musicList unset, so search stays
        // inactive.
        if (list == null) {
            mViewLoading.showEmpty(getString(R.string.no_music));
            return;
        }
        musicList = list;
        mViewLoading.hide();
        mRecyclerView.setVisibility(View.VISIBLE);
        adapter.updateMusic(musicList);
    }

    @Override
    public void onMusicFiltered(List<AudioModel> list) {
        mViewLoading.hide();
        mRecyclerView.setVisibility(View.VISIBLE);
        adapter.updateMusic(list);
    }

    @Override
    public void onEmpty() {
        // Hides the list and shows the no-music message with its icon.
        mViewLoading.showEmpty(getString(R.string.no_music));
        mRecyclerView.setVisibility(View.GONE);
        mViewLoading.setEmptyIcon(R.drawable.empty_ic_no_music);
    }

    @Override
    public void onProgress(int progress, int max) {
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Text typed before the tracks load is ignored; after that, each change refilters the full
        // list and stops any preview.
        if (musicList == null)
            return;
        presenter.filterMusic(musicList, editable.toString());
        adapter.stopPlayback();
    }

    private void finishWithResult() {
        if (selectedMusic == null) {
            return;
        }
        // The user cannot cancel the dialog, and it is closed in onDestroy once the screen
        // finishes.
        progressDialog = new ConvertProgressDialog(this);
        progressDialog.setMessage(getString(R.string.all_text_loading));
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Example: with no from_activity extra, this starts RecordActivity with the track under
        // "music" and closes. When opened from VideoViewActivity or PhotoVideoActivity, it returns
        // RESULT_OK with the same extra instead. Any other value leaves the dialog showing and the
        // screen open.
        if (fromActivity == null) {
            Intent intent = new Intent(this, RecordActivity.class);
            intent.putExtra("music", selectedMusic);
            startActivity(intent);
            finish();
        } else {
            if (fromActivity == VideoViewActivity.class) {
                System.out.println("========== 1" + selectedMusic.getSongName());
                Intent intent = new Intent();
                intent.putExtra("music", selectedMusic);
                setResult(RESULT_OK, intent);
                finish();
            } else if (fromActivity == PhotoVideoActivity.class) {
                Intent intent = new Intent();
                intent.putExtra("music", selectedMusic);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Asks for camera access before the pick is used. A grant hands off through finishWithResult,
     * while either kind of denial attaches a new presenter and reloads the list, leaving the
     * screen open.
     */
    private void requestCameraPermission() {
        permissionRequest = new PermissionRequest()
                .addPermission(this, Manifest.permission.CAMERA)
                .setCallback(new PermissionCallback() {
            @Override
            public void onPermanentlyDenied() {
                presenter = new MusicPresenterImpl();
                presenter.attachView(SelectMusicActivity.this);
                presenter.loadMusic(SelectMusicActivity.this, getSupportLoaderManager());
            }

            @Override
            public void onDenied() {
                presenter = new MusicPresenterImpl();
                presenter.attachView(SelectMusicActivity.this);
                presenter.loadMusic(SelectMusicActivity.this, getSupportLoaderManager());
            }

            @Override
            public void onGranted() {
                finishWithResult();
            }
        });
        new PermissionRequester(permissionRequest).request(this);
    }

    @Override
    @SuppressLint("NeedOnRequestPermissionsResult")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results carrying the requester's code are passed on, to the callback of whichever
        // request is current in permissionRequest.
        if (requestCode == PermissionRequester.REQUEST_CODE) {
            PermissionResultHandler.handleResult(this, permissions, grantResults, permissionRequest.getCallback());
        }
    }
}
