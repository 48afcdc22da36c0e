package com.cymevik.withmusic.videoshow.features.gallery.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.cymevik.withmusic.videoshow.R;
import com.cymevik.withmusic.videoshow.base.BaseFragment;
import com.cymevik.withmusic.videoshow.features.gallery.adapter.AlbumAdapter;
import com.cymevik.withmusic.videoshow.features.gallery.entity.AlbumInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlbumDiffCallback;
import unnamed.AlbumListCallback;
import unnamed.AlbumView;

/**
 * Description: Show list album. Set callback cho Adapter
 */

public class AlbumFragment extends BaseFragment implements AlbumAdapter.OnAlbumSelectedListener, AlbumListCallback {

    @BindView(R.id.rv_container)
    RecyclerView mRecyclerView;
    private List<AlbumInfo> albums;
    private AlbumView listener;
    private AlbumAdapter adapter;
    private List<AlbumInfo> pendingAlbums;
    /**
     * Bound to the main looper, so the adapter is changed only on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 100 is the code sent by onAlbumsLoaded.
            if (msg.what == 100) {
                // Each message carries its list with the diff made for it. Only the list loaded
                // last is applied and an older load's message is dropped, so the adapter still
                // holds the list that diff started from.
                Pair<List<AlbumInfo>, DiffUtil.DiffResult> update = (Pair<List<AlbumInfo>, DiffUtil.DiffResult>) msg.obj;
                if (update.first != pendingAlbums) return;
                // The list is swapped before dispatch, so the notified positions refer to the new
                // data.
                adapter.setAlbums(update.first);
                update.second.dispatchUpdatesTo(adapter);
            }
        }
    };

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param albums albums to show.
     * @return A new instance of fragment {@link AlbumFragment}.
     */
    public static AlbumFragment newInstance(List<AlbumInfo> albums) {
        AlbumFragment fragment = new AlbumFragment();
        Bundle args = new Bundle();
        // The cast needs an ArrayList; another List type throws ClassCastException.
        args.putParcelableArrayList("param1", (ArrayList<? extends Parcelable>) albums);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, albums stays null. With arguments but no "param1" list, this throws.
        if (getArguments() != null) {
            albums = getArguments().getParcelableArrayList("param1");
            if (albums == null)
                throw new NullPointerException("Không có dữ liệu truyền sang");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement AlbumView. It gets this fragment as its album list callback.
        if (context instanceof AlbumView) {
            listener = (AlbumView) context;
            listener.showFragment(this);
        } else {
            throw new ClassCastException(context.toString()
                    + " must implement IAlbumView");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, so selections that arrive later are dropped.
        listener = null;
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.fragment_container;
    }

    @Override
    protected void initViews(LayoutInflater inflater, View view) {
        adapter = new AlbumAdapter(getActivity(), albums);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);
        adapter.setOnAlbumSelectedListener(this);
    }

    @Override
    public void onAlbumSelected(AlbumInfo albumInfo) {
        if (listener != null) {
            listener.showAlbum(albumInfo);
        }
    }

    @Override
    public void onAlbumsLoaded(List<AlbumInfo> albumInfoList) {
        // Kept here and read when the message arrives, so the handler applies only the list that
        // was set last.
        pendingAlbums = albumInfoList;
        // Read here on the main thread, where the adapter's list is swapped.
        List<AlbumInfo> shownAlbums = adapter.getAlbums();
        new Thread(() -> {
            // The diff runs off the main thread with move detection on. It compares the adapter's
            // current list with the new one.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(
                    new AlbumDiffCallback(shownAlbums, albumInfoList), true);
            Message result = handler.obtainMessage();
            result.what = 100;
            result.obj = Pair.create(albumInfoList, diffResult);
            result.sendToTarget();
        }).start();
    }
}
