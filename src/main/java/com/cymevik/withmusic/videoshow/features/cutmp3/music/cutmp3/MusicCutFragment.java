/*
 * Shows a list of tracks through CutMp3Adapter and turns its row callbacks into ringtone actions:
 * a contact's ringtone, the default ringtone, the alarm or notification sound, or a delete dialog.
 * Each action first asks for a permission through PermissionRequester. The track to act on is
 * stored in a field and read inside the grant callback. Permission results come back through
 * onRequestPermissionsResult, which hands them to the stored request's callback. The contact-pick
 * result arrives in onActivityResult with request code 99, and search queries arrive through
 * filterMusic.
 */
package com.cymevik.withmusic.videoshow.features.cutmp3.music.cutmp3;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.cymevik.withmusic.videoshow.R;
import com.cymevik.withmusic.videoshow.base.BaseSearchFragment;
import com.cymevik.withmusic.videoshow.features.cutmp3.dialog.DialogSetAlarm;
import com.cymevik.withmusic.videoshow.features.cutmp3.dialog.DialogSetNotification;
import com.cymevik.withmusic.videoshow.features.videoconvert.DialogDelete;
import com.cymevik.withmusic.videoshow.features.videoconvert.DialogMakeDefaultRingtone;
import com.cymevik.withmusic.videoshow.model.Music;
import com.cymevik.withmusic.videoshow.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

import unnamed.PermissionRequester;
import unnamed.PermissionCallback;
import unnamed.PermissionRequest;
import unnamed.PermissionResultHandler;
import unnamed.Logger;
import unnamed.MusicView;
import unnamed.MusicEditView;

public class MusicCutFragment extends BaseSearchFragment implements MusicEditView {

    @BindView(R.id.rv_select_music)
    RecyclerView mRecyclerView;

    @BindView(R.id.view_loading)
    LoadingView mViewLoading;

    /**
     * Last non-empty list given to setMusicList, which filterMusic searches; null before any list
     * arrives and after an empty one.
     */
    private List<Music> musicList;

    private CutMp3Adapter adapter;

    /**
     * Host activity, set in onAttach and cleared in onDetach.
     */
    private MusicView selectMusicView;

    private boolean loaded = false;

    /**
     * Only the latest request is kept, and onRequestPermissionsResult routes results to its
     * callback, so a second request started before the first is answered takes over the callback.
     */
    private PermissionRequest permissionRequest;

    /**
     * Dialog created by the last type-0 grant; permission results with request code 200 are passed
     * on to it.
     */
    private DialogMakeDefaultRingtone ringtoneDialog;
    private Music defaultRingtoneMusic;

    private Music alarmMusic;

    private Music notificationMusic;

    /**
     * Track waiting for a contact pick; its URI is copied into ringtoneUri when WRITE_CONTACTS is
     * granted.
     */
    private Music contactRingtoneMusic;
    private int pendingAction = -1;
    private Uri ringtoneUri;

    public MusicCutFragment() {

    }

    public static MusicCutFragment newInstance() {
        return new MusicCutFragment();
    }

    protected Integer getLayoutResId() {
        return R.layout.fragment_main;
    }

    @Override
    protected Integer getContentView() {
        return getLayoutResId();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement MusicView or attaching fails at once; a valid host is told about
        // this fragment through showFragment.
        if (context instanceof MusicView) {
            selectMusicView = (MusicView) context;
            selectMusicView.showFragment(this);
        } else {
            throw new ClassCastException(context.toString()
                    + " must implement SelectMusicView");
        }
    }

    @Override
    protected void setupViews(LayoutInflater inflater, View view) {
        setupRecyclerView();
    }

