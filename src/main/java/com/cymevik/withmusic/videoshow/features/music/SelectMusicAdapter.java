/*
 * RecyclerView adapter for the music list. Each row shows a track's name and duration, tapping the
 * row plays or stops a preview through the shared MusicPlayer, and the row's add button reports
 * the pick to the activity. Preview state lives in two fields, the current row and whether it is
 * playing, and each change redraws the affected rows. A new list replaces the contents in place,
 * with a full refresh unless nothing changed.
 */
package com.cymevik.withmusic.videoshow.features.music;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevik.withmusic.videoshow.R;

import java.util.List;

import unnamed.AudioModel;
import unnamed.AudioUtils;
import unnamed.Logger;
import unnamed.MusicPickerCallback;
import unnamed.MusicPlayer;

public class SelectMusicAdapter extends RecyclerView.Adapter {

    private List<AudioModel> musicList;
    private MusicPickerCallback listener;
    private Context context;
    /**
     * Row whose track was last started, or NO_POSITION when there is none; while playing is false,
     * this row is paused.
     */
    private int playingPosition = RecyclerView.NO_POSITION;
    private MusicPlayer musicPlayer;
    private boolean playing = false;


    /**
     * The context must implement MusicPickerCallback or construction throws ClassCastException;
     * the given list is kept and later rewritten by updateMusic.
     */
    public SelectMusicAdapter(Context context, List<AudioModel> musicList) {
        this.musicList = musicList;
        this.context = context;
        musicPlayer = MusicPlayer.getInstance(context);
        if (context instanceof MusicPickerCallback) {
            listener = (MusicPickerCallback) context;
        } else {
            throw new ClassCastException(context.toString() + " must implement IMusicView");
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_music, parent, false);
        return new ItemViewHolder(view);
    }

    public void bindItemViewHolder(ItemViewHolder itemViewHolder, int position) {
        try {
            // Uses the holder's adapter position rather than the position argument; the click
            // handlers capture it along with the track.
            final int positionReal = itemViewHolder.getAdapterPosition();
            final AudioModel music = musicList.get(positionReal);
            itemViewHolder.mTvDuration.setText(AudioUtils.formatDuration(music.getDuration()));
            itemViewHolder.mTvTitleMusic.setText(music.getSongName());
            itemViewHolder.mTvTitleMusic.setSelected(true);
            itemViewHolder.mBtActionMedia.setSelected(positionReal == playingPosition && playing);

            itemViewHolder.mViewRoot.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onProgress(positionReal, musicList.size());
                }
                // Example: with row 2 playing, a tap on row 5 redraws row 2 unmarked, then starts
                // row 5 and marks it. Tapping row 5 again stops it, and a third tap restarts it.
                if (playingPosition != positionReal) {
                    notifyItemChanged(playingPosition);
                    playingPosition = positionReal;
                    musicPlayer.play(Uri.parse(music.getSource().getDestPath()));
                    playing = true;
                    notifyItemChanged(playingPosition);
                } else {
                    if (playing) {
                        playing = false;
                        musicPlayer.stop();
                        notifyItemChanged(playingPosition);
                    } else {
                        musicPlayer.play(Uri.parse(music.getSource().getDestPath()));
                        playing = true;
                        notifyItemChanged(playingPosition);
                    }
                }
            });

            itemViewHolder.mBtActionDone.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onMusicSelected(music);
                }
            });
        } catch (Exception e) {
            // Any failure while binding is logged, and the row keeps whatever was set before it.
            Logger.logException(e);
        }
    }

    /**
     * Stops the player, redraws the marked row and clears the current row; with no current row,
     * only the player stops.
     */
    public void stopPlayback() {
        if (musicPlayer != null) {
            musicPlayer.stop();
        }
        playing = false;
        if (playingPosition == RecyclerView.NO_POSITION)
            return;
        notifyItemChanged(playingPosition);
        playingPosition = RecyclerView.NO_POSITION;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_root)
        View mViewRoot;
        @BindView(R.id.view_info_music)
        View mViewInfoMusic;
        @BindView(R.id.tv_duration)
        TextView mTvDuration;
        @BindView(R.id.tv_title_music)
        TextView mTvTitleMusic;
        @BindView(R.id.bt_action_add)
        View mBtActionDone;
        @BindView(R.id.bt_action_media)
        ImageView mBtActionMedia;

        public ItemViewHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);
        }
    }

    @Override
    public int getItemCount() {
        return musicList.size();
    }


    public void updateMusic(List<AudioModel> list) {
        // Skips the refresh when the new list is the same size and every item is already present.
        // Example: a current list of [a, b] and a new list of [b, a] change nothing, so the old
        // order stays.
        if (musicList.containsAll(list) && musicList.size() == list.size()) {
            return;
        }
        musicList.clear();
        musicList.addAll(list);
        notifyDataSetChanged();
    }
}
