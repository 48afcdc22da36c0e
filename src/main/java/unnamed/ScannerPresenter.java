package unnamed;

import android.app.Activity;

/**
 * MusicPresenter under the MP3-cutter home's names: the tab switches show one list or the other.
 */
public class ScannerPresenter extends MusicPresenter {

    public void setActivity(Activity activity) {
        handleNotifyIntent(activity);
    }

    public void showMyMusic() {
        showLoading();
    }

    public void showMusicCut() {
        hideLoading();
    }
}
