/*
 * Controls the photo-slideshow screen. A ThumbClipBuilder turns the thumbs into transition tweens,
 * a Recorder plays them into a preview bitmap handed to the activity's mock view, and a
 * MusicController holds the audio track. Saving replays the same tweens plus a closing
 * single-thumb tween into a BitmapRecorder that writes a file. That file and the current music
 * then go to VideoExporter, and the listener callbacks drive a progress dialog. The view state,
 * VISIBLE or GONE, is the flag onToggleRecord branches on and that the music completion callback
 * reads.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.cymevik.withmusic.videoshow.MainApplication;
import com.cymevik.withmusic.videoshow.features.gallery.entity.Thumb;
import com.cymevik.withmusic.videoshow.features.photomaker.activity.PhotoVideoActivity;
import com.cymevik.withmusic.videoshow.features.videoview.VideoViewActivity;
import com.cymevik.withmusic.videoshow.model.LocalVideo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoVideoPresenter implements MusicSelectionTarget, VideoExportListener, RecorderControl {


    private RecorderView view;
    private PhotoVideoActivity activity;

    /**
     * Side length in pixels of the square preview bitmap.
     */
    private int size;
    private List<Thumb> thumbs;

    private Recorder recorder;
    private BitmapRecorder videoRecorder;

    private VideoExporter exporter;

    private MusicController music;

    private String outputPath;

    private ClipBuilder clipBuilder;

    /**
     * Set in onSave from the file sequence's durations; onExportStart turns a tenth of it into the
     * export progress time base.
     */
    private int totalSteps;

    /**
     * Milliseconds after export start at which the timed progress reaches 100, computed as
     * (int)(totalSteps * 0.1f).
     */
    private int stepWeight;

    /**
     * Wall-clock milliseconds at export start, used by schedulePercentUpdate.
     */
    private long startTime;

    public PhotoVideoPresenter(PhotoVideoActivity activity, int size, List<Thumb> thumbs) {
        System.out.println("============== RecorderPresenter");
        this.activity = activity;
        this.view = activity;
        this.size = size;
        this.thumbs = thumbs;
        setup();

    }

    private void setup() {
        clipBuilder = new ThumbClipBuilder(thumbs);
        music = new MusicController(this);
        // The bundled "Custom.mp4" model is selected at once, so a track and a player exist before
        // the user picks any music.
        TemplateAudioModel musicTemplate = copyTemplate("Custom.mp4");
        music.setMusic(musicTemplate);
        exporter = new VideoExporter(activity, this);
        recorder = new Recorder(Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888), 60, size * size * 10);
        recorder.setListener(new RecorderListener() {
            @Override
            public void onProgress(int current, int total) {

            }

            @Override
            public void onFinished(boolean success) {
                // When the preview ends, the view state returns to VISIBLE and the music restarts
                // from the beginning.
                view.setViewState(View.VISIBLE);
                music.restart();
            }

            @Override
            public void onStarted() {
                // While a preview runs, its start sets the view state to GONE.
                view.setViewState(View.GONE);
            }
        });
        view.getMockView().setRecorder(recorder);
    }


    @Override
    public void onStart() {
        startRecording();
    }

    @Override
    public void onToggleRecord() {


        // VISIBLE goes to pauseRecording, which sets GONE. Any other state goes to
        // resumeRecording, which sets VISIBLE. Repeated taps therefore alternate between the two.
        if (view.getViewState() == View.VISIBLE) {
            pauseRecording();
        } else {
            resumeRecording();
        }



    }



    private void pauseRecording() {
        view.setViewState(View.GONE);
        // A running preview is paused and discarded. An idle preview is started again from its
        // first clip instead. Music pauses in both cases.
        if (recorder.isRunning()) {
            recorder.pause();
            recorder.discard();
        } else {
            startRecording();
        }

        music.pause();
    }

    private void resumeRecording() {
        view.setViewState(View.VISIBLE);
        recorder.resume();

        music.play();
    }

    private void startRecording() {
        // Any running preview is stopped first, so the new ClipSequence is the only frame callback
        // the recorder drives.
        stopRecordingIfRunning();
        ClipSequence seq = new ClipSequence();
        seq.setRecorder(recorder);
        recorder.setFrameCallback(seq);
        // This is the builder's own list, refilled by build and setThumbs, so the preview uses the
        // most recent template choice.
        List<Tween> clips = clipBuilder.getFrames();

        seq.addClips(clips);
        recorder.start();
        // Music stays paused after a restart until resumeRecording or the finish callback plays
        // it.
        music.pause();
    }

    @Override
    public void onSave(int size) {
        System.out.println("============== RecorderPresenter 2");
        // A new export starts only when there is no file recorder or the last one has stopped, so
        // extra save taps during recording are ignored.
        if (videoRecorder == null || !videoRecorder.isRunning()) {
            resumeRecording();

            // outputPath is kept in a field because the finish callback below needs it to build
            // the LocalVideo.
            outputPath = AssetCopier.defaultPath();

            videoRecorder = new BitmapRecorder(outputPath, Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888), 30, size * size * 10);
            videoRecorder.setListener(new RecorderListener() {
                @Override
                public void onProgress(int current, int total) {
                    reportPercent(current, total);
                }

                @Override
                public void onFinished(boolean success) {
                    // On success the file and the current music go to the exporter. On failure
                    // only the progress dialog is dismissed.
                    if (success) {
                        LocalVideo video = new LocalVideo();
                        video.setPath(outputPath);
                        System.out.println("============== RecorderPresenter 2.1 " + music.getMusic());
                        exporter.export(music.getMusic(), video);

                    } else {
                        if (view.getProgressDialog() != null && view.getProgressDialog().isShowing() && !activity.isFinishing()) {
                            view.dismissDialog();
                        }
                    }
                }

                @Override
                public void onStarted() {
                    if (view.getProgressDialog() != null && view.getProgressDialog().isShowing() && !activity.isFinishing()) {
                        view.dismissDialog();
                    }
                    view.resetRecorder();
                }
            });

            ClipSequence seq = new ClipSequence();
            seq.setRecorder(videoRecorder);
            videoRecorder.setFrameCallback(seq);
            List<Tween> clips = clipBuilder.getFrames();

            seq.addClips(clips);

            // The file ends with one extra tween built from the thumb at view position 0.
            Tween tween = buildFromThumb();
            seq.addClip(tween);

            // The closing tween's duration is added to the sequence duration; onExportStart later
            // scales this total into the export time base.
            totalSteps = seq.getDuration() + tween.getDuration();

            videoRecorder.start();
        }
    }

    private void reportPercent(int frame, int frameCount) {
        // Frame 45 of 90 gives 50 percent. The result is capped at 100.
        int percent = (int) ((frame / (float) frameCount) * 100);
        percent = percent > 100 ? 100 : percent;

        if (music.getMusic() != null) {
            // With music, recording fills only 0 to 80 and the timed export fills 80 to 100. For
            // example, 50 becomes 40.
            percent = (int) (percent * 0.8f);
        }


        if (view.getProgressDialog() != null && view.getProgressDialog().isShowing() && !activity.isFinishing()) {
            view.updateProgress(percent);
        }
    }

    private Tween buildFromThumb() {
        NoTransition transition = new NoTransition();
        List<Thumb> thumbs = new ArrayList<>();
        // Only one thumb is passed, so buildSingle gets a null bottom source along with the
        // NoTransition.
        Thumb itemCurrent = view.getThumb(0);
        thumbs.add(itemCurrent);
        return clipBuilder.buildSingle(transition, thumbs);
    }

    @Override
    public void onTemplateSelected(int type) {
        // Every pair is rebuilt with one transition of the chosen type before the preview
        // restarts.
        clipBuilder.build(TransitionFactory.create(type), thumbs);
        startRecording();
    }

    @Override
    public void onPreviewDone(TemplateItem item) {
        // setThumbs gives each pair its own random transition.
        clipBuilder.setThumbs(thumbs);
        startRecording();
    }

    @Override
    public void onActivityResultRecorder(int requestCode, int resultCode, Intent data) {
        // The music controller handles the result first, so resumeAfterResult sees any newly
        // chosen track.
        music.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // For the music request, the preview restarts only when a track is set.
            case 1035: {
                resumeAfterResult();
            }
            break;
        }

    }

    @Override
    public void onStop() {
        stopRecordingIfRunning();
        music.pause();
    }

    private void resumeAfterResult() {
        if (music.getMusic() != null) {
            startRecording();
            music.pause();
        }
    }

    private void stopRecordingIfRunning() {
        if (recorder.isRunning()) {
            recorder.stop(true);
        }
    }


    @Override
    public void select(AudioModel dub) {
        // A track without a song name hides the info content (INVISIBLE keeps its space) and shows
        // no title or duration.
        if (TextUtils.isEmpty(dub.getSongName())) {
            view.setContentVisibility(View.INVISIBLE);
        } else {
            view.setContentVisibility(View.VISIBLE);
            view.setDuration(dub.getDuration());
            view.setTitle(dub.getSongName());
        }

    }

    @Override
    public void clear() {
        // GONE, unlike select's INVISIBLE, removes the content from the layout.
        view.setContentVisibility(View.GONE);
    }

    @Override
    public int getVisibility() {
        // This returns the recorder view state, not the content visibility; MusicController pauses
        // at the end of a track when it is GONE.
        return view.getViewState();
    }

    @Override
    public void onExportStart() {
        if (music.getMusic() != null) {
            // The timed progress runs only with music. For example, totalSteps 300 gives
            // stepWeight 30, so the dialog reaches 100 after 30 ms.
            stepWeight = (int) (totalSteps * 0.1f);
            startTime = System.currentTimeMillis();
            schedulePercentUpdate();
        }
    }

    private void schedulePercentUpdate() {

        MainApplication.postDelayed(new Runnable() {
            @Override
            public void run() {

                // With stepWeight 300 and 150 ms elapsed: 150/300*100*0.2 = 10, plus 80 gives 90.
                // At elapsed == stepWeight the value is exactly 100.
                int percent = (int) ((System.currentTimeMillis() - startTime) / (float) stepWeight * 100 * 0.2f) + 80;
                percent = percent > 100 ? 100 : percent;

                if (view.getProgressDialog() != null && view.getProgressDialog().isShowing() && !activity.isFinishing()) {
                    view.updateProgress(percent);
                }

                // The update reposts every 100 ms until it reaches 100 percent or the dialog is no
                // longer showing.
                if (percent < 100 &&
                        view.getProgressDialog() != null && view.getProgressDialog().isShowing()) {
                    schedulePercentUpdate();
                }

            }
        }, 100);


    }

    @Override
    public void onExportResult(boolean success, LocalVideo video) {
        if (view.getProgressDialog() != null && view.getProgressDialog().isShowing() && !activity.isFinishing()) {
            view.dismissDialog();
        }

        // On success the path is passed to FileUtils.scanFile, VideoViewActivity opens with the
        // video and this activity finishes. On failure only the dialog closes.
        if (success) {
            FileUtils.scanFile(activity, video.getPath());
            System.out.println("========== myVideo" + video.getAudio());
            VideoViewActivity.startActivity(activity, video);
            activity.finish();
        }

    }

    @Override
    public void onDestroy() {
        // This releases the music player; it does not stop the recorders.
        music.release();
    }

    private TemplateAudioModel copyTemplate(String file) {
        File targetFile = new File(MainApplication.getWorkDir(), file);
        // The template is copied only when the file is missing, while MusicPickerPresenter's
        // versioned pass deletes and replaces files.
        if (!targetFile.exists()) {
            AssetCopier.copyAsset("templates/" + file, targetFile, activity.getAssets());
        }
        return new TemplateAudioModel(targetFile.getAbsolutePath(), "Custom", 30000);
    }
}
