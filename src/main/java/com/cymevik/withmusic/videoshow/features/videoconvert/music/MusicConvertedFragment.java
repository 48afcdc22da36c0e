/*
 * Shows converted music in a RecyclerView fed by a ConvertedMusicPresenter, and carries out the
 * row actions the adapter reports through ConvertedMusicView. Contact and settings actions take
 * two steps: the chosen Music is stored in a pending field, a permission is requested, and the
 * granted callback continues the action. The contact path finishes in onActivityResult. The full
 * loaded list is kept so search filters start from it, and playback stops whenever the fragment
 * pauses, hides or filters.
 */
package com.cymevik.withmusic.videoshow.features.videoconvert.music;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.cymevik.withmusic.videoshow.R;
import com.cymevik.withmusic.videoshow.base.BaseSearchFragment;
import com.cymevik.withmusic.videoshow.features.videoconvert.DialogDelete;
import com.cymevik.withmusic.videoshow.features.videoconvert.DialogMakeDefaultRingtone;
import com.cymevik.withmusic.videoshow.model.Music;
import com.cymevik.withmusic.videoshow.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConvertedMusicPresenter;
import unnamed.ConvertedMusicPresenterImpl;
import unnamed.ConvertedMusicView;
import unnamed.Logger;
import unnamed.PermissionCallback;
import unnamed.PermissionRequest;
import unnamed.PermissionRequester;
import unnamed.PermissionResultHandler;

public class MusicConvertedFragment extends BaseSearchFragment implements ConvertedMusicView {

    @BindView(R.id.rv_select_music)
    RecyclerView mRecyclerView;

    @BindView(R.id.view_loading)
    LoadingView mLoadingView;

    private ConvertedMusicPresenter presenter;
    private MusicConvertedAdapter adapter;
    private boolean loaded = false;

    /**
     * Music waiting for a permission grant; it is read only in the granted callbacks, so it is set
     * before each request.
     */
    private Music pendingRingtoneMusic;
    private Music pendingContactMusic;

    private DialogMakeDefaultRingtone ringtoneDialog;

    private List<Music> musicList;

    /**
     * Only the latest request is kept, and onRequestPermissionsResult passes results to this
     * request's callback.
     */
    private PermissionRequest permissionRequest;

    /**
     * Uri of the Music to apply as a contact ringtone; it is set before the contact picker opens
     * and read when the picker returns.
     */
    private Uri ringtoneUri;

    @Override
    protected Integer getContentView() {
        return R.layout.fragment_main;
    }

