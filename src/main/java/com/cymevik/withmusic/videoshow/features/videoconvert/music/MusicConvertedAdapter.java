/*
 * Feeds a RecyclerView with converted music rows and handles taps on each row's buttons. After
 * setMusicList, the last list entry is a placeholder Music, so getItemViewType turns that position
 * into the footer and onBindViewHolder skips it. Row taps go through ItemViewHolder.onClick, which
 * hands the row's Music to the ConvertedMusicView listener, toggles a preview on the MusicPlayer,
 * or moves the single active selection tracked by selectedPosition. stopPlayer lets the host stop
 * any preview.
 */
package com.cymevik.withmusic.videoshow.features.videoconvert.music;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevik.withmusic.videoshow.R;
import com.cymevik.withmusic.videoshow.model.Music;

import java.util.List;

import unnamed.AudioUtils;
import unnamed.ConvertedMusicView;
import unnamed.Logger;
import unnamed.MusicPlayer;

class MusicConvertedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private final int itemType = 100;
    private final int footerType = 101;

    private Context context;

    private List<Music> musicList;
    private MusicPlayer musicPlayer;

    /**
     * Index of the row whose Music is active (edit area shown), or -1 when none; setMusicList and
     * clearList keep it in step with musicList.
     */
    private int selectedPosition = -1;

    private ConvertedMusicView listener;

    public MusicConvertedAdapter(Context context, ConvertedMusicView listener, List<Music> musicList) {
        this.musicList = musicList;
        this.context = context;
        this.listener = listener;
        this.musicPlayer = MusicPlayer.getInstance(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer placeholder: with three songs plus the footer, size is
        // 4, position 3 is the footer and 0 to 2 are songs.
        if (musicList.size() - 1 == position) {
            return footerType;
        }
        return itemType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case itemType:
                holder = new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_select_music_after_cut, parent, false), listener);
                break;
            case footerType:
                holder = new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding errors are logged, and the row stays as it was rather than crashing the list.
        try {
            int type = holder.getItemViewType();
            // Footer rows stay as inflated; only song rows receive data.
            if (type != itemType || !(holder instanceof ItemViewHolder)) return;
            ((ItemViewHolder) holder).bind(musicList.get(position), position);

        } catch (Exception e) {
            Logger.log(e);
        }
    }

    @Override
    public int getItemCount() {
        return musicList.size();
    }

    public void setMusicList(List<Music> musicList) {
        // Skips the rebuild when the new list is what is already shown minus the footer: current
        // [a, b, footer] and new [a, b] give 3 == 2 + 1 with every new element contained.
        if (this.musicList.containsAll(musicList) && this.musicList.size() == musicList.size() + 1) {
            return;
        }

        // The active Music is captured before clearing, because selectedPosition indexes the old
        // rows.
        Music selected = selectedPosition < 0 ? null : this.musicList.get(selectedPosition);
        this.musicList.clear();
        this.musicList.addAll(musicList);
        // The active row is looked up again, so its index fits the new rows (-1 if it is gone).
        selectedPosition = this.musicList.indexOf(selected);
        // The placeholder goes last, so getItemViewType treats that position as the footer row.
        this.musicList.add(new Music());
        notifyDataSetChanged();
    }

    public void clearList() {
        // Empties the list without adding a footer, so getItemCount becomes 0 and no rows are
        // shown, footer included.
        if (musicList != null) musicList.clear();
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Stops preview playback on the same MusicPlayer that ItemViewHolder.onClick drives.
     */
    public void stopPlayer() {
        if (musicPlayer != null) {
            musicPlayer.release();
        }
    }

    /**
     * One song row: the root view toggles selection and the four action views are dispatched in
     * onClick. bind caches the Music and position, so clicks act on the row's current data.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.view_root)
        View mViewRoot;

        @BindView(R.id.view_edit)
        View mViewEdit;

        @BindView(R.id.tv_duration)
        TextView mTvDuration;

        @BindView(R.id.tv_title_music)
        TextView mTvTitleMusic;

        @BindView(R.id.view_action_media)
        View mViewActionMedia;

        @BindView(R.id.view_action_assign)
        View mViewActionAssign;

        @BindView(R.id.view_action_ringtone)
        View mViewActionRingtone;

        @BindView(R.id.view_action_delete)
        View mViewActionDelete;

        private ConvertedMusicView listener;
        private Music music;
        private int position;

        public ItemViewHolder(View itemView, ConvertedMusicView listener) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            this.listener = listener;

            mViewRoot.setOnClickListener(this);
            mViewActionMedia.setOnClickListener(this);
            mViewActionAssign.setOnClickListener(this);
            mViewActionRingtone.setOnClickListener(this);
            mViewActionDelete.setOnClickListener(this);
        }

        /**
         * A null Music leaves the previous texts and cached fields in place.
         */
        private void bind(Music music, int position) {
            if (music == null) {
                return;
            }
            this.music = music;
            this.position = position;
            mTvDuration.setText(AudioUtils.formatDuration(music.getDuration()));
            mTvTitleMusic.setText(music.getTitle());

            // support marquee title
            mTvTitleMusic.setSelected(true);
            // The edit area follows the Music's active flag, so a rebind after notifyItemChanged
            // shows or hides it.
            if (this.music.isActive()) {
                mViewEdit.setVisibility(View.VISIBLE);
            } else {
                mViewEdit.setVisibility(View.GONE);
            }

        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.view_action_assign:
                    // The assign button passes the row's Music to listener.showMusic; with a null
                    // listener the tap only stops playback.
                    if (listener != null) {
                        listener.showMusic(music);
                    }
                    break;

                // The delete button passes the row's Music to listener.playMusic.
                case R.id.view_action_delete:
                    if (listener != null) {
                        listener.playMusic(music);
                    }
                    break;

                case R.id.view_action_media:
                    // A selected media button means this row is playing, so this tap stops
                    // playback and resets the button.
                    if (view.isSelected()) {
                        musicPlayer.release();
                        view.setSelected(false);
                        return;
                    }
                    // Another row's playback is stopped while its listeners are still set, so its
                    // button resets too.
                    musicPlayer.release();
                    // The error, release and completion callbacks each clear this row's button, so
                    // it stops looking active however playback ends.
                    musicPlayer.setErrorListener(() -> {
                        view.setSelected(false);
                    });
                    musicPlayer.setReleaseListener(() -> {
                        view.setSelected(false);
                    });
                    musicPlayer.play(this.music.getUri());
                    musicPlayer.setOnCompletionListener(mediaPlayer -> {
                        view.setSelected(false);
                    });
                    view.setSelected(true);
                    // keep playing: skip the release below
                    return;

                case R.id.view_action_ringtone:
                    if (listener != null) {
                        listener.highlightMusic(music);
                    }
                    break;

                case R.id.view_root:
                    if (listener != null) {
                        // The total counts the footer placeholder too: two songs give 3.
                        listener.updateProgress(position, musicList.size());
                    }
                    // Deactivates and rebinds the previously active row; clearSelection ignores
                    // -1.
                    if (selectedPosition != position) {
                        clearSelection(selectedPosition);
                    }

                    // A second tap on the active row deactivates it and stops any preview, while
                    // selectedPosition keeps its value.
                    if (music.isActive()) {
                        mViewEdit.setVisibility(View.GONE);
                        music.setActive(false);
                        mViewActionMedia.setSelected(false);
                        musicPlayer.release();
                    } else {
                        selectedPosition = position;
                        mViewEdit.setVisibility(View.VISIBLE);
                        music.setActive(true);
                        // Rebinds this row so bind applies the new active flag.
                        notifyItemChanged(position);
                    }
                    break;
            }

            // Runs after every case that breaks, so any tap other than starting a preview stops
            // playback.
            musicPlayer.release();
        }
    }

    private void clearSelection(int position) {
        // -1 means no row is active, so there is nothing to clear.
        if (position < 0) return;

        Music music = musicList.get(position);
        music.setActive(false);
        notifyItemChanged(position);
    }

    /**
     * The footer row holds only the inflated item_footer layout and is never bound.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
