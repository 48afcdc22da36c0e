/*
 * Shows a list of music rows that ends in a blank footer row, choosing one of three row layouts
 * per item from its favorite and locked flags. getItemViewType picks the type, onCreateViewHolder
 * inflates the matching holder and onBindViewHolder fills it with the item and its index. Clicking
 * a row toggles its edit panel, and selectedPosition, shared by all holders, lets opening one row
 * close the one opened before. A single MusicPlayer previews rows, and the other row actions go to
 * the MusicEditView callback, after which playback is released.
 */
package com.cymevik.withmusic.videoshow.features.cutmp3.music.cutmp3;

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

import java.util.ArrayList;
import java.util.List;

import unnamed.AudioUtils;
import unnamed.Logger;
import unnamed.MusicEditView;
import unnamed.MusicPlayer;
import unnamed.SearchNormalizer;

class CutMp3Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes; getItemViewType returns only these four, and onCreateViewHolder and
     * onBindViewHolder switch on them.
     */
    private final int TYPE_MUSIC = 100;
    private final int TYPE_FOOTER = 101;
    private final int TYPE_ALARM = 102;
    private final int TYPE_NOTIFY = 103;
    /**
     * Index of the row last opened by a root click, shared by all three holder classes; -1 means
     * no row has been opened yet.
     */
    private int selectedPosition = -1;
    private Context context;
    private List<Music> musics;
    private MusicEditView callback;
    /**
     * One player for the whole list, created in the constructor; every row's preview and every row
     * action start or release this same instance.
     */
    private MusicPlayer player;

    public CutMp3Adapter(Context context, MusicEditView callback, List<Music> musics) {
        this.musics = musics;
        this.context = context;
        this.callback = callback;
        this.player = MusicPlayer.create(this.context);
    }

    /**
     * The footer check comes first, so the last index is the footer whatever its flags. Among the
     * others, favorite wins over locked: an item with both flags set gets TYPE_ALARM, and only an
     * unflagged item gets TYPE_MUSIC.
     */
    @Override
    public int getItemViewType(int position) {
        // the last item is always the footer placeholder
        if (musics.size() - 1 == position) return TYPE_FOOTER;
        Music music = musics.get(position);

        if (music.isFavorite()) {
            return TYPE_ALARM;
        }
        if (music.isLocked()) {
            return TYPE_NOTIFY;
        }
        return TYPE_MUSIC;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Since getItemViewType yields only these four codes, the trailing null is not reached for
        // types produced by this adapter.
        switch (viewType) {
            case TYPE_MUSIC: {
                View v = LayoutInflater.from(context).inflate(R.layout.item_select_music_after_cut, parent, false);
                return new ItemViewHolder(v, callback);
            }
            case TYPE_FOOTER: {
                return new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false));
            }
            case TYPE_ALARM: {
                View v = LayoutInflater.from(context).inflate(R.layout.item_select_music_after_cut_alarm, parent, false);
                return new ItemViewAlarmHolder(v, callback);
            }
            case TYPE_NOTIFY: {
                View v = LayoutInflater.from(context).inflate(R.layout.item_select_music_after_cut_notify, parent, false);
                return new ItemViewNotifyHolder(v, callback);
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Any exception from a bind call is logged here, so one bad item leaves its row unfilled
        // instead of ending the app.
        try {
            switch (holder.getItemViewType()){
                case TYPE_MUSIC:{
                    // The instanceof check guards the cast in case a holder's type code and class
                    // disagree.
                    if (holder instanceof ItemViewHolder) {
                        ((ItemViewHolder)holder).bind(musics.get(position),position);
                    }
                    break;
                }
                case TYPE_ALARM:{
                    if (holder instanceof ItemViewAlarmHolder) {
                        ((ItemViewAlarmHolder)holder).bind(musics.get(position),position);
                    }
                    break;
                }
                case TYPE_NOTIFY:{
                    if (holder instanceof ItemViewNotifyHolder) {
                        ((ItemViewNotifyHolder)holder).bind(musics.get(position),position);
                    }
                    break;
                }
                // Footer rows land here and need no data.
                default:{
                    break;
                }
            }

        } catch (Exception e) {
            Logger.log(e);
        }
    }

    @Override
    public int getItemCount() {
        return musics.size();
    }

    /**
     * Skips the refresh when the new list adds nothing: with current rows [a, b, footer] and a new
     * list [a, b], containsAll holds and 3 == 2 + 1, so the method returns and the old list,
     * including its footer, stays in use.
     */
    public void updateMusics(List<Music> musics) {
        if (this.musics.containsAll(musics) && this.musics.size() == musics.size() + 1)
            return;
        // The open item is taken from the old list before it is replaced; selectedPosition is a
        // valid index into that old list when it is not negative.
        Music selected = selectedPosition < 0 ? null : this.musics.get(selectedPosition);
        // The list is stored without copying, so the footer added below also appears in the list
        // the caller passed in.
        this.musics = musics;
        // The opened row is looked up again, so its index fits the new rows (-1 if it is gone).
        selectedPosition = this.musics.indexOf(selected);
        // empty item used as the footer
        this.musics.add(new Music());
        // A full refresh rebinds every row, so each edit panel is shown or hidden again from its
        // item's active flag.
        notifyDataSetChanged();
    }

    /**
     * Matches by substring after lowercasing and normalizing both the query and each title: a
     * query of "Love" matches a title of "My LOVE Song". Items with no title are skipped. The
     * matches go to callback.removeMusicList; neither this adapter's list nor the given list is
     * changed here.
     */
    public void filterMusics(List<Music> musics, String query) {
        List<Music> matches = new ArrayList<>();
        query = SearchNormalizer.normalize(query.toLowerCase());

        for (Music music : musics) {
            if (music.getTitle() != null) {
                String songName = SearchNormalizer.normalize(music.getTitle().toLowerCase());
                if (songName.contains(query)) {
                    matches.add(music);
                }
            }
        }
        callback.removeMusicList(matches);
    }

    /**
     * Lets the owner free the shared player when the list is no longer shown.
     */
    public void release() {
        if (player != null) {
            player.release();
        }
    }

    /**
     * Clears the active flag of the row at this index and asks for it to be rebound, and bind then
     * hides its edit panel. A negative index, such as the initial -1, is ignored. selectedPosition
     * itself is left as it is.
     */
    private void deselectItem(int position) {
        if (position < 0) return;
        musics.get(position).setActive(false);
        notifyItemChanged(position);
    }

    /**
     * Holds the blank footer row; onBindViewHolder never binds data to it.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        FooterViewHolder (View v) {
            super(v);
        }
    }

    /**
     * Row for items flagged favorite, offering an alarm action besides play, delete and the edit
     * toggle.
     */
    public class ItemViewAlarmHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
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
        @BindView(R.id.view_action_alarm)
        View mViewActionAlarm;
        @BindView(R.id.view_action_delete)
        View mViewActionDelete;

        /**
         * These fields are set by bind and read by onClick, so a click acts on the item and index
         * the holder last showed.
         */
        private Music music;
        private MusicEditView listener;
        private int position;

        public ItemViewAlarmHolder(View itemView, MusicEditView event) {
            super(itemView);
            // Views must be bound before the listeners are attached, because the view fields are
            // null until ButterKnife fills them.
            ButterKnife.bind(this, itemView);
            listener = event;
            mViewRoot.setOnClickListener(this);
            mViewActionMedia.setOnClickListener(this);
            mViewActionAlarm.setOnClickListener(this);
            mViewActionDelete.setOnClickListener(this);
        }

        private void bind(Music music, int position) {
            // A null item returns early and leaves the row's previous contents in place.
            if (music == null) return;
            this.music = music;
            this.position = position;
            mTvDuration.setText(AudioUtils.formatDuration(music.getDuration()));
            mTvTitleMusic.setText(music.getTitle());
            mTvTitleMusic.setSelected(true);

            // The edit panel follows the item's active flag, so a recycled holder shows the open
            // or closed state of its new item, not its old one.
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
                    // The count passed on includes the footer row, so it is one more than the
                    // number of music items.
                    if (listener != null) listener.onItemMoved(position, musics.size());
                    // Example: with row 2 open, a click on row 5 calls deselectItem(2), which
                    // closes row 2, and row 5 then opens and becomes selectedPosition.
                    if (selectedPosition != position) {
                        deselectItem(selectedPosition);
                    }
                    // A click on the open row closes it and stops any preview. selectedPosition
                    // keeps this index, so a later click on another row calls deselectItem on this
                    // already closed row.
                    if (this.music.isActive()) {
                        mViewEdit.setVisibility(View.GONE);
                        this.music.setActive(false);
                        mViewActionMedia.setSelected(false);
                        player.release();
                    } else {
                        selectedPosition = position;
                        mViewEdit.setVisibility(View.VISIBLE);
                        this.music.setActive(true);
                    }
                    break;
                // The button's selected state doubles as the playing flag: a second click stops
                // playback, and the completion and error callbacks clear the flag when playback
                // ends on its own.
                case R.id.view_action_media:
                    if (v.isSelected()) {
                        player.release();
                        v.setSelected(false);
                        return;
                    }
                    player.setOnCompleteListener(() -> v.setSelected(false));
                    player.setOnErrorListener(() -> v.setSelected(false));
                    player.setSource(music.getUri());
                    player.setOnPreparedListener(mediaPlayer -> v.setSelected(true));
                    v.setSelected(true);
                    // Returning here skips the release at the end of onClick, which would
                    // otherwise stop the preview that was just started.
                    return;
                case R.id.view_action_alarm:
                    // The alarm action passes the item to listener.deselectMusic; playback is then
                    // released below.
                    if (listener != null) listener.deselectMusic(music);
                    break;
                case R.id.view_action_delete:
                    // The delete action passes the item to listener.playMusic.
                    if (listener != null) listener.playMusic(music);
                    break;
            }
            // Every action that ends in break reaches this point, so opening or closing a row or
            // using an action button stops the shared player.
            player.release();
        }
    }

    /**
     * Row for items flagged locked but not favorite, with a notify action in place of the alarm
     * one; its click flow matches ItemViewAlarmHolder.
     */
    public class ItemViewNotifyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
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
        @BindView(R.id.view_action_notify)
        View mViewActionNotify;
        @BindView(R.id.view_action_delete)
        View mViewActionDelete;

        private Music music;
        private MusicEditView listener;
        private int position;

        public ItemViewNotifyHolder(View itemView, MusicEditView event) {
            super(itemView);
            // Binding has to run before the listeners are set, because the views are null until it
            // does.
            ButterKnife.bind(this, itemView);
            listener = event;
            mViewRoot.setOnClickListener(this);
            mViewActionMedia.setOnClickListener(this);
            mViewActionNotify.setOnClickListener(this);
            mViewActionDelete.setOnClickListener(this);
        }

        private void bind(Music music, int position) {
            // A null item leaves the previous contents and stored position unchanged.
            if (music == null) return;
            this.music = music;
            this.position = position;
            mTvDuration.setText(AudioUtils.formatDuration(music.getDuration()));
            mTvTitleMusic.setText(music.getTitle());
            mTvTitleMusic.setSelected(true);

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
                    // The size passed on counts the footer as well as the music rows.
                    if (listener != null) listener.onItemMoved(position, musics.size());
                    // Only a different previously opened row is closed; clicking the same row only
                    // toggles it.
                    if (selectedPosition != position) {
                        deselectItem(selectedPosition);
                    }
                    if (this.music.isActive()) {
                        mViewEdit.setVisibility(View.GONE);
                        this.music.setActive(false);
                        mViewActionMedia.setSelected(false);
                        player.release();
                    } else {
                        selectedPosition = position;
                        mViewEdit.setVisibility(View.VISIBLE);
                        this.music.setActive(true);
                    }
                    break;
                case R.id.view_action_media:
                    // A selected play button means a preview is running, so this click stops it
                    // instead of starting a new one.
                    if (v.isSelected()) {
                        player.release();
                        v.setSelected(false);
                        return;
                    }
                    player.setOnCompleteListener(() -> v.setSelected(false));
                    player.setOnErrorListener(() -> v.setSelected(false));
                    player.setSource(music.getUri());
                    player.setOnPreparedListener(mediaPlayer -> v.setSelected(true));
                    v.setSelected(true);
                    // The early return keeps the new preview from being released at the end of
                    // onClick.
                    return;
                case R.id.view_action_notify:
                    // The notify action passes the item to listener.selectMusic.
                    if (listener != null) listener.selectMusic(music);
                    break;
                case R.id.view_action_delete:
                    // The delete action passes the item to listener.playMusic.
                    if (listener != null) listener.playMusic(music);
                    break;
            }
            // Reached by every branch that breaks, so the shared preview stops after each of those
            // actions.
            player.release();
        }
    }

    /**
     * Row for items with neither flag, offering assign and ringtone actions besides play, delete
     * and the edit toggle.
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

        private Music music;
        private MusicEditView listener;
        private int position;

        public ItemViewHolder(View itemView, MusicEditView event) {
            super(itemView);
            // The fields must be bound before any setOnClickListener call, since they are null
            // until then.
            ButterKnife.bind(this, itemView);
            listener = event;
            mViewRoot.setOnClickListener(this);
            mViewActionMedia.setOnClickListener(this);
            mViewActionAssign.setOnClickListener(this);
            mViewActionRingtone.setOnClickListener(this);
            mViewActionDelete.setOnClickListener(this);
        }

        private void bind(Music music, int position) {
            // A null item leaves whatever the holder last showed.
            if (music == null) return;
            this.music = music;
            this.position = position;
            mTvDuration.setText(AudioUtils.formatDuration(music.getDuration()));
            mTvTitleMusic.setText(music.getTitle());
            mTvTitleMusic.setSelected(true);

            // Visibility is set in both branches, so a recycled holder never keeps the previous
            // item's open panel.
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
                    // The item count passed on includes the footer row.
                    if (listener != null) listener.onItemMoved(position, musics.size());
                    if (selectedPosition != position) {
                        deselectItem(selectedPosition);
                    }
                    if (this.music.isActive()) {
                        mViewEdit.setVisibility(View.GONE);
                        this.music.setActive(false);
                        mViewActionMedia.setSelected(false);
                        player.release();
                    } else {
                        selectedPosition = position;
                        mViewEdit.setVisibility(View.VISIBLE);
                        this.music.setActive(true);
                        // Unlike the other two holders, opening a row here also rebinds it through
                        // the adapter, which sets the edit panel from the active flag just set.
                        notifyItemChanged(position);
                    }
                    break;
                case R.id.view_action_media:
                    // The play button's selected state tracks playback, so a second click releases
                    // the player and clears it.
                    if (v.isSelected()) {
                        player.release();
                        v.setSelected(false);
                        return;
                    }
                    player.setOnCompleteListener(() -> v.setSelected(false));
                    player.setOnErrorListener(() -> v.setSelected(false));
                    player.setSource(music.getUri());
                    player.setOnPreparedListener(mediaPlayer -> v.setSelected(true));
                    v.setSelected(true);
                    // This return skips the final release, so the preview keeps playing.
                    return;
                case R.id.view_action_assign:
                    // The assign action passes the item to listener.addMusic.
                    if (listener != null) listener.addMusic(music);
                    break;
                case R.id.view_action_ringtone:
                    // The ringtone action passes the item to listener.removeMusic.
                    if (listener != null) listener.removeMusic(music);
                    break;
                case R.id.view_action_delete:
                    // The delete action passes the item to listener.playMusic.
                    if (listener != null) listener.playMusic(music);
                    break;
            }
            // Every case that breaks ends here, so each of those actions stops the shared player.
            player.release();
        }
    }
}