    @Override
    protected void setupViews(LayoutInflater inflater, View view) {
        // The presenter gets its view before loading, so it can report back through showMusicList
        // or showEmpty.
        presenter = new ConvertedMusicPresenterImpl();
        presenter.setView(this);
        presenter.loadMusic(getContext());
        mLoadingView.showLoading();

        setupRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setupRecyclerView() {
        // The adapter starts with an empty list and no footer until the first setMusicList.
        adapter = new MusicConvertedAdapter(getContext(), this, new ArrayList<>());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void showMusicList(List<Music> musics) {
        // Kept as the full list for filterMusic; search results do not replace it, so each query
        // filters all loaded music.
        this.musicList = musics;
        adapter.setMusicList(musics);
        mRecyclerView.setVisibility(View.VISIBLE);
        mLoadingView.hide();
    }

    @Override
    public void showSearchResults(List<Music> results) {
        adapter.setMusicList(results);
        mRecyclerView.setVisibility(View.VISIBLE);
        mLoadingView.hide();
    }

    @Override
    public void showEmpty() {
        // Clearing also removes the footer, so nothing shows behind the empty view.
        adapter.clearList();
        mLoadingView.setEmptyIcon(R.drawable.empty_ic_no_music);
        mLoadingView.showEmpty(getString(R.string.no_music));
    }

    @Override
    public void showMusic(Music music) {
        // Reached from a row's assign button; the Music waits here until WRITE_CONTACTS is
        // granted.
        pendingContactMusic = music;
        requestContactPermission();
    }

    @Override
    public void highlightMusic(Music music) {
        // Reached from a row's ringtone button; the action continues in requestWriteSettings once
        // WRITE_SETTINGS is granted.
        pendingRingtoneMusic = music;
        requestWriteSettings();
    }

    @Override
    public void playMusic(Music music) {
        // Reached from a row's delete button; the dialog receives both the file path and the
        // content Uri.
        DialogDelete dialog = new DialogDelete(getContext(), music.getPath(), music.getUri());
        dialog.show();
    }

    @Override
    public void updateProgress(int position, int total) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 99 is the contact-picker request code from requestContactPermission; a cancelled pick
        // returns another result code and is ignored.
        if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
            if (ringtoneUri == null) {
                showToast(R.string.mp3_cutter_ringtone_fail);
                return;
            }
            try {
                // The picked contact's id is the last path segment of the returned Uri: a Uri
                // ending in /42 gives "42", which is appended to Contacts.CONTENT_URI to address
                // that contact.
                String id = data.getData().getLastPathSegment();
                Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id);
                ContentValues values = new ContentValues();
                values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, ringtoneUri.toString());
                getContext().getContentResolver().update(uri, values, null, null);

                showToast(R.string.mp3_cutter_ringtone_success);
            } catch (Exception e) {
                Logger.log(e);
                showToast(R.string.mp3_cutter_ringtone_fail);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment stops any preview still playing from a row.
        if (hidden) {
            if (adapter != null) {
                adapter.stopPlayer();
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.stopPlayer();
        }
    }

    @Override
    public void filterMusic(String query) {
        // A hidden fragment ignores the query.
        if (isHidden()) {
            return;
        }
        // Playback stops before the list is replaced, since the playing row may drop out of the
        // results.
        adapter.stopPlayer();
        presenter.search(musicList, query);
    }

    private void requestWriteSettings() {
        // Asks for WRITE_SETTINGS; once it is granted, the pending Music opens the
        // default-ringtone dialog, and a denial does nothing.
        permissionRequest = new PermissionRequest().addPermission(getActivity(), Manifest.permission.WRITE_SETTINGS)
            .setCallback(new PermissionCallback() {
                @Override
                public void onGranted() {
                    if (pendingRingtoneMusic == null) return;
                    ringtoneDialog = new DialogMakeDefaultRingtone(getContext(), pendingRingtoneMusic);
                    ringtoneDialog.show();
                }

                @Override
                public void onDenied() {

                }
            });

        new PermissionRequester(permissionRequest).request(this);
    }

    private void requestContactPermission() {
        // Asks for WRITE_CONTACTS; once it is granted, the pending Music's Uri is saved and the
        // contact picker opens with request code 99.
        permissionRequest = new PermissionRequest().addPermission(getActivity(), Manifest.permission.WRITE_CONTACTS)
            .setCallback(new PermissionCallback() {
                @Override
                public void onGranted() {
                    if (pendingContactMusic == null) return;

                    ringtoneUri = pendingContactMusic.getUri();
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("vnd.android.cursor.dir/contact");
                    startActivityForResult(intent, 99);
                }

                @Override
                public void onDenied() {

                }
            });

        new PermissionRequester(permissionRequest).request(this);
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // PermissionRequester results go to the callback of the most recent permissionRequest.
        if (requestCode == PermissionRequester.REQUEST_CODE) {
            PermissionResultHandler.handleResult(getActivity(), permissions, grantResults, permissionRequest.getCallback());
        }

        // Code 200 is forwarded to the ringtone dialog, if one has been created.
        if (requestCode == 200) {
            if (ringtoneDialog != null) {
                ringtoneDialog.handlePermissionResult(getActivity(), permissions, grantResults);
            }
        }
    }
}
