/*
 * Shows a list of VideoModel rows in a RecyclerView, each with a cover image, duration and title,
 * and passes row taps back to a VideoListListener. The owner creates the adapter with a mutable
 * list, then replaces the contents through setVideos or clearVideos, and each of these triggers a
 * full refresh. onCreateViewHolder and onBindViewHolder only delegate to the item helpers, and
 * every row uses the same layout whatever the view type.
 */
package com.cymevik.withmusic.videoshow.features.videoconvert.videos;

import android.content.Context;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fontlib.montserrat.MontserratTextView;
import com.cymevik.withmusic.videoshow.R;

import java.util.List;

import unnamed.AudioUtils;
import unnamed.ImageLoader;
import unnamed.VideoListListener;

public class LocalVideoAdapter extends RecyclerView.Adapter {

    static {
        // Runs once when the class loads and turns on AppCompat's support for vector drawables
        // referenced from resources, for the whole process, before any row is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private Context context;

    /**
     * Must be non-null and mutable whenever setVideos runs, since it is cleared and refilled in
     * place; clearVideos and getItemCount tolerate null.
     */
    private List<VideoModel> videos;

    private VideoListListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    LocalVideoAdapter(Context context, VideoListListener listener, List<VideoModel> videos) {
        this.context = context;
        this.listener = listener;
        this.videos = videos;
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video, parent,
                false);
        return new ItemViewHolder(view);
    }

    public void bindItemViewHolder(ItemViewHolder holder, int position) {

        final VideoModel model = videos.get(position);
        ImageLoader.with(context).load("file:///" + model.getPath()).into(holder.ivCover);
        holder.tvDuration.setText(AudioUtils.formatDuration(model.getDuration()));
        holder.tvTitle.setText(model.getTitle());

        // Listeners are set again on every bind and capture this row's model, so a recycled holder
        // never reports the item it showed before. The delete icon goes to showVideo, and a tap
        // anywhere else on the row goes to removeVideo.
        holder.ivDelete.setOnClickListener(view -> {
            if (listener != null) {
                listener.showVideo(model);
            }
        });
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.removeVideo(model);
            }
        });
    }

    void setVideos(List<VideoModel> videos) {
        // Skips the refresh when the sizes match and every incoming item is already present by
        // equals. Order is not compared, so replacing [a, b] with [b, a] returns here and leaves
        // the list unchanged.
        if (this.videos.containsAll(videos) && this.videos.size() == videos.size()) {
            return;
        }

        this.videos.clear();
        this.videos.addAll(videos);

        notifyDataSetChanged();
    }

    public void clearVideos() {
        if (videos != null) {
            videos.clear();
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return videos != null ? videos.size() : 0;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_cover)
        AppCompatImageView ivCover;
        @BindView(R.id.tv_video_duration)
        MontserratTextView tvDuration;
        @BindView(R.id.tv_video_title)
        MontserratTextView tvTitle;
        @BindView(R.id.iv_delete)
        AppCompatImageView ivDelete;

        ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
