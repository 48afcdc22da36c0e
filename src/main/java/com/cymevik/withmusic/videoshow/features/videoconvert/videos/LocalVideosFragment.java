/*
 * Drives a searchable list of VideoModel rows. setupViews creates the presenter, registers this
 * fragment as its listener and starts the load, then builds the adapter over an empty ArrayList.
 * The presenter answers through showVideos, showSearchResults or showEmpty, and filterMusic hands
 * the stored full list back to it with each query. Row taps come in through the same listener
 * interface and open either a delete dialog or the convert screen.
 */
package com.cymevik.withmusic.videoshow.features.videoconvert.videos;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.cymevik.withmusic.videoshow.R;
import com.cymevik.withmusic.videoshow.base.BaseSearchFragment;
import com.cymevik.withmusic.videoshow.features.videoconvert.DialogDelete;
import com.cymevik.withmusic.videoshow.features.videoconvert.VideoConvertActivity;
import com.cymevik.withmusic.videoshow.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

import unnamed.VideoListListener;
import unnamed.VideoListPresenter;

/**
 * Lists local videos. Results arrive from VideoListPresenter through the VideoListListener callbacks,
 * and search queries are forwarded to it.
 */
public class LocalVideosFragment extends BaseSearchFragment implements VideoListListener {

    @BindView(R.id.rv_select_music) RecyclerView mRecyclerVideo;
    @BindView(R.id.view_loading) LoadingView mLoadingView;

    private VideoListPresenter presenter;
    private LocalVideoAdapter adapter;
    private List<VideoModel> videos;

    @Override
    protected Integer getContentView() {
        return getLayoutId();
    }

    /**
     * Overriding this alone changes the layout that getContentView reports.
     */
    protected Integer getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    protected void setupViews(LayoutInflater inflater, View view) {
        presenter = new VideoListPresenter();
        presenter.setListener(this);
        presenter.loadVideos(getContext());
        mLoadingView.showLoading();

        setupRecyclerView();
    }

    private void setupRecyclerView() {
        adapter = new LocalVideoAdapter(getContext(), this, new ArrayList<>());
        mRecyclerVideo.setLayoutManager(new LinearLayoutManager(getContext()));
        // Declares that the list's own size does not depend on its contents, which lets
        // RecyclerView skip relayout of itself when items change.
        mRecyclerVideo.setHasFixedSize(true);
        mRecyclerVideo.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with setListener(this) in setupViews.
        presenter.clearListener();
    }

    @Override
    public void filterMusic(String query) {
        // Queries are dropped while the fragment is hidden, and before the first full list has
        // arrived through showVideos.
        if (isHidden() || videos == null) {
            return;
        }

        presenter.search(videos, query);
    }

    @Override
    public void showVideos(List<VideoModel> videos) {
        // Only this list is kept as the search source. Lists from showSearchResults are shown
        // but not stored, so each search starts from the full list.
        this.videos = videos;
        adapter.setVideos(this.videos);
        mRecyclerVideo.setVisibility(View.VISIBLE);
        mLoadingView.hide();
    }

    @Override
    public void showSearchResults(List<VideoModel> videos) {
        adapter.setVideos(videos);
        mRecyclerVideo.setVisibility(View.VISIBLE);
        mLoadingView.hide();
    }

    @Override
    public void showEmpty() {
        // The adapter list is emptied and the empty message shown; the RecyclerView's visibility
        // is left as it was.
        adapter.clearVideos();
        mLoadingView.showEmpty(getString(R.string.no_video));
    }

    @Override
    public void showVideo(VideoModel video) {
        // Reached from a row's delete icon; the dialog receives both the file path and the URI of
        // the video.
        DialogDelete dialogDelete = new DialogDelete(getContext(), video.getPath(), video.getUri());
        dialogDelete.show();
    }

    @Override
    public void removeVideo(VideoModel video) {
        Intent intent = new Intent(getContext(), VideoConvertActivity.class);
        // Reached from a tap on the row; the model travels to the convert screen under the
        // VIDEO_ITEM key.
        intent.putExtra("VIDEO_ITEM", video);
        startActivity(intent);
    }

}
