/*
 * Holds the selected template track and a SimpleAudioPlayer for it, and reports each selection to
 * a MusicSelectionTarget. setMusic is the one path that replaces the track. It tells the target,
 * releases any earlier player and builds a new one on the track's destination path; a null track
 * only clears the target. The pause, play and restart calls do nothing until a player exists, and
 * release drops the player so a later setMusic starts fresh.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public class MusicController implements MusicControl {
    private SimpleAudioPlayer player;
    private MusicSelectionTarget target;
    private TemplateAudioModel music;

    public MusicController(MusicSelectionTarget selectionHost) {
        target = selectionHost;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the 1035 request with RESULT_OK is handled. The "music" extra is cast to
        // TemplateAudioModel, so another serializable type there would throw ClassCastException.
        if (requestCode == 1035 && resultCode == Activity.RESULT_OK) {
            music = (TemplateAudioModel) data.getSerializableExtra("music");
            setMusic(music);
        }
    }

    @Override
    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void play() {
        if (player != null) {
            player.play();
        }
    }

    @Override
    public void restart() {
        // play() runs before restart(), so the player is started and then rewound. With no player,
        // both calls are skipped.
        play();
        if (player != null) {
            player.restart();
        }
    }

    @Override
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public AudioModel getMusic() {
        return music;
    }

    @Override
    public void setMusic(TemplateAudioModel audioModel) {
        music = audioModel;
        if (music != null) {
            target.select(music);
            // The old player is released before the field is overwritten, so only one player holds
            // audio at a time.
            release();
            player = new SimpleAudioPlayer(music.getSource().getDestPath());
            player.setListener(new PlaybackListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onPosition(int position) {

                }

                @Override
                public void onVolume(int value) {

                }

                @Override
                public void onSeek(int progress) {
                }

                @Override
                public void onComplete() {

                    // When the track ends while the target's view state is GONE, playback is
                    // paused. In any other state this callback does nothing.
                    if (target.getVisibility() == View.GONE) {
                        player.pause();
                    }
                }
            });
        } else {
            // A null track leaves any existing player untouched and only clears the target's
            // display.
            target.clear();
        }
    }
}
