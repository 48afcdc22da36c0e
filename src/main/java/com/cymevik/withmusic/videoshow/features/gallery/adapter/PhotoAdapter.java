/*
 * Shows a mixed list of PhotoInfo entries in a StaggeredGridLayoutManager grid, choosing each
 * entry's view type by its class. Date entries become full-span text headers, and Thumb entries
 * become image tiles whose height is fixed to a column width computed once in the constructor.
 * Only Thumb taps are reported. As with the album list, setPhotos does not notify the
 * RecyclerView.
 */
package com.cymevik.withmusic.videoshow.features.gallery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymevik.withmusic.videoshow.R;
import com.cymevik.withmusic.videoshow.features.gallery.entity.Date;
import com.cymevik.withmusic.videoshow.features.gallery.entity.PhotoInfo;
import com.cymevik.withmusic.videoshow.features.gallery.entity.Thumb;

import java.util.List;

import unnamed.CacheStrategy;
import unnamed.DisplayUtils;
import unnamed.ImageLoader;

/**
 * An album's photos: each Date is a header across the whole row, each Thumb a square tile; a
 * tap on a tile hands its Thumb to the listener.
 */
public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_DATE = 0;
    private static final int TYPE_THUMB = 1;

    private final Context context;
    private final int imageSize;
    private List<PhotoInfo> photos;
    private OnPhotoSelectedListener listener;

    public PhotoAdapter(Context context, List<PhotoInfo> photos) {
        this.context = context;
        this.photos = photos;
        // Four columns across the screen less the list's dp12 side paddings.
        imageSize = DisplayUtils.calculateColumnWidth(context, context.getResources().getDimension(R.dimen.dp12) * 2, 0);
    }

    public List<PhotoInfo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PhotoInfo> photos) {
        this.photos = photos;
    }

    public void setOnPhotoSelectedListener(OnPhotoSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Every entry that is not a Date must be a Thumb, since onBindViewHolder casts it.
        return photos.get(position) instanceof Date ? TYPE_DATE : TYPE_THUMB;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_DATE) {
            // The cast needs the RecyclerView to use a StaggeredGridLayoutManager; full span makes
            // the header take a whole row.
            View view = inflater.inflate(R.layout.item_photo_date, parent, false);
            ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).setFullSpan(true);
            // ViewHolder is abstract, so an empty anonymous subclass serves; the header's root
            // view is the TextView itself.
            return new RecyclerView.ViewHolder(view) { };
        }
        View view = inflater.inflate(R.layout.item_photo, parent, false);
        // Fixes the tile height to the computed column width; the width comes from the layout and
        // the grid.
        view.getLayoutParams().height = imageSize;
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PhotoInfo photo = photos.get(position);
        if (photo instanceof Date) {
            ((TextView) holder.itemView).setText(((Date) photo).getDate());
            return;
        }
        final Thumb thumb = (Thumb) photo;
        // The tile's root view is the ImageView itself; the image is requested at imageSize on
        // both sides and cropped to fill it.
        ImageLoader.with(context)
                .load(thumb.getImageFile())
                .override(imageSize, imageSize)
                .diskCacheStrategy(CacheStrategy.ALL)
                .placeholder(R.drawable.photo_ic_default)
                .centerCrop()
                .into((ImageView) holder.itemView);
        // The thumb is captured at bind time, and the listener field is read at tap time.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPhotoSelected(thumb);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows nothing.
        return photos != null ? photos.size() : 0;
    }

    public interface OnPhotoSelectedListener {
        void onPhotoSelected(Thumb thumb);
    }
}
