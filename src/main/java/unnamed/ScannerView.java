/*
 * Maps MusicView's generic calls onto the MP3-cutter home's own methods through default methods,
 * so an implementer writes only the seven abstract ones. The loading pair is used as a tab switch:
 * displayLoading shows the my-music tab and dismissLoading shows the cut tab.
 */
package unnamed;

import android.support.v4.app.Fragment;

import com.cymevik.withmusic.videoshow.model.Music;

import java.util.List;

/**
 * The MP3-cutter home as MusicPresenter drives it, under the screen's own names: each MusicView
 * call goes to its counterpart here.
 */
public interface ScannerView extends MusicView {
    void initFragments();

    void initSearchListener();

    void showMyMusicFragment();

    void showMusicCutFragment();

    void showMyMusicList(List<Music> musicList);

    void showMusicCutList(List<Music> musicList);

    void onFragmentCreated(Fragment fragment);

    @Override
    default void setupViews() {
        initFragments();
    }

    @Override
    default void setupListeners() {
        initSearchListener();
    }

    @Override
    default void displayLoading() {
        showMyMusicFragment();
    }

    @Override
    default void dismissLoading() {
        showMusicCutFragment();
    }

    /**
     * Music goes to the my-music list and sounds to the cut list, matching the tab each loading
     * call shows.
     */
    @Override
    default void showMusic(List<Music> musicList) {
        showMyMusicList(musicList);
    }

    @Override
    default void showSounds(List<Music> musicList) {
        showMusicCutList(musicList);
    }

    @Override
    default void showFragment(Fragment fragment) {
        onFragmentCreated(fragment);
    }
}
