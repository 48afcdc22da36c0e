/*
 * Backs the studio video list: each row shows a video's cover, formatted duration and title, and
 * forwards taps to a VideoPickerCallback. onCreateViewHolder and onBindViewHolder delegate to
 * createItemHolder and bindItemHolder. The list passed to the constructor is kept and changed in
 * place by setVideos and clearVideos, so the caller hands over ownership of it.
 */
package com.cymevik.withmusic.videoshow.features.mystudio;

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
import com.cymevik.withmusic.videoshow.model.LocalVideo;

import java.util.List;

import unnamed.AudioUtils;
import unnamed.ImageLoader;
import unnamed.VideoPickerCallback;

public class MyStudioAdapter extends RecyclerView.Adapter {
    private Context context;
    private VideoPickerCallback listener;
    /**
     * Never replaced after construction; only its contents change.
     */
    private List<LocalVideo> videos;

    MyStudioAdapter(Context context, VideoPickerCallback listener,
                    List<LocalVideo> videos) {
        this.context = context;
        this.listener = listener;
        this.videos = videos;
    }

    public ItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
            .inflate(R.layout.item_video, parent, false);
        return new ItemViewHolder(itemView);
    }

    public void bindItemHolder(ItemViewHolder holder, int position) {
        // Final so the click lambdas below capture the video at this position, not whatever the
        // holder shows after recycling.
        final LocalVideo video = videos.get(position);

        ImageLoader.with(context)
            .load("file:///" + video.getPath())
            .into(holder.ivCover);
        holder.tvDuration.setText(AudioUtils.formatDuration(video.getDuration()));
        holder.tvTitle.setText(video.getTitle());
        // Listeners are reset on every bind because a recycled holder would otherwise report the
        // video it showed before; the delete icon goes to onVideoSelected, the whole row to
        // onVideoDeselected.
        holder.ivDelete.setOnClickListener(v -> {
            if (listener != null) {
                listener.onVideoSelected(video);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onVideoDeselected(video);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((ItemViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return videos != null ? videos.size() : 0;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_video_title)
        MontserratTextView tvTitle;
        @BindView(R.id.tv_video_duration)
        MontserratTextView tvDuration;
        @BindView(R.id.iv_cover)
        AppCompatImageView ivCover;
        @BindView(R.id.iv_delete)
        AppCompatImageView ivDelete;

        ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    void setVideos(List<LocalVideo> videos) {
        // Replaces the contents only when membership (by equals) or size differs: old [a,b] with
        // new [b,a] is left as is, order included, while new [a,c] or [a,b,c] is cleared, copied
        // in and fully refreshed.
        if (!this.videos.containsAll(videos) || this.videos.size() != videos.size()) {
            this.videos.clear();
            this.videos.addAll(videos);
            notifyDataSetChanged();
        }
    }

    public void clearVideos() {
        if (videos != null) {
            videos.clear();
        }

        // Notifies even when videos is null, so the list redraws as empty either way.
        notifyDataSetChanged();
    }

    static {
        // Runs once when the class loads, before any item is inflated, and turns on AppCompat's
        // loading of vector drawables from resources for the whole app.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
}
