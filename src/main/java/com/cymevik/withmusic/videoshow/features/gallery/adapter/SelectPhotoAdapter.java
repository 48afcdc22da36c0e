/*
 * Feeds a RecyclerView with the photos a user has picked and lets them be added and removed. The
 * adapter works directly on the list it was given, so addThumb and removeThumb change the owner's
 * list too. Each change reports the new size to a count listener and then redraws every row. Each
 * row holder loads its thumb's file into a square tile and passes taps on its remove button to the
 * hosting AlbumView along with that thumb.
 */
package com.cymevik.withmusic.videoshow.features.gallery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevik.withmusic.videoshow.R;
import com.cymevik.withmusic.videoshow.features.gallery.entity.Thumb;

import java.util.List;

import unnamed.AlbumView;
import unnamed.CacheStrategy;
import unnamed.DisplayUtils;
import unnamed.ImageLoader;

/**
 * Description: Show ảnh và nghe sự kiện bấm gỡ ảnh
 */

public class SelectPhotoAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list itself, not a copy; getThumbs returns this same object.
     */
    private List<Thumb> thumbs;
    private Context context;
    private AlbumView view;

    public SelectPhotoAdapter(Context context, List<Thumb> thumbs) {
        this.thumbs = thumbs;
        this.context = context;
        // The context must also be an AlbumView, since row holders report remove taps to it; any
        // other context makes construction fail with ClassCastException.
        if (context instanceof AlbumView) {
            view = (AlbumView) context;
        } else {
            throw new ClassCastException(context.toString() + " must implement IAlbumView");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItem is the only place holders are made.
        bindItem((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItem(parent, viewType);
    }

    public ItemViewHolder createItem(ViewGroup parent, int viewType) {
        return new ItemViewHolder(context, view, LayoutInflater.from(context).
                inflate(R.layout.item_select_photo, parent, false));
    }

    public void bindItem(ItemViewHolder holder, int position) {
        holder.bindThumb(thumbs.get(position));
    }

    public void addThumb(Thumb thumb, OnCountChangedListener<Integer> listener, OnLimitListener limitListener) {
        // Caps the list at 99 entries: with 99 thumbs already present, a further add calls
        // onLimitReached and changes nothing, so the count listener is not called.
        if (thumbs.size() >= 99) {
            limitListener.onLimitReached();
            return;
        }
        thumbs.add(thumb);
        listener.onCountChanged(thumbs.size());
        notifyDataSetChanged();
    }

    public void removeThumb(Thumb thumb,OnCountChangedListener<Integer> listener) {
        // Matches by Thumb.equals, meaning the same image id and file, and removes the first
        // match; the count is reported and rows are redrawn even when nothing matched.
        thumbs.remove(thumb);
        listener.onCountChanged(thumbs.size());
        notifyDataSetChanged();
    }

    public List<Thumb> getThumbs() {
        return thumbs;
    }


    @Override
    public int getItemCount() {
        return thumbs.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        @BindView(R.id.iv_photo)
        ImageView mIvPhoto;
        @BindView(R.id.bt_remove)
        View mBtRemove;
        private final int imageSize;
        private Thumb thumb;
        private Context context;
        private final AlbumView listener;

        ItemViewHolder(Context context, AlbumView listener, View itemView) {
            super(itemView);
            // Must run before the listener is set below, or mBtRemove is still null.
            ButterKnife.bind(this, itemView);
            this.context = context.getApplicationContext();
            // Computed once per holder. It is used as both width and height in bindThumb, so tiles
            // are decoded square.
            imageSize = DisplayUtils.calculateColumnWidth(this.context, 0, this.context.getResources().getDimension(R.dimen.dp14) * 2);
            this.listener = listener;
            mBtRemove.setOnClickListener(this);
        }

        private void bindThumb(Thumb thumb) {
            // A null entry returns early, so the holder keeps the thumb and image it showed
            // before.
            if (thumb == null)
                return;
            this.thumb = thumb;
            ImageLoader.with(context)
                    .load(thumb.getImageFile())
                    .override(imageSize, imageSize)
                    .diskCacheStrategy(CacheStrategy.ALL)
                    .placeholder(R.drawable.photo_ic_default)
                    .centerCrop()
                    .dontAnimate()
                    .into(mIvPhoto);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Sends the thumb last bound to this holder; before any bindThumb call it is null.
                listener.selectPhoto(thumb);
            }
        }
    }
    public interface OnCountChangedListener<T>{
        void onCountChanged(T value);
    }

    public interface OnLimitListener {
        void onLimitReached();
    }
}
