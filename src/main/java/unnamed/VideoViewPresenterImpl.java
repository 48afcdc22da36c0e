/*
 * Drives a video preview screen: it builds a texture-view player for the current video, keeps the
 * screen's seek bar, time and play button in step with playback, and replaces the video's
 * soundtrack through a chain of tasks. The last position is kept in savedPosition, so a player
 * rebuilt on resume seeks back to it once media starts. A successful merge swaps in the merged
 * video and asks the screen to reopen with it. release must clear the player for resume to build a
 * new one.
 */
package unnamed;

import android.arch.lifecycle.Lifecycle;
import android.provider.MediaStore;
import android.util.Log;

import com.cymevik.withmusic.videoshow.features.photomaker.view.PlayerView;
import com.cymevik.withmusic.videoshow.features.videoview.VideoViewActivity;
import com.cymevik.withmusic.videoshow.model.LocalVideo;

public class VideoViewPresenterImpl implements VideoViewPresenter {
    private VideoViewActivity view;
    private TextureViewPlayer player;
    private TaskChain merger;
    private LocalVideo video;
    /**
     * Playback position in milliseconds; written on pause and on each progress tick, and set to
     * zero on completion and after a merge.
     */
    private int savedPosition;
    private PlayerView playerView;

    public VideoViewPresenterImpl(VideoViewActivity view, LocalVideo video, PlayerView playerView) {
        this.view = view;
        this.video = video;
        this.playerView = playerView;
    }

    @Override
    public void resume() {
        // A player that is still live means the screen came back without a release, so it is kept
        // instead of rebuilt.
        if (player != null && player.getPlayer() != null) {
            Log.d("VIDEOVIEW", "===> Not Resume");
        } else {
            Log.d("VIDEOVIEW", "===> DoResume");
            initPlayer();
            start();
        }
    }

    private void initPlayer() {
        Log.d("VIDEOVIEW", "InitVideoPlayer: " + video.getAudio());
        player = new TextureViewPlayer(playerView, video.getPath());
        player.setListener(new PlaybackListener() {
            @Override
            public void onMediaStart(int duration) {
                Log.d("VIDEOVIEW", "onMediaStart");

                view.setSeekMax(duration);
                // With audio attached, the title comes from the audio's songName. Otherwise it is
                // the file title minus ".mp4", and the audio duration falls back to the player's
                // duration.
                String title = video.getAudio() != null ? video.getAudio().getSongName() : video.getTitle().replace(".mp4", "");
                String audioDuration = AudioUtils.formatDuration(video.getAudio() != null ? video.getAudio().getDuration() : player.getPlayer().getDuration());
                String newDuration = AudioUtils.formatDuration(player.getPlayer().getDuration());
                view.setSongInfo(title, audioDuration, newDuration);
                // Restores the position from before a pause or rebuild; seekTo ignores 0, so a
                // fresh start plays from the beginning without seeking.
                seekTo(savedPosition);
            }

            @Override
            public void onPlayerRelease() {
                Log.d("VIDEOVIEW", "onPlayerRelease");
            }

            @Override
            public void onPlayerComplete() {
                Log.d("VIDEOVIEW", "onPlayerComplete");
                // Reset so that a rebuilt player starts from the beginning. The bar is filled to
                // the end while the time reads "0:00".
                savedPosition = 0;
                view.setPlayVisible(true);
                view.setSeekProgress(player.getPlayer().getDuration());
                view.setCurrentTime(AudioUtils.formatDuration(0));
            }

            @Override
            public void onProgress(int position) {
                // Updated on every tick, so savedPosition trails the playing position.
                savedPosition = position;
                view.setSeekProgress(position);
                view.setCurrentTime(AudioUtils.formatDuration(position));
            }

            @Override
            public void onPlayerError(int errorCode) {
                Log.d("VIDEOVIEW", "onPlayerError");
            }
        });
    }


    @Override
    public void start() {
        if (player == null) {
            return;
        }
        Log.d("VIDEOVIEW", "do Start Video");
        player.resume();
        view.setPlayVisible(false);
    }

    @Override
    public void pause() {
        if (player == null || player.getPlayer() == null) {
            return;
        }
        Log.d("VIDEOVIEW", "do Pause Video");
        player.pause();
        // The position is read after pausing, so it matches where playback stopped.
        savedPosition = player.getPlayer().getCurrentPosition();
        view.setPlayVisible(true);
    }

    @Override
    public void onStop() {

    }

    @Override
    public void showSharePopup() {
        view.showPopup();
    }

    @Override
    public void deleteVideo() {
        final String path = video.getPath();
        // The media store row is removed later through the main thread handler, while the file
        // deletes below run straight away.
        MainThread.getHandler().post(() -> {
            try {
                view.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{path});
            } catch (Exception e) {
                Logger.log(e);
            }
        });

        MediaUtils.deleteFile(path);
        MediaUtils.deleteFile(video.getPath());
    }

    @Override
    public void applyMusic(AudioModel audio) {
        if (audio == null) {
            return;
        }
        view.showLoading();
        // Pausing first stores savedPosition, which the failure branch uses when it restarts
        // playback.
        pause();
        mergeMusic(audio);
    }

    @Override
    public void togglePlayPause() {
        if (player == null || player.getPlayer() == null) {
            return;
        }

        if (player.getPlayer().isPlaying()) {
            pause();
        } else {
            start();
        }
    }

    @Override
    public void release() {
        if (player != null) {
            Log.d("VIDEOVIEW", "Release Player");
            player.release();
            player = null;
        }
    }

    @Override
    public void seekTo(int progress) {
        if (player == null || player.getPlayer() == null) {
            return;
        }

        // Accepts 1 up to the duration; 0 and anything past the end are ignored, so 5000 on a 3000
        // ms video does nothing.
        if (progress > 0 && progress <= player.getPlayer().getDuration()) {
            view.setSeekProgress(progress);
            player.seekTo(progress);
        }
    }

    private void mergeMusic(AudioModel audio) {
        Log.d("VIDEOVIEW", "merge music");
        merger = new TaskChain();
        merger.setCallback((success, exception, mergedVideo, outputPath) -> {
            // Cleared first, so the finished chain is no longer referenced whichever branch runs.
            merger = null;
            if (exception == null) {
                video = mergedVideo;
                // The merged file is announced to the media scanner before the screen reopens with
                // it.
                MediaUtils.scanMedia(view, video.getPath());
                savedPosition = 0;
                view.reopen(mergedVideo);
            } else {
                // The paused player is kept, so playback goes on with the old sound while the
                // screen is in front.
                Logger.log(exception);
                view.hideLoading();
                if (view.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    start();
                }
            }
        });

        // Tasks are added in this order: audio conversion, video merge, a merge step and a skip
        // task. prepare gets the current video paired with the new audio, plus the audio source's
        // destination path.
        if (audio != null) {
            merger.addTask(new AudioToMp4Converter(view));
            merger.addTask(new VideoMerger(view));
            merger.addTask(new VideoMergeStep()).addTask(new SkipMergeTask()).prepare(new LocalVideo(video.getPath(), audio), audio.getSource().getDestPath());
        }
    }
}
