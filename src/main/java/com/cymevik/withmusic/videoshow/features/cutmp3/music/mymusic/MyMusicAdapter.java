/*
 * Lists the user's tracks with a blank footer row at the end and lets one row at a time be
 * expanded to show its edit controls. Every list given to setMusicList gets a placeholder Music
 * appended, and getItemViewType treats the last position as that footer. ItemViewHolder handles
 * row taps, preview playback and edit or delete taps, reporting edits, deletes and scroll hints to
 * a MusicSelectionView. Filtering does not change the adapter directly: matches go to the
 * listener's removeMusicList, which in MyMusicFragment passes them back into setMusicList.
 */
package com.cymevik.withmusic.videoshow.features.cutmp3.music.mymusic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevik.withmusic.videoshow.R;
import com.cymevik.withmusic.videoshow.model.Music;

import java.util.ArrayList;
import java.util.List;

import unnamed.AudioUtils;
import unnamed.Logger;
import unnamed.MusicPlayer;
import unnamed.MusicSelectionView;
import unnamed.SearchNormalizer;

class MyMusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type ids returned by getItemViewType and matched in onCreateViewHolder.
     */
    private final int itemViewType = 100;
    private final int footerViewType = 101;

    private Context context;
    private List<Music> musicList;
    private MusicSelectionView listener;
    /**
     * Position of the expanded row, -1 for none; clearPlayingState ignores values outside the
     * current list.
     */
    private int selectedPosition = -1;
    /**
     * Player taken from MusicPlayer.getInstance; used for previews and stopped by most taps and by
     * releasePlayer.
     */
    private MusicPlayer mediaController;

    public MyMusicAdapter(Context context, MusicSelectionView listener, List<Music> musicList) {
        this.musicList = musicList;
        this.context = context;
        this.listener = listener;
        this.mediaController = MusicPlayer.getInstance(this.context);
    }

    @Override
    public int getItemViewType(int position) {
        // The last entry is the footer placeholder
        if (musicList.size() - 1 == position) {
            return footerViewType;
        }
        return itemViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the two types from getItemViewType reach this switch.
        switch (viewType) {
            case itemViewType:
                return new ItemViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_select_music_to_cut, parent, false), listener);
            case footerViewType:
                return new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // Footer holders are left unbound; an exception while binding a row is logged rather
            // than thrown.
            if (holder.getItemViewType() == itemViewType) {
                if (holder instanceof ItemViewHolder) {
                    ((ItemViewHolder) holder).bind(musicList.get(position), position);
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the footer placeholder.
        return musicList.size();
    }

    public void setMusicList(List<Music> musicList) {
        // A list holding every new track plus exactly one extra entry is taken as already loaded;
        // e.g. 4 entries held and the same 3 tracks given gives 4 == 3 + 1, so nothing is redone.
        if (this.musicList.containsAll(musicList) && this.musicList.size() == musicList.size() + 1) {
            return;
        }
        this.musicList = musicList;
        // The caller's list object itself is kept and gains the placeholder, so it grows by one.
        this.musicList.add(new Music());
        notifyDataSetChanged();
    }

    public void filterMusic(List<Music> musicList, final String query) {
        final List<Music> result = new ArrayList<>();
        // Query and titles are both lowercased and normalized the same way, then matched as
        // substrings.
        final String key = SearchNormalizer.normalize(query.toLowerCase());

        for (Music music : musicList) {
            // Entries without a title never match.
            if (music.getTitle() == null) continue;
            if (SearchNormalizer.normalize(music.getTitle().toLowerCase()).contains(key)) {
                result.add(music);
            }
        }

        listener.removeMusicList(result);
    }



    static class FooterViewHolder extends RecyclerView.ViewHolder {

        FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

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
        @BindView(R.id.bt_action_media)
        ImageView mBtActionMedia;
        @BindView(R.id.view_action_edit)
        View mViewActionEdit;
        @BindView(R.id.view_action_delete)
        View mViewActionDelete;

        private Music music;
        private MusicSelectionView listener;
        private int position;

        /**
         * Click listeners are attached once per holder; music and position change on each bind.
         */
        public ItemViewHolder(View itemView, MusicSelectionView listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.listener = listener;
            mViewRoot.setOnClickListener(this);
            mViewActionMedia.setOnClickListener(this);
            mViewActionEdit.setOnClickListener(this);
            mViewActionDelete.setOnClickListener(this);
        }

        private void bind(Music music, int position) {
            // A null entry leaves the holder showing its previous track.
            if (music == null) return;
            this.music = music;
            this.position = position;
            mTvDuration.setText(AudioUtils.formatDuration(music.getDuration()));
            mTvTitleMusic.setText(music.getTitle());
            mTvTitleMusic.setSelected(true);
            // Visibility follows the track's active flag so a recycled row shows its own state.
            if (this.music.isActive()) {
                mViewEdit.setVisibility(View.VISIBLE);
            } else {
                mViewEdit.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.view_root:
                    if (listener != null) {
                        // The size includes the footer, so for 5 entries a tap at position 3, the
                        // last track, lets the listener scroll the footer into view.
                        listener.onItemMoved(position, musicList.size());
                    }
                    if (selectedPosition != position) {
                        // Collapses the previously expanded row before this one changes.
                        clearPlayingState(selectedPosition);
                    }
                    if (music.isActive()) {
                        // Tapping an expanded row collapses it and stops any preview.
                        mViewEdit.setVisibility(View.GONE);
                        music.setActive(false);
                        mViewActionMedia.setSelected(false);
                        mediaController.stop();
                    } else {
                        selectedPosition = position;
                        mViewEdit.setVisibility(View.VISIBLE);
                        music.setActive(true);
                        // Rebinds this row so the change is applied through bind.
                        notifyItemChanged(position);
                    }
                    break;
                case R.id.view_action_media:
                    // Toggles preview playback; the player must keep running, so skip the stop below
                    if (v.isSelected()) {
                        mediaController.stop();
                        v.setSelected(false);
                    } else {
                        // Stop, error and completion all reset the play button, so it never stays
                        // selected after playback ends.
                        mediaController.setOnStopListener(() -> {
                            v.setSelected(false);
                        });
                        mediaController.setOnErrorListener(() -> {
                            v.setSelected(false);
                        });
                        mediaController.play(music.getUri());
                        mediaController.setOnCompletionListener(mp -> {
                            v.setSelected(false);
                        });
                        v.setSelected(true);
                    }
                    return;
                case R.id.view_action_edit:
                    if (listener != null) {
                        listener.addMusic(music);
                    }
                    break;
                case R.id.view_action_delete:
                    if (listener != null) {
                        listener.removeMusic(music);
                    }
                    break;
            }

            // Row, edit and delete taps all end by stopping the preview.
            mediaController.stop();
        }
    }

    public void releasePlayer() {
        if (mediaController != null) {
            mediaController.stop();
        }
    }

    private void clearPlayingState(int selectedTrimPos) {
        // Covers -1 and positions left over after the list shrank through filtering.
        if (selectedTrimPos < 0 || selectedTrimPos >= musicList.size()) {
            return;
        }
        musicList.get(selectedTrimPos).setActive(false);
        notifyItemChanged(selectedTrimPos);
    }
}
