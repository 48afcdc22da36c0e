/*
 * Controls the music-picking entry point. A stored boolean flag decides whether the host shows a
 * hint, and onPick launches SelectMusicActivity for a result. Construction also copies every asset
 * under "templates" into the work directory when the stored template version is not 2, so the
 * copied files are in place before the editor reads them.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cymevik.withmusic.videoshow.MainApplication;
import com.cymevik.withmusic.videoshow.features.music.SelectMusicActivity;
import com.cymevik.withmusic.videoshow.features.videoview.VideoViewActivity;

import java.io.File;
import java.io.IOException;

public class MusicPickerPresenter implements MusicPickerHandler {


    private MusicViewHost host;

    public MusicPickerPresenter(MusicViewHost host) {
        this.host = host;
        ensureTemplates();
    }

    @Override
    public void onResume(Activity activity) {
        BooleanPref guide = new AppPreferences(activity).getEditVideoMusicClicked();
        boolean isGuide = guide.get();
        // The hint stays VISIBLE until the flag is set, and only onPick sets it.
        if (!isGuide) {
            host.setVisibility(View.VISIBLE);
        } else {
            host.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPick(Activity activity) {

        BooleanPref guide = new AppPreferences(activity).getEditVideoMusicClicked();
        // The first pick stores true and hides the hint, so every later onResume keeps it GONE.
        if (!guide.get()) {
            guide.set(true);
            host.setVisibility(View.GONE);
        }


        Intent intent = new Intent(activity, SelectMusicActivity.class);
        intent.putExtra("from_activity", VideoViewActivity.class);

        // MusicController.onActivityResult checks this same 1035 code to pick up the returned
        // track.
        activity.startActivityForResult(intent, 1035);

    }

    private void ensureTemplates() {
        try {
            String[] names = MainApplication.getInstance().getAssets().list("templates");
            AppPreferences pref = new AppPreferences(MainApplication.getInstance());
            // Copying runs only while the stored version differs from 2. The version is written
            // after the whole loop, so a finished pass makes later constructions skip it.
            if (pref.getTemplateVersion().get() != 2) {
                for (String name : names) {
                    File file = new File(MainApplication.getWorkDir(), name);

                    // An existing file is deleted first, so the asset copy replaces the stale one.
                    if (file.exists()) {
                        file.delete();
                    }

                    AssetCopier.copyAsset("templates/" + name, file, MainApplication.getInstance().getAssets());
                }
                pref.getTemplateVersion().set(2);
            }
        } catch (IOException e) {
            // An IOException thrown before the version write leaves the version unchanged, so the
            // next construction tries the whole copy again.
            Logger.log(e);
        }
    }
}