    private void setupRecyclerView ( ) {
        // The adapter starts empty and is filled later by setMusicList.
        adapter = new CutMp3Adapter(getContext(), this, new ArrayList<>());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,
                false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);
    }



    @Override
    public void clearSelection() {
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the adapter's selection whenever the fragment leaves the foreground.
        clearSelection();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        selectMusicView = null;
    }

    @Override
    public void setMusicList(List<Music> musicList) {
        // A null or empty list shows the empty state and hides the list. It also clears the stored
        // musicList, so later filters cannot bring removed tracks back.
        if (musicList == null || musicList.size() == 0) {
            this.musicList = null;
            mViewLoading.showEmpty(getString(R.string.no_music));
            mViewLoading.setEmptyIcon(R.drawable.empty_ic_no_music);
            mRecyclerView.setVisibility(View.GONE);
            return;
        }

        this.musicList = musicList;
        mViewLoading.hide();
        mRecyclerView.setVisibility(View.VISIBLE);
        adapter.updateMusics(musicList);
    }

    /**
     * Shows a filtered result without touching musicList, so the full list stays searchable; an
     * empty result only switches to the empty state.
     */
    @Override
    public void removeMusicList(List<Music> musicList) {
        if (musicList == null || musicList.size() == 0) {
            mViewLoading.showEmpty(getString(R.string.no_music));
            mViewLoading.setEmptyIcon(R.drawable.empty_ic_no_music);
            mRecyclerView.setVisibility(View.GONE);
            return;
        }

        mViewLoading.hide();
        mRecyclerView.setVisibility(View.VISIBLE);
        adapter.updateMusics(musicList);
    }

    @Override
    public void onItemMoved(int selectedTrimPos, int size) {
        // Tapping the last-but-one row scrolls one row further, e.g. size 6 and position 4 scrolls
        // to position 5.
        if (selectedTrimPos == size - 2) {
            mRecyclerView.scrollToPosition(selectedTrimPos + 1);
        }
    }

    @Override
    public void addMusic(Music music) {
        // The contact picker opens only after WRITE_CONTACTS is granted; on denial the stored
        // track stays unused.
        contactRingtoneMusic = music;
        requestContactPick();
    }

    @Override
    public void removeMusic(Music music) {
        // Type 0 leads to the default-ringtone dialog once WRITE_SETTINGS is granted.
        pendingAction = 0;
        defaultRingtoneMusic = music;
        requestWriteSettings(0);
    }

    /**
     * Type 2 opens the notification dialog once WRITE_SETTINGS is granted.
     */
    @Override
    public void selectMusic(Music music) {
        notificationMusic = music;
        requestWriteSettings(2);
    }

    @Override
    public void deselectMusic(Music music) {
        // Type 1 leads to the alarm dialog once WRITE_SETTINGS is granted.
        pendingAction = 1;
        alarmMusic = music;
        requestWriteSettings(1);
    }

    @Override
    public void playMusic(Music music) {
        // This callback opens the delete dialog for the track's path and URI.
        DialogDelete dialogDelete = new DialogDelete(getContext(), music.getPath(), music.getUri());
        dialogDelete.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A contact was picked: set the chosen track as that contact's ringtone
        if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
            if (ringtoneUri == null) {
                showMessage(R.string.mp3_cutter_ringtone_fail);
                return;
            }
            try {
                // The picked contact's id is the last path segment of the returned URI,
                // re-appended to Contacts.CONTENT_URI to address that contact's row; any failure
                // here, including missing result data, is logged and reported as a failure.
                String contactId = data.getData().getLastPathSegment();
                Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId);
                ContentValues values = new ContentValues();
                values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, ringtoneUri.toString());
                getContext().getContentResolver().update(uri, values, null, null);
                showMessage(R.string.mp3_cutter_ringtone_success);
            } catch (Exception ex) {
                Logger.logException(ex);
                showMessage(R.string.mp3_cutter_ringtone_fail);
            }
        }
    }

    @Override
    public void filterMusic(String query) {
        // Hidden fragments and fragments with no list ignore queries.
        if (isHidden() || musicList == null) return;
        // Releases the current selection before the rows are replaced by the filtered ones.
        adapter.release();
        adapter.filterMusics(musicList, query);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Type 0 shows the default-ringtone dialog, type 1 the alarm dialog and type 2 the
     * notification dialog. The music field is read at grant time, so a newer call made before the grant
     * replaces it. Denial does nothing.
     */
    private void requestWriteSettings(final int type) {
        permissionRequest = new PermissionRequest()
                .addPermission(getActivity(), Manifest.permission.WRITE_SETTINGS)
                .setCallback(new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        switch (type) {
                            case 0:
                                if (defaultRingtoneMusic == null) return;
                                ringtoneDialog = new DialogMakeDefaultRingtone(getContext(), defaultRingtoneMusic);
                                ringtoneDialog.show();
                                break;
                            case 1:
                                if (alarmMusic == null) return;
                                new DialogSetAlarm(getContext(), getString(R.string.dialog_set_default_alarm), alarmMusic).show();
                                break;
                            case 2:
                                new DialogSetNotification(getContext(), getString(R.string.dialog_set_default_notification), notificationMusic).show();
                                break;
                        }
                    }

                    @Override
                    public void onDenied() {

                    }
                });
        new PermissionRequester(permissionRequest)
                .request(this);
    }

    private void requestContactPick() {
        permissionRequest = new PermissionRequest()
                .addPermission(getActivity(), Manifest.permission.WRITE_CONTACTS)
                .setCallback(new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        if (contactRingtoneMusic == null) return;
                        // The URI is read at grant time, so onActivityResult uses the track chosen
                        // when permission was granted.
                        ringtoneUri = contactRingtoneMusic.getUri();
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
                        // The request code must match the check in onActivityResult.
                        startActivityForResult(intent, 99);
                    }

                    @Override
                    public void onDenied() {

                    }
                });
        new PermissionRequester(permissionRequest)
                .request(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionRequester.REQUEST_CODE) {
            // Grant or denial reaches the callback of the most recently stored request only.
            PermissionResultHandler.handleResult(getActivity(), permissions, grantResults, permissionRequest.getCallback());
        }

        // Code 200 results go to the default-ringtone dialog, if one has been created.
        if (requestCode == 200) {
            if (ringtoneDialog != null) {
                ringtoneDialog.handlePermissionResult(getActivity(), permissions, grantResults);
            }
        }
    }
}
