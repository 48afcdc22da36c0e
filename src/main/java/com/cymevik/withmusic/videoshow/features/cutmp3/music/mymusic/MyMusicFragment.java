/*
 * Shows the user's tracks through MyMusicAdapter and reacts to its row callbacks: the edit action
 * opens Mp3CutterActivity on the track's path, and the delete action opens DialogDelete. The full
 * list arrives in setMusicList and is kept for searching. filterMusic narrows it through the
 * adapter, whose matches come back to removeMusicList for display without replacing the kept list.
 * The host activity must implement MusicView, and pausing or filtering stops any preview the
 * adapter is playing.
 */
package com.cymevik.withmusic.videoshow.features.cutmp3.music.mymusic;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.cymevik.withmusic.videoshow.R;
import com.cymevik.withmusic.videoshow.base.BaseSearchFragment;
import com.cymevik.withmusic.videoshow.features.cutmp3.Mp3CutterActivity;
import com.cymevik.withmusic.videoshow.features.videoconvert.DialogDelete;
import com.cymevik.withmusic.videoshow.model.Music;
import com.cymevik.withmusic.videoshow.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

import unnamed.MusicView;
import unnamed.MusicSelectionView;

public class MyMusicFragment extends BaseSearchFragment implements MusicSelectionView {

    @BindView(R.id.rv_select_music)
    RecyclerView mRecyclerView;

    @BindView(R.id.view_loading)
    LoadingView mViewLoading;

    /**
     * Full list kept for filterMusic; the adapter appends its placeholder to this same object, so
     * it holds one extra entry.
     */
    private List<Music> musicList;

    private MyMusicAdapter adapter;

    private MusicView selectMusicView;

    public MyMusicFragment() {

    }

    public static MyMusicFragment newInstance() {
        return new MyMusicFragment();
    }

    protected Integer getLayoutResId() {
        return R.layout.fragment_main;
    }

    @Override
    protected Integer getContentView() {
        return getLayoutResId();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MusicView) {
            selectMusicView = (MusicView) context;
            // Hosts that do not implement MusicView fail at once; a valid host is told about this
            // fragment.
            selectMusicView.showFragment(this);
        } else {
            throw new ClassCastException(context.toString()
                    + " must implement SelectMusicView");
        }
    }

    @Override
    protected void setupViews(LayoutInflater inflater, View view) {
        setupRecyclerView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        selectMusicView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the adapter's preview player when the fragment leaves the foreground.
        clearSelection();
    }

    private void setupRecyclerView () {
        // The adapter starts empty; setMusicList fills it.
        adapter = new MyMusicAdapter(getContext(), this, new ArrayList<>());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,
                false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);
    }



    @Override
    public void clearSelection() {
        if (adapter != null) {
            adapter.releasePlayer();
        }
    }

    @Override
    public void setMusicList(List<Music> musicList) {
        if (musicList == null || musicList.size() == 0) {
            // Nothing is left to search either, so a later filter cannot bring removed tracks back.
            this.musicList = null;
            mViewLoading.showEmpty(getString(R.string.no_music));
            mViewLoading.setEmptyIcon(R.drawable.empty_ic_no_music);
            mRecyclerView.setVisibility(View.GONE);
            return;
        }

        this.musicList = musicList;
        mViewLoading.hide();
        mRecyclerView.setVisibility(View.VISIBLE);
        adapter.setMusicList(musicList);
    }

    @Override
    public void removeMusicList(List<Music> musicList) {
        if (musicList == null || musicList.size() == 0) {
            mViewLoading.showEmpty(getString(R.string.no_music));
            mViewLoading.setEmptyIcon(R.drawable.empty_ic_no_music);
            mRecyclerView.setVisibility(View.GONE);
            return;
        }

        mViewLoading.hide();
        mRecyclerView.setVisibility(View.VISIBLE);
        // Filtered matches replace only the adapter's rows; musicList still holds the full list
        // for the next query.
        adapter.setMusicList(musicList);
    }

    @Override
    public void onItemMoved(int selectedTrimPos, int size) {
        // Tapping the last track scrolls to the footer; e.g. size 5 and position 3 scrolls to
        // position 4.
        if (selectedTrimPos == size - 2) {
            mRecyclerView.scrollToPosition(selectedTrimPos + 1);
        }
    }

    @Override
    public void addMusic(Music music) {
        // The track path becomes the intent data, and setClassName sends the edit action to
        // Mp3CutterActivity in this app's package.
        final Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(music.getPath()));
        intent.setClassName(getActivity().getPackageName(), Mp3CutterActivity.class.getName());
        startActivity(intent);
    }

    @Override
    public void removeMusic(Music music) {
        new DialogDelete(getContext(), music.getPath(), music.getUri()).show();
    }

    @Override
    public void filterMusic(String query) {
        // Hidden fragments and fragments with no list ignore queries; playback stops before rows
        // are replaced.
        if (isHidden() || musicList == null) return;

        adapter.releasePlayer();
        adapter.filterMusic(musicList, query);
    }
}
