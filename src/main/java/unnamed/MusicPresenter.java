/*
 * Drives a MusicView from MediaStoreMusicLoader results: attachView sets up the view and its
 * loading state, loadMusic fills the music and sounds sections, and detachView drops the view.
 * Loading-indicator calls do nothing while no view is attached.
 */
package unnamed;

import android.app.Activity;

public class MusicPresenter {

  private MusicView mMusicView;
  private MusicLoader mMusicLoader;

  public MusicPresenter() {
    mMusicLoader = new MediaStoreMusicLoader();
  }

  /**
   * Setup runs first; the indicator is then dismissed and shown again, so it ends up visible.
   */
  public void attachView(MusicView view) {
    mMusicView = view;

    mMusicView.setupViews();
    mMusicView.setupListeners();
    hideLoading();
    showLoading();
  }

  public void showLoading() {
    if (!isViewAttached()) return;

    mMusicView.displayLoading();
  }

  public void hideLoading() {
    if (!isViewAttached()) return;

    mMusicView.dismissLoading();
  }

  public void loadMusic(Activity activity) {
    // A missing or empty list is passed to its section as null; mMusicView is used without the
    // attach check, so a view must be attached when results arrive.
    mMusicLoader.loadMusic(activity, result -> {
      if (result != null && !result.getMusicList().isEmpty()) {
        mMusicView.showMusic(result.getMusicList());
      } else {
        mMusicView.showMusic(null);
      }

      if (result != null && !result.getOtherMusicList().isEmpty()) {
        mMusicView.showSounds(result.getOtherMusicList());
      } else {
        mMusicView.showSounds(null);
      }
    });
  }

  /**
   * Cancels the helper's notification only when the launching intent has IS_FROM_NOTIFY set to
   * true.
   */
  public void handleNotifyIntent(Activity activity) {
    if (activity == null || activity.getIntent() == null) return;

    if (activity.getIntent().getBooleanExtra("IS_FROM_NOTIFY", false)) {
      NotificationHelper.getInstance(activity).cancel();
    }
  }

  public void detachView() {
    mMusicView = null;
  }

  private boolean isViewAttached() {
    return mMusicView != null;
  }
}
