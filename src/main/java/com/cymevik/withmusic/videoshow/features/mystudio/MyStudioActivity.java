/*
 * Lists the videos found by a VideoPresenter and lets the user open or delete them. onCreate
 * registers this activity as the presenter's callback and starts loading with the loading view
 * shown, then builds the RecyclerView around an empty MyStudioAdapter. The presenter answers
 * through onVideosLoaded or onNoVideos, which change the adapter's contents and the loading view.
 * The adapter reports taps back through onVideoSelected, which comes from the delete icon and
 * opens a delete dialog, and onVideoDeselected, which comes from the row and opens the player.
 * onDestroy clears the presenter.
 */
package com.cymevik.withmusic.videoshow.features.mystudio;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cymevik.withmusic.videoshow.R;
import com.cymevik.withmusic.videoshow.base.BaseActivity;
import com.cymevik.withmusic.videoshow.features.videoconvert.DialogDelete;
import com.cymevik.withmusic.videoshow.features.videoview.VideoViewActivity;
import com.cymevik.withmusic.videoshow.model.LocalVideo;
import com.cymevik.withmusic.videoshow.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

import unnamed.VideoPickerCallback;
import unnamed.VideoPresenter;

public class MyStudioActivity extends BaseActivity implements VideoPickerCallback {
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    @BindView(R.id.rv_video)
    RecyclerView mRecyclerVideo;
    @BindView(R.id.view_loading)
    LoadingView mLoadingView;

    private VideoPresenter presenter;
    private MyStudioAdapter adapter;

    @OnClick(R.id.iv_toolbar_logo)
    void backAction() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new VideoPresenter();
        presenter.setView(this);
        // onVideosLoaded and onNoVideos both use adapter, which setupRecycler creates just below.
        presenter.loadVideos(this);
        mLoadingView.showLoading();

        setupRecycler();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mystudio;
    }

    private void setupRecycler() {
        // The adapter starts on its own empty ArrayList, which setVideos and clearVideos later
        // fill and empty in place.
        adapter = new MyStudioAdapter(this, this, new ArrayList<>());
        mRecyclerVideo.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerVideo.setHasFixedSize(true);
        mRecyclerVideo.setAdapter(adapter);
    }

    @Override
    protected void setupToolbar() {
        mTvToolbarTitle.setText(R.string.my_studio_toolbar_title);
    }

    @Override
    public void onVideosLoaded(List<LocalVideo> videos) {
        adapter.setVideos(videos);
        mRecyclerVideo.setVisibility(View.VISIBLE);
        mLoadingView.hide();
    }

    @Override
    public void onNoVideos() {
        adapter.clearVideos();
        mLoadingView.showEmpty(getString(R.string.no_video));
    }

    @Override
    public void onVideoSelected(LocalVideo video) {
        // Reached from a row's delete icon; the dialog is given both the file path and the URI of
        // the video.
        new DialogDelete(this, video.getPath(), video.getUri()).show();
    }

    @Override
    public void onVideoDeselected(LocalVideo video) {
        // Reached from a tap on the row itself rather than its delete icon.
        VideoViewActivity.startActivity(this, video);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        presenter.clear();
    }
}
