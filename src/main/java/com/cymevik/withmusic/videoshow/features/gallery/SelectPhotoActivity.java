/*
 * Lets the user pick photos from the device's albums and hands the picked thumbs to
 * PhotoVideoActivity. At start the activity requests storage permission. Once access is granted,
 * it builds a horizontal strip and has an AlbumPresenter load the albums, and the results come
 * back through the AlbumView callbacks. One container switches between an album list fragment and
 * a photo grid fragment. Each fragment registers itself through showFragment, so reloaded data can
 * be pushed into it. Picked thumbs live in the adapter and are shown in a panel that slides in and
 * out, and panelVisible mirrors whether that panel is open.
 */
package com.cymevik.withmusic.videoshow.features.gallery;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.PermissionChecker;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cymevik.withmusic.videoshow.R;
import com.cymevik.withmusic.videoshow.base.BaseActivity;
import com.cymevik.withmusic.videoshow.features.gallery.adapter.SelectPhotoAdapter;
import com.cymevik.withmusic.videoshow.features.gallery.entity.AlbumInfo;
import com.cymevik.withmusic.videoshow.features.gallery.entity.PhotoInfo;
import com.cymevik.withmusic.videoshow.features.gallery.entity.Thumb;
import com.cymevik.withmusic.videoshow.features.gallery.fragment.AlbumFragment;
import com.cymevik.withmusic.videoshow.features.gallery.fragment.PhotoFragment;
import com.cymevik.withmusic.videoshow.features.photomaker.activity.PhotoVideoActivity;
import com.cymevik.withmusic.videoshow.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlbumListCallback;
import unnamed.AlbumPresenter;
import unnamed.AlbumView;
import unnamed.ConvertProgressDialog;
import unnamed.Logger;
import unnamed.NotificationHelper;
import unnamed.PermissionCallback;
import unnamed.PermissionRequest;
import unnamed.PermissionRequester;
import unnamed.PermissionResultHandler;
import unnamed.PhotoListCallback;
import unnamed.ViewAnimatorBuilder;

