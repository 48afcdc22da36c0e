/*
 * Drives the template recording screen. It renders a chosen template's clips from the selected
 * photos into a live on-screen recorder and plays the template's music. On save it records the
 * same clips to a file and passes that file, with the music, to the exporter. onPreviewDone must
 * run before any recording or saving, since both startRecording and onSave hand a fresh
 * ClipSequence to unzipper.render. With music set, the recording stage fills progress from 0 to 80
 * and the export timer fills 80 to 100.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.cymevik.withmusic.videoshow.MainApplication;
import com.cymevik.withmusic.videoshow.features.gallery.entity.Thumb;
import com.cymevik.withmusic.videoshow.features.photomaker.activity.PhotoVideoActivity;
import com.cymevik.withmusic.videoshow.features.videoview.VideoViewActivity;
import com.cymevik.withmusic.videoshow.model.LocalVideo;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TemplateRecordPresenter implements MusicSelectionTarget, VideoExportListener, RecorderControl
{
    /**
     * Set in the static block: 8 below API 23 (M), 16 from M on. It scales the live recorder's
     * bit rate in init().
     */
    private static final int BITS_PER_PIXEL;
    private PhotoVideoActivity activity;
    private RecorderView view;
    private VideoExporter exporter;
    private BitmapRecorder previewRecorder;
    private Recorder recorder;
    private MusicControl player;
    /**
     * Clip duration of the last saved sequence; onExportStart takes one tenth of it as the span of
     * the export timer.
     */
    private int duration;
    private String outputPath;
    private int size;
    private List<Thumb> thumbs;
    private List<String> fileNames;
    private File zipFile;
    private int tenthDuration;
    private long startTime;
    private File workDir;
    private TemplateZipSource unzipper;
    private DefaultTemplateProviderFactory composer;
    private boolean initialized;
    private EffectResolver filterFactory;

    public TemplateRecordPresenter(PhotoVideoActivity activity, int size, List<Thumb> thumbs) {
        this.filterFactory = new EffectResolver() {
            // Only these two filter names resolve; any other name yields null.
            public GpuFilter resolve(String name) {
                if(name.equals("GPUImageSobelEdgeDetection")) {
                    return new SobelEdgeFilter();
                } else {
                    return name.equals("GPUImageSepiaFilter")?new SepiaFilter():null;
                }
            }
        };
        System.out.println("============== TemplateRecordPresenter");
        this.activity = activity;
        this.view = activity;
        this.size = size;
        this.thumbs = thumbs;
        this.init();
    }

    private void init() {
        this.player = new MusicController(this);
        this.exporter = new VideoExporter(this.activity, this);
        this.fileNames = new ArrayList<>();
        this.workDir = new File(MainApplication.getCacheDirectory(), "templateWork");
        this.workDir.mkdirs();
        List<String> names = new ArrayList<>();
        Iterator<Thumb> iterator = this.thumbs.iterator();

        // Thumb titles, in thumbs order, become the image names for both the composer and the
        // preloader.
        while(iterator.hasNext()) {
            Thumb thumb = iterator.next();
            names.add(thumb.getTitle());
        }

        // The bit rate grows with the square of size. For example, size 360 on API 23+ gives
        // 360 * 360 * 16 = 2,073,600.
        this.recorder = new Recorder(Bitmap.createBitmap(this.size, this.size, Bitmap.Config.ARGB_8888), 60, this.size * this.size * BITS_PER_PIXEL);
        // The live recorder's start hides the recording view state, and its finish shows that
        // state again and restarts the music.
        this.recorder.setListener(new RecorderListener() {
            public void onProgress(int current, int total) {
            }

            public void onFinished(boolean success) {

                view.setViewState(View.VISIBLE);
                player.restart();
            }

            public void onStarted() {

                view.setViewState(View.GONE);
            }

        });
        this.view.getMockView().setRecorder(this.recorder);
        // 2073600 equals 360 * 360 * 16, the same value the recorder bit rate gets for size 360 on
        // API 23+. Images are preloaded at 360x360, matching the 360 passed to loadTemplate().
        this.composer = new DefaultTemplateProviderFactory(2073600, names, new BitmapPreloader(names, 360, 360));
        this.composer.setEffectResolver(this.filterFactory);
        this.initialized = true;
    }

    private void startRecording() {
        // A running recording is stopped first, so each call begins with a fresh clip sequence.
        this.stopRecorderIfRecording();
        ClipSequence clips = new ClipSequence();
        clips.setRecorder(this.recorder);
        // The sequence is linked to the recorder and set as its frame callback before the template
        // fills it.
        this.recorder.setFrameCallback(clips);
        this.applyEffects(clips);
        this.view.getMockView().setRecorder(this.recorder);
        this.recorder.start();
        // Music is paused once recording starts; resumePlayback plays it again.
        this.player.pause();
    }

    private void applyEffects(ClipSequence clips) {
        try {
            this.unzipper.render(clips,this.composer);
        } catch (IllegalArgumentException e) {
            // Fewer photos than the template's minImageCount: the template is refused.
            Logger.log(e);
        }
    }

    public void onTemplateSelected(int index) {
    }

    public void onStart() {
        this.startRecording();
    }

    public void onPreviewDone(TemplateItem item) {
        this.zipFile = this.prepareAsset(item.getName() + ".zip");
        this.unzipper = new TemplateZipSource();

        try {
            // Load failures are only logged; the music stays as it was, and unzipper is still set.
            this.unzipper.loadTemplate(this.zipFile.getAbsolutePath(), this.workDir.getAbsolutePath(), 360);
            String templatePath = this.unzipper.getTemplatePath();
            // Music is set only when the template reports a non-empty path, which is wrapped as a
            // music model named Custom.
            if(!TextUtils.isEmpty(templatePath)) {
                this.player.setMusic(TemplateAudioModel.createTemplate(templatePath, "Custom", 0));
            }
        } catch (Exception e) {
            Logger.log(e);
        }

    }

    /**
     * Every result goes to the player first. Request code 1035 (the music picker) restarts recording only when music is
     * set.
     */
    public void onActivityResultRecorder(int requestCode, int resultCode, Intent data) {
        this.player.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case 1035:
                this.resumeAfterResult();
                return;
            default:
        }
    }

    private void resumeAfterResult() {
        // Without music, nothing restarts after the picker closes.
        if(this.player.getMusic() != null) {
            this.startRecording();
            this.player.pause();
        }

    }

    public void onToggleRecord() {
        // A visible view state leads to pausePlayback, which hides that state and either pauses a
        // running recorder or starts a new recording; any other state leads to resumePlayback.
        if(this.view.getViewState() == View.VISIBLE) {
            this.pausePlayback();
        } else {
            this.resumePlayback();
        }

    }

    /**
     * Starts a file export only when no preview recorder is running, so repeated calls during an
     * export are ignored. The bit rate is outputSize squared times 10.
     */
    public void onSave(final int outputSize) {
        System.out.println("============== TemplateRecordPresenter 2");
        if(this.previewRecorder == null || !this.previewRecorder.isRunning()) {
            // Resuming first shows the view, resumes the live recorder and plays the music before
            // the file recording starts.
            this.resumePlayback();
            this.outputPath = AssetCopier.defaultPath();
            // For an outputSize of 720 the bit rate is 720 * 720 * 10 = 5,184,000.
            this.previewRecorder = new BitmapRecorder(this.outputPath, Bitmap.createBitmap(outputSize, outputSize, Bitmap.Config.ARGB_8888), 30, outputSize * outputSize * 10);
            this.previewRecorder.setListener(new RecorderListener() {
                public void onStarted() {
                    // The dialog is dismissed only if it is shown and the activity is not
                    // finishing; resetRecorder runs in every case.
                    if(view.getProgressDialog() != null && view.getProgressDialog().isShowing()) {
                        if(!activity.isFinishing()) {
                            view.dismissDialog();
                        }
                    }

                    view.resetRecorder();
                }

                public void onFinished(boolean success) {
                    // A finished recording is wrapped as a LocalVideo at outputPath and exported
                    // with the current music; a failed one only closes the dialog.
                    if(success) {
                        LocalVideo video = new LocalVideo();
                        video.setPath(outputPath);
                        exporter.export(player.getMusic(), video);
                    } else {
                        if(view.getProgressDialog() != null && view.getProgressDialog().isShowing()) {
                            if(!activity.isFinishing()) {
                                view.dismissDialog();
                            }
                        }
                    }

                }

                public void onProgress(int current, int total) {
                    updatePreviewProgress(current, total);
                }

            });
            ClipSequence clips = new ClipSequence();
            clips.setRecorder(this.previewRecorder);
            this.previewRecorder.setFrameCallback(clips);
            this.applyEffects(clips);
            // Read after rendering, so it reflects the clips the template added.
            this.duration = clips.getDuration();
            this.previewRecorder.start();
        }
    }

    public void onStop() {
        this.stopRecorderIfRecording();
        this.player.pause();
    }

    public void onDestroy() {
        this.player.release();
    }

    public void select(AudioModel model) {
        // An empty or null song name hides the music content; otherwise the duration and title are
        // shown.
        if(TextUtils.isEmpty(model.getSongName())) {
            this.view.setContentVisibility(View.INVISIBLE);
        } else {
            this.view.setContentVisibility(View.VISIBLE);
            this.view.setDuration(model.getDuration());
            this.view.setTitle(model.getSongName());
        }

    }

    public void clear() {
        // Clearing uses GONE, where an empty song name in select uses INVISIBLE.
        this.view.setContentVisibility(View.GONE);
    }

    public int getVisibility() {
        // Reports the recording view state, not the visibility of the music content.
        return this.view.getViewState();
    }

    public void onExportStart() {
        // Without music no timer runs, since the recording stage already covers 0 to 100.
        if(this.player.getMusic() != null) {
            // For a duration of 10000, tenthDuration is 1000.
            this.tenthDuration = (int)((float)this.duration * 0.1F);
            this.startTime = System.currentTimeMillis();
            this.scheduleProgressUpdate();
        }

    }

    public void onExportResult(boolean success, LocalVideo video) {
        if(this.view.getProgressDialog() != null && this.view.getProgressDialog().isShowing()) {
            if(!this.activity.isFinishing()) {
                this.view.dismissDialog();
            }
        }

        if(success) {
            // On success the new file is scanned, opened in the video view, and this activity
            // finishes; on failure only the dialog closes.
            FileUtils.scanFile(this.activity, video.getPath());
            VideoViewActivity.startActivity(this.activity, video);
            this.activity.finish();
        }

    }

    private void stopRecorderIfRecording() {
        if(this.recorder.isRunning()) {
            this.recorder.stop(true);
        }

    }

    private void pausePlayback() {
        this.view.setViewState(View.GONE);
        // A running recorder is only paused; otherwise a new recording starts, which also pauses
        // the music.
        if(this.recorder.isRunning()) {
            this.recorder.pause();
        } else {
            this.startRecording();
        }

        this.player.pause();
    }

    private void resumePlayback() {
        this.view.setViewState(View.VISIBLE);
        this.recorder.resume();
        this.player.play();
    }

    private void scheduleProgressUpdate() {
        MainThread.getMainHandler().postDelayed(new Runnable() {
            public void run() {
                // Elapsed milliseconds are divided by tenthDuration, scaled by 20 and added to 80.
                // With tenthDuration 1000 and 500 ms elapsed, 100 * 0.5 * 0.2 = 10, which gives
                // 90; progress reaches 100 after 1000 ms.
                int progress = (int)(100.0F * (float)(System.currentTimeMillis() - startTime) / (float)tenthDuration * 0.2F) + 80;
                if(progress > 100) {
                    progress = 100;
                }

                if(view.getProgressDialog() != null && view.getProgressDialog().isShowing() && !activity.isFinishing()) {
                    view.updateProgress(progress);
                }

                // The timer reposts every 100 ms until progress reaches 100 or the dialog is no
                // longer showing.
                if(progress < 100 && view.getProgressDialog() != null && view.getProgressDialog().isShowing()) {
                    scheduleProgressUpdate();
                }

            }
        }, 100L);
    }

    private void updatePreviewProgress(int current, int total) {
        // Progress is the percentage of frames done: 50 of 200 gives 25, or 20 when music is set,
        // because the recording stage is then scaled to 0 to 80.
        int progress = (int)(100.0F * (float)current / (float)total);
        if(progress > 100) {
            progress = 100;
        }

        if(this.player.getMusic() != null) {
            progress = (int)((float)progress * 0.8F);
        }

        if(this.view.getProgressDialog() != null && this.view.getProgressDialog().isShowing() && !this.activity.isFinishing()) {
            this.view.updateProgress(progress);
        }

    }

    private File prepareAsset(String fileName) {
        File file = new File(MainApplication.getCacheDirectory(), fileName);
        // An existing cached file is reused as is; only a missing one is copied from the assets
        // under templates/.
        if(!file.exists()) {
            AssetCopier.copyAsset("templates/" + fileName, file, this.activity.getAssets());
        }

        return file;
    }

    static {
        int sdkInt = Build.VERSION.SDK_INT;
        BITS_PER_PIXEL = Build.VERSION_CODES.M > sdkInt?8:16;
    }
}
