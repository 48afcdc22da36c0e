/*
 * Binds a list of AlbumInfo to rows of cover image, name and photo count, and forwards a row tap
 * to an optional listener with the album bound to that row. The list may be null, which shows an
 * empty list. Replacing it through setAlbums does not notify the RecyclerView, so the caller must
 * trigger the refresh.
 */
package com.cymevik.withmusic.videoshow.features.gallery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymevik.withmusic.videoshow.R;
import com.cymevik.withmusic.videoshow.features.gallery.entity.AlbumInfo;

import java.util.List;

import unnamed.ImageLoader;

/**
 * The album list: each row shows the album's newest photo, its name and its photo count; a tap
 * hands the album to the listener.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ItemViewHolder> {

    private final Context context;
    private List<AlbumInfo> albums;
    private OnAlbumSelectedListener listener;

    public AlbumAdapter(Context context, List<AlbumInfo> albums) {
        this.context = context;
        this.albums = albums;
    }

    public List<AlbumInfo> getAlbums() {
        return albums;
    }

    public void setAlbums(List<AlbumInfo> albums) {
        this.albums = albums;
    }

    public void setOnAlbumSelectedListener(OnAlbumSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false: the row takes layout params from the parent, and
        // RecyclerView adds the row itself.
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_album, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        final AlbumInfo album = albums.get(position);
        // getCoverFile holds the album's newest image, getPhotoCount its number of photos.
        ImageLoader.with(context)
                .load(album.getCoverFile())
                .placeholder(R.drawable.photo_ic_default)
                .centerCrop()
                .into(holder.ivCover);
        holder.tvName.setText(album.getName());
        holder.tvCount.setText(String.valueOf(album.getPhotoCount()));
        // Set on every bind, replacing the holder's previous click listener, so a recycled row
        // reports its new album; the listener field is read at tap time, so one set after binding
        // still takes effect.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAlbumSelected(album);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return albums != null ? albums.size() : 0;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivCover;
        final TextView tvName;
        final TextView tvCount;

        ItemViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_album_cover);
            tvName = itemView.findViewById(R.id.tv_album_name);
            tvCount = itemView.findViewById(R.id.tv_album_count);
        }
    }

    public interface OnAlbumSelectedListener {
        void onAlbumSelected(AlbumInfo albumInfo);
    }
}