public class SelectPhotoActivity extends BaseActivity implements AlbumView {
    /**
     * Created when editing starts and dismissed in onDestroy, so it stays on screen until this
     * activity is torn down.
     */
    private ConvertProgressDialog progressDialog;
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    @BindView(R.id.iv_show_select_view)
    View mViewShowSelectView;
    @BindView(R.id.view_loading)
    LoadingView mViewLoading;
    @BindView(R.id.view_container)
    View mFragmentContainer;
    @BindView(R.id.view_select_photo)
    LinearLayout mViewSelectPhoto;
    @BindView(R.id.bt_hide_show)
    View mBtnHideShow;
    @BindView(R.id.view_gradient)
    View mViewGradient;
    @BindView(R.id.rv_select_photo)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_total_photo)
    TextView mTvTotalPhoto;
    @BindView(R.id.view_permission)
    View mViewPermission;

    /**
     * Holds the picked thumbs. It stays null until setupRecyclerView runs after permission is
     * granted, and onResume uses that null to tell whether loading still has to start.
     */
    private SelectPhotoAdapter adapter;
    /**
     * Remembered by showAlbum so that showAlbums can find the same album again in a reloaded list.
     */
    private AlbumInfo selectedAlbum;
    /**
     * Every call that animates the panel sets this flag along with it, and the toggle reads it to
     * pick which direction to animate.
     */
    private boolean panelVisible = false;
    /**
     * Empty until the first non-null showAlbums call, which lets showAlbums tell the first load
     * apart from a reload.
     */
    private List<AlbumInfo> albums = new ArrayList<>();
    private PermissionRequest permissionRequest;
    private AlbumFragment albumFragment;
    private PhotoFragment photoFragment;
    /**
     * Set through showFragment when a fragment registers, and used by showAlbums to push reloaded
     * data into the fragment.
     */
    private AlbumListCallback albumListener;
    private PhotoListCallback photoListener;

    @OnClick(R.id.bt_hide_show)
    void onActionShowHide() {
        // The toggle alternates on each tap: open the panel and hide the small reopen icon, or
        // close the panel and show the icon again.
        if (!panelVisible) {
            panelVisible = true;
            showSelectPanel();
            mViewShowSelectView.setVisibility(View.GONE);
        } else {
            panelVisible = false;
            hideSelectPanel();
            mViewShowSelectView.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.bt_action_edit)
    void onActionEdit() {
        // Editing needs more than one item in the adapter. With zero or one, only a warning is
        // shown.
        if (adapter.getItemCount() > 1) {
            progressDialog = new ConvertProgressDialog(this);
            progressDialog.setMessage(getString(R.string.all_text_loading));
            progressDialog.setCancelable(false);
            progressDialog.show();
            // The thumb list is passed as a raw ArrayList. Calling finish() right afterwards takes
            // this picker off the back stack.
            PhotoVideoActivity.start(this,
                    (ArrayList) adapter.getThumbs());
            finish();

        } else {
            showMessage(R.string.select_photo_warning_pick_more);
        }
    }

    @OnClick(R.id.iv_show_select_view)
    void onActionShowSelectView() {
        // Unlike the toggle, this always opens the panel, even if panelVisible is already true.
        panelVisible = true;
        showSelectPanel();
        mViewShowSelectView.setVisibility(View.GONE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading does not start here. It waits for the permission grant callback or for onResume.
        setupPermissions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading runs once read access is granted and only while no strip exists, so a return
        // keeps the picked photos. Before that, onGranted runs the same three steps after the user
        // allows the request; the album loader then follows the media store itself.
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED && adapter == null) {
            // These three steps are duplicated in onGranted in setupPermissions.
            setupRecyclerView();
            handleNotifyIntent();
            new AlbumPresenter(this).loadAlbums(this, getSupportLoaderManager());
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is hidden and dismissed before super.onDestroy, and the field is cleared so a
        // later call finds nothing to close.
        if (progressDialog != null) {
            progressDialog.hide();
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    private void setupPermissions() {
        // If the request is denied, whether once or permanently, the activity closes. If it is
        // granted, the same setup steps as onResume run.
        permissionRequest = new PermissionRequest()
                .addPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .setCallback(new PermissionCallback() {
                    @Override
                    public void onDenied() {
                        finish();
                    }

                    @Override
                    public void onPermanentlyDenied() {
                        finish();
                    }

                    @Override
                    public void onGranted() {
                        setupRecyclerView();
                        handleNotifyIntent();
                        new AlbumPresenter(SelectPhotoActivity.this)
                                .loadAlbums(SelectPhotoActivity.this, getSupportLoaderManager());
                    }
                });
        // The result comes back through onRequestPermissionsResult, which forwards it to the
        // callback stored in permissionRequest.
        new PermissionRequester(permissionRequest).request(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only results carrying PermissionRequester.REQUEST_CODE are routed to the callback. Any
        // other code is left to the superclass.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1000 is the request code used for the storage permission request
        if (requestCode == PermissionRequester.REQUEST_CODE)
            PermissionResultHandler.handleResult(this, permissions, grantResults, permissionRequest.getCallback());
    }

    @Override
    protected void setupToolbar() {
        mTvToolbarTitle.setText(R.string.select_photo_title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_photo;
    }

    @Override
    public void onBackPressed() {
        // When the photo grid is showing, back returns to the album list and restores the title
        // instead of leaving the screen.
        if (photoFragment != null && photoFragment.isVisible()) {
            mTvToolbarTitle.setText(R.string.select_photo_title);
            showAlbumFragment(albums);
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.iv_toolbar_logo)
    void onCloseClicked(){
        onBackPressed();
    }

    @Override
    public void showAlbums(List<AlbumInfo> albums) {
        // A null list only shows the empty message. It returns before anything is stored, so the
        // albums field keeps its previous value.
        if (albums == null) {
            mViewLoading.showEmpty(getString(R.string.no_image));
            return;
        }
        mViewLoading.hide();
        mFragmentContainer.setVisibility(View.VISIBLE);
        try {
            // The album fragment is added only on the first load, when nothing is stored yet and
            // no fragment exists. Later loads reach the fragment through albumListener instead.
            // Any exception from the transaction is logged so that storing and notifying still
            // run.
            if (this.albums.isEmpty() && albumFragment == null) {
                showAlbumFragment(albums);
            }
        }catch (Exception e){
            Logger.log(e);
        }

        // The list is stored before the listeners are called, so a back press triggered from a
        // listener reopens the album list with the new data.
        setAlbums(albums);
        if (albumListener != null) {
            albumListener.onAlbumsLoaded(albums);
        }
        // refresh the open photo list with the reloaded contents of the selected album
        if (photoListener != null && selectedAlbum != null) {
            boolean found = false;
            // An album counts as the same one only when both its name and folder path match. The
            // loop does not stop at a match, so each matching album is pushed. If nothing matches,
            // the open list receives null.
            for (AlbumInfo album : albums) {
                if (album.getName().equals(selectedAlbum.getName()) &&
                        album.getFolderPath().equals(selectedAlbum.getFolderPath())) {
                    photoListener.onPhotosLoaded(album.getPhotos());
                    found = true;
                }
            }
            if (!found) {
                photoListener.onPhotosLoaded(null);
            }
        }
    }

    private void setAlbums(List<AlbumInfo> albums) {
        this.albums = albums;
    }

    @Override
    public void showFragment(Fragment fragment) {
        // Only these two fragment types can register. Any other fragment throws
        // ClassCastException.
        if (fragment instanceof AlbumFragment) {
            albumListener = (AlbumListCallback) fragment;
        } else if (fragment instanceof PhotoFragment) {
            photoListener = (PhotoListCallback) fragment;
        } else {
            throw new ClassCastException(fragment.toString()
                    + " must implement listener OnRefreshAlbumListener or OnRefreshPhotoListener");
        }
    }

    /**
     * The photo fragment is removed outright, because showPhotoFragment creates a new one each
     * time. An existing album fragment is simply shown again, and the albums argument is used only
     * when the album fragment has to be created.
     */
    private void showAlbumFragment(List<AlbumInfo> albums) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (photoFragment != null && photoFragment.isAdded()) {
            transaction.remove(photoFragment);
        }
        if (albumFragment != null && albumFragment.isAdded()) {
            transaction.show(albumFragment);
        } else {
            albumFragment = AlbumFragment.newInstance(albums);
            transaction.add(R.id.view_container, albumFragment, "album_fragment");
        }
        // commitAllowingStateLoss lets the switch run even after the activity's state has been
        // saved, for example from a loader callback. In that case the change may be lost if the
        // state is restored later.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void showAlbum(AlbumInfo album) {
        mTvToolbarTitle.setText(album.getName());
        // The album is remembered before its photos open, so a reload can refresh this grid.
        selectedAlbum = album;
        showPhotoFragment(album.getPhotos());
    }

    private void showPhotoFragment(List<PhotoInfo> photos) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The album fragment is hidden rather than removed, so showAlbumFragment can show it again
        // with its state intact.
        if (albumFragment != null && albumFragment.isAdded()) {
            transaction.hide(albumFragment);
        }
        // A new fragment is created for each album opened, and the previous one was removed when
        // showAlbumFragment last ran.
        photoFragment = PhotoFragment.newInstance(photos);
        transaction.add(R.id.view_container, photoFragment, "photo_fragment");
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void setupViews() {
        // This only delegates to onBackPressed: from the photo grid it returns to the albums, and
        // otherwise it closes the activity.
        onBackPressed();
    }

    @Override
    public void showEmpty() {
        // The fragment container is hidden so that the loading view's empty state is the only
        // thing visible.
        mViewLoading.showEmpty(getString(R.string.no_image));
        mViewLoading.setEmptyIcon(R.drawable.empty_ic_no_image);
        mFragmentContainer.setVisibility(View.GONE);
    }

    @Override
    public void showPhoto(Thumb thumb) {
        // The panel's views are made visible, and the panel is opened if it is closed. Then the
        // thumb is handed to the adapter. The first callback receives the new count, updates the
        // total and scrolls to the last item (a count of 3 scrolls to position 2). The second
        // callback runs when the adapter refuses the thumb, and it shows the pick-less warning.
        mViewSelectPhoto.setVisibility(View.VISIBLE);
        mViewGradient.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);

        if (!panelVisible) {
            panelVisible = true;
            showSelectPanel();
        }
        adapter.addThumb(thumb, count -> {
            mTvTotalPhoto.setText(String.valueOf(count));
            mRecyclerView.scrollToPosition(count - 1);
        }, () -> showTextMessage(getString(R.string.select_photo_warning_pick_less)));
    }

    private void setupRecyclerView() {
        // The adapter starts with an empty list in a horizontal strip, and the reopen icon starts
        // hidden.
        adapter = new SelectPhotoAdapter(this,
                new ArrayList<>());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);
        mViewShowSelectView.setVisibility(View.GONE);
    }

    private void handleNotifyIntent() {
        if (getIntent() != null) {
            // When the screen was opened with the IS_FROM_NOTIFY extra set to true, the helper's
            // notification is cancelled.
            boolean fromNotify = getIntent().getBooleanExtra("IS_FROM_NOTIFY", false);
            if (fromNotify) {
                NotificationHelper.getInstance(SelectPhotoActivity.this).cancel();
            }
        }
    }

    @Override
    public void selectPhoto(Thumb thumb) {
        // When the adapter reports a count of zero after a removal, the panel closes, its flag is
        // cleared and the gradient disappears.
        adapter.removeThumb(thumb, count -> {
            mTvTotalPhoto.setText(String.valueOf(count));
            if (count == 0) {
                hideSelectPanel();
                panelVisible = false;
                mViewGradient.setVisibility(View.GONE);
            }
        });
    }

    private void showSelectPanel() {
        // The panel slides by the dp200N dimension over 500 ms while the toggle button turns from
        // 0 to 180 degrees over 200 ms. The reopen icon is hidden as soon as the animation starts.
        ViewAnimatorBuilder
                .animate(mViewSelectPhoto)
                .translationY(getResources().getDimension(R.dimen.dp200N))
                .interpolator(new FastOutSlowInInterpolator())
                .duration(500)
                .andAnimate(mBtnHideShow)
                .rotation(0, 180)
                .duration(200)
                .onStart(() -> mViewShowSelectView.setVisibility(View.GONE))
                .start();
    }

    private void hideSelectPanel() {
        // This mirrors showSelectPanel with the negated offset and a faster 300 ms slide. The
        // reopen icon reappears only once the animation stops.
        ViewAnimatorBuilder
                .animate(mViewSelectPhoto)
                .translationY(-getResources().getDimension(R.dimen.dp200N))
                .interpolator(new FastOutSlowInInterpolator())
                .duration(300)
                .andAnimate(mBtnHideShow)
                .rotation(180, 0)
                .duration(200)
                .onStop(() -> mViewShowSelectView.setVisibility(View.VISIBLE))
                .start();
    }
}
