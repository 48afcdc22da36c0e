/*
 * Shows a photo list in a four-column staggered grid and keeps it in step with reloads. The first
 * list comes from the fragment arguments and feeds the adapter when views are set up. Each later
 * onPhotosLoaded call diffs the shown list against the new one on a worker thread, and the
 * main-thread handler then swaps the list and dispatches the diff. A null load instead asks the
 * host to set up its views. The host must implement AlbumView; it is told about this fragment on
 * attach and receives photo selections until detach.
 */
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
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.cymevik.withmusic.videoshow.R;
import com.cymevik.withmusic.videoshow.base.BaseFragment;
import com.cymevik.withmusic.videoshow.features.gallery.adapter.PhotoAdapter;
import com.cymevik.withmusic.videoshow.features.gallery.entity.PhotoInfo;
import com.cymevik.withmusic.videoshow.features.gallery.entity.Thumb;
import com.cymevik.withmusic.videoshow.features.gallery.util.StaggeredGridLayoutManagerFixed;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlbumView;
import unnamed.PhotoDiffCallback;
import unnamed.PhotoListCallback;

public class PhotoFragment extends BaseFragment implements PhotoAdapter.OnPhotoSelectedListener, PhotoListCallback {

    @BindView(R.id.rv_container)
    RecyclerView mRecyclerView;
    private List<PhotoInfo> photos;
    private AlbumView listener;
    private PhotoAdapter adapter;
    /**
     * The last list passed to onPhotosLoaded; the handler compares against it by identity, not by
     * equals.
     */
    private List<PhotoInfo> pendingPhotos;
    /**
     * Runs on the main looper, without checking msg.what. Each message carries its list with the
     * diff made for it; only the list loaded last is applied, an older load's message is dropped,
     * so the adapter still holds the list that diff started from.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Pair<List<PhotoInfo>, DiffUtil.DiffResult> update = (Pair<List<PhotoInfo>, DiffUtil.DiffResult>) msg.obj;
            if (update.first == pendingPhotos) {
                adapter.setPhotos(update.first);
                update.second.dispatchUpdatesTo(adapter);
            }
        }
    };

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param photos photos to show.
     * @return A new instance of fragment PhotoFragment.
     */
    public static PhotoFragment newInstance(List<PhotoInfo> photos) {
        PhotoFragment fragment = new PhotoFragment();
        Bundle args = new Bundle();
        // The cast requires the caller to pass an ArrayList; any other List type fails here with
        // ClassCastException.
        args.putParcelableArrayList("param1", (ArrayList<? extends Parcelable>) photos);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // When arguments exist the list is required, and a missing list throws
            // NullPointerException.
            photos = getArguments().getParcelableArrayList("param1");
            if (photos == null)
                throw new NullPointerException("Không có dữ liệu truyền sang");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AlbumView) {
            listener = (AlbumView) context;
            // Registers this fragment with the host as soon as it attaches, before any views
            // exist.
            listener.showFragment(this);
        } else {
            throw new ClassCastException(context.toString()
                    + " must implement IAlbumView");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that selections or null loads arriving after detach are dropped by the null
        // checks.
        listener = null;
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.fragment_container;
    }

    @Override
    protected void initViews(LayoutInflater inflater, View view) {
        adapter = new PhotoAdapter(getActivity(), photos);
        // Four columns that scroll vertically.
        StaggeredGridLayoutManagerFixed layoutManager = new StaggeredGridLayoutManagerFixed(4, StaggeredGridLayoutManager.VERTICAL);
        // dp12 of padding on the left and right; top and bottom stay 0.
        mRecyclerView.setPadding((int) getResources().getDimension(R.dimen.dp12), 0, (int) getResources().getDimension(R.dimen.dp12), 0);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);
        // Photo taps come back through onPhotoSelected.
        adapter.setOnPhotoSelectedListener(this);
    }

    @Override
    public void onPhotosLoaded(List<PhotoInfo> photoInfoList) {
        // A null list means there is nothing to show: the host is asked to set up its views, and
        // the current list and pendingPhotos are left unchanged.
        if (photoInfoList == null) {
            if (listener != null) {
                listener.setupViews();
            }
            return;
        } else {
            // Kept here and read on delivery, so the handler applies only the last list set.
            pendingPhotos = photoInfoList;
            // Read here on the main thread, where the adapter's list is swapped.
            List<PhotoInfo> shownPhotos = adapter.getPhotos();
            new Thread(() -> {
                // The second argument turns on move detection, so reordered photos are reported to
                // the adapter as moves rather than as removals plus insertions.
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new PhotoDiffCallback(shownPhotos, photoInfoList), true);
                Message result = handler.obtainMessage();
                result.what = 101;
                result.obj = Pair.create(photoInfoList, diffResult);
                result.sendToTarget();
            }).start();
        }
    }

    @Override
    public void onPhotoSelected(Thumb thumb) {
        if (listener != null) {
            listener.showPhoto(thumb);
        }
    }
}
