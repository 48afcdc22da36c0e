/*
 * Records camera video while an optional music track plays, and then turns the clip into a
 * finished video that opens in VideoViewActivity. onCreate reads the track from the intent and
 * measures its length, and each onResume creates a GLCameraView that records to a new timestamped
 * path unless cameraStopped is set. When the recorder reports onAudioAnalysisDone, music plays
 * from filterInputPath and a timer calls stopRecording after speedDurationMs. After the stop,
 * onEncodeFinished checks the file and either hands it to videoSpeedController, whose onFinished
 * result is then encoded, or merges it directly through a TaskChain. isRecording, cameraStopped,
 * speedMode and speedDurationMs are shared by the click handlers, the camera callbacks and the
 * lifecycle methods.
 */
package com.cymevik.withmusic.videoshow.features.recordvideo;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.cymevik.withmusic.videoshow.R;
import com.cymevik.withmusic.videoshow.base.BaseActivity;
import com.cymevik.withmusic.videoshow.features.recordvideo.adapter.FilterAdapter;
import com.cymevik.withmusic.videoshow.features.recordvideo.camera.GLCameraView;
import com.cymevik.withmusic.videoshow.features.recordvideo.speedy.SpeedyLayout;
import com.cymevik.withmusic.videoshow.features.recordvideo.timelapse.TimeLapseView;
import com.cymevik.withmusic.videoshow.features.videoview.VideoViewActivity;
import com.cymevik.withmusic.videoshow.model.LocalVideo;
import com.brilano.video.medialib.MediaApi;
import com.brilano.video.medialib.MediaInfo;

import java.io.File;

import unnamed.AudioModel;
import unnamed.AudioUtils;
import unnamed.CameraViewCallback;
import unnamed.ConvertProgressDialog;
import unnamed.EffectConfig;
import unnamed.EffectConfigs;
import unnamed.Logger;
import unnamed.MainThread;
import unnamed.MediaLibraryUtils;
import unnamed.MediaUtils;
import unnamed.PathFilterPair;
import unnamed.PlaybackListener;
import unnamed.RecordController;
import unnamed.RecordPresenter;
import unnamed.RecordView;
import unnamed.RecordingCallback;
import unnamed.SimpleAudioPlayer;
import unnamed.SkipMergeTask;
import unnamed.SpacingItemDecoration;
import unnamed.SpeedCallback;
import unnamed.SpeedController;
import unnamed.SpeedProcessor;
import unnamed.StorageUtils;
import unnamed.TaskChain;
import unnamed.VideoFilter;
import unnamed.VideoMerger;
import unnamed.VideoMergeStep;
import unnamed.ItemClickListener;
import unnamed.OrientationDetector;
import unnamed.OrientationListener;

public class RecordActivity extends BaseActivity implements
        RecordView,
        CameraViewCallback,
        RecordingCallback,
        ItemClickListener,
        SpeedCallback,
        OrientationListener {

    //  ============================
    //  UI Components
    //  ============================

    @BindView(R.id.iv_toolbar_logo)
    AppCompatImageView mIvToolbarLogo;
    @BindView(R.id.layout_record)
    FrameLayout        mLayoutRecord;
    @BindView(R.id.rv_filter)
    RecyclerView       mRvFilter;
    @BindView(R.id.ib_record)
    ImageButton        mIbRecord;
    @BindView(R.id.ib_switch_camera)
    ImageButton        mIbSwitchCamera;
    @BindView(R.id.ib_filter)
    ImageButton        mIbFilter;
    @BindView(R.id.layout_bottom)
    View               mLayoutBottom;
    @BindView(R.id.layout_toolbar)
    View               mLayoutToolbar;
    @BindView(R.id.view_speedy)
    SpeedyLayout       mSpeedyView;
    @BindView(R.id.tv_timelapse)
    TimeLapseView      mTvTimeLapse;

    //  ============================
    //  Data fields
    //  ============================

    private Handler                  handler;
    /**
     * Stays null when the intent carries no "music" extra; recording then calls
     * startRecording(true) and the encode chain omits VideoMerger.
     */
    private AudioModel               music;
    private String                   musicPath;
    private SimpleAudioPlayer        musicPlayer;
    /**
     * Delay before the auto-stop, in milliseconds: the track length scaled by the chosen speed,
     * with 0 meaning not yet known.
     */
    private long                     speedDurationMs;
    /**
     * Unscaled track length that selectSpeed scales from, so that picking speeds repeatedly never
     * compounds the factors.
     */
    private long                     musicDurationMs;
    /**
     * While true, resumeCamera does not create a new camera view; stopRecording and a pause during
     * recording set it, and startRecording and onEncodeFinished clear it.
     */
    private boolean                  cameraStopped;
    /**
     * Held across camera recreation: each new camera view receives it through setRecordConfig, and
     * the filter list also applies it live.
     */
    private VideoFilter              filterType      = EffectConfigs.DEFAULT;
    private boolean                  isFilterShown   = false;
    private boolean                  isFrontCamera;
    private boolean                  isPortrait      = true;
    private boolean                  isRecording     = false;
    /**
     * -1 until a speed is chosen; onItemClick compares against it so an MP3 track ignores a
     * repeated tap on the same speed.
     */
    private int                      selectedSpeedId = -1;
    /**
     * Ranges over 0 to 4, from epic to time-lapse, with 2 for normal; processRecordedVideo maps it
     * to a video transform.
     */
    private int                      speedMode;
    private OrientationDetector      orientationDetector;
    private GLCameraView             cameraView;
    /**
     * Non-null exactly while an auto-stop is pending, which keeps at most one timer posted.
     */
    private Runnable                 autoStopTask;
    private ConvertProgressDialog    loadingDialog;
    /**
     * Non-null while a merge chain is running, so onDestroy can cancel it.
     */
    private TaskChain                encodeTask;
    private SpeedController          videoSpeedController;
    private RecordController         musicSpeedController;
    //  ============================
    //  Private fields
    //  ============================
    private String                   filterInputPath;
    private MediaInfo                audioInfo;
    /**
     * Starts as the camera's record target, and onFinished replaces it with the speed-processed
     * file before encoding.
     */
    private String                   outputPath;
    private String                   tempFileName;

    @OnClick({
            R.id.iv_toolbar_logo,
            R.id.layout_record,
            R.id.ib_record,
            R.id.ib_switch_camera,
            R.id.ib_filter
    })
    public void onViewClicked(View view) {
        // The record button toggles on isRecording, and a tap on the camera area only closes an
        // open filter list.
        switch (view.getId()) {
            case R.id.ib_filter:
                isFilterShown = !isFilterShown;
                showFilterList(isFilterShown);
                break;
            case R.id.ib_record:
                if (isRecording)
                    stopRecording();
                else
                    startRecording();
                break;
            case R.id.ib_switch_camera:
                switchCamera();
                break;
            case R.id.layout_record:
                if (isFilterShown) {
                    isFilterShown = false;
                    showFilterList(false);
                }
                break;
            case R.id.iv_toolbar_logo:
                finish();
                break;
        }
    }

    //  ============================
    //  UI Initialization
    //  ============================

    @Override
    protected void initViews() {
        mLayoutToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        mIvToolbarLogo.setImageResource(R.drawable.toolbar_ic_back_black);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display on so a long recording is not interrupted by screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        readMusicIntent();                  // Access passed music content

        AudioUtils.requestFocus(this);

        // Prepare handler to send event later on main thread
        handler = MainThread.getHandler();

        // Prepare orientation sensor for camera recording
        orientationDetector = new OrientationDetector(getApplicationContext(), isPortrait);
        // The detector starts with the current isPortrait, and its listener callback updates the
        // field between recordings.
        orientationDetector.setListener(this);

        // Prepare further UI components
        initControls();

        // Prepare music speed processor
        musicSpeedController = new RecordPresenter(this);

        // Prepare recorded video speed processor
        videoSpeedController = new SpeedProcessor(this);

        // Reset default speed
        speedMode = 2;
    }

    /**
     * Each call builds a fresh, non-cancelable dialog and replaces the field; openVideoView or
     * showRecordError dismisses it once the encode ends.
     */
    public void showLoadingDialog() {
        loadingDialog = new ConvertProgressDialog(this);
        loadingDialog.setMessage(getString(R.string.all_text_loading));
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    //  ============================
    //  Life Cycle
    //  ============================

    @Override
    protected void onResume() {
        MediaLibraryUtils.scanLibrary(this);
        super.onResume();

        // Orientation tracking runs only outside recording; enterRecordingMode stops it again.
        orientationDetector.startListening();
        resumeCamera();
    }

    @Override
    public void onBackPressed() {
        if (isFilterShown) {
            isFilterShown = false;
            showFilterList(false);
            return;
        }
        super.onBackPressed();
    }

    /**
     * If the screen leaves mid-recording, the recording is abandoned: the timer and music stop,
     * and cameraStopped keeps onResume from replacing the camera view.
     */
    @Override
    protected void onPause() {
        exitRecordingMode();
        orientationDetector.stopListening();

        if (isRecording) {
            cancelAutoStop();
            cameraStopped = true;
            isRecording = false;
            stopMusic();
            cameraView.setPaused(false);
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling first keeps the chain from delivering a result to an activity that is already
        // destroyed.
        if (encodeTask != null) {
            encodeTask.cancel();
            encodeTask = null;
        }

        deleteTempFiles();

        if (musicSpeedController != null)
            musicSpeedController.release();

        if (videoSpeedController != null)
            videoSpeedController.release();

        // The dialog is shown only after stopRecording, so it can be null here.
        if (loadingDialog != null) {
            loadingDialog.hide();
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_record;
    }

    //  ============================
    //  Public APIs
    //  ============================

    @Override
    public void onPreviewStarted() {
    }

    @Override
    public void onPreviewStopped() {
    }

    //  ============================
    //  Internal methods
    //  ============================

    private void initControls() {
        setupFilterList();
        mSpeedyView.setClickListener(this);
    }

    private void resumeCamera() {
        if (!cameraStopped)
            startCameraView();
    }

    /**
     * Each camera gets a timestamped output file; if the path cannot be built, or its parent
     * directory does not exist, the activity finishes.
     */
    private void prepareOutputPath() {
        tempFileName = StorageUtils.timestamp();
        try {
            outputPath = StorageUtils.getRecordPath(tempFileName);
        } catch (Exception e) {
            Logger.log(e);
            finish();
            return;
        }

        File parent = new File(outputPath).getParentFile();
        if (!parent.exists())
            finish();
    }

    /**
     * The list starts hidden; tapping a filter redraws the list, stores the choice and applies it
     * to the live camera if one exists.
     */
    private void setupFilterList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mRvFilter.setVisibility(View.GONE);
        mRvFilter.setLayoutManager(layoutManager);
        mRvFilter.addItemDecoration(new SpacingItemDecoration(12));
        FilterAdapter adapter = new FilterAdapter(getApplicationContext(), FilterAdapter.filters[0]);
        mRvFilter.setAdapter(adapter);
        adapter.setFilterListener(filter -> {
            adapter.notifyDataSetChanged();
            filterType = filter;
            if (cameraView != null)
                cameraView.applyFilter(filterType);
        });
    }

    /**
     * The old view's callbacks are cleared before removal so it cannot report into this activity
     * afterwards; the new view goes at index 0, beneath the overlay children of mLayoutRecord.
     */
    private void startCameraView() {
        // Discard previous camera
        if (cameraView != null) {
            cameraView.setCameraViewCallback(null);
            cameraView.setVideoRecorderCallback(null);
            mLayoutRecord.removeView(cameraView);
        }

        // Prepare output path where this new camera will record video to
        prepareOutputPath();

        // Create new camera view
        GLCameraView cameraView = (GLCameraView) LayoutInflater.from(this).inflate(R.layout.view_gl_camera, mLayoutRecord, false);
        mLayoutRecord.addView(cameraView, 0);

        // Update necessary fields
        this.cameraView = cameraView;
        cameraView.setPortrait(isPortrait);
        cameraView.setFaceFront(isFrontCamera);
        cameraView.setCameraViewCallback(this);
        cameraView.setVideoRecorderCallback(this);
        cameraView.setRecordConfig(new PathFilterPair(outputPath, filterType));

        // Update UI state
        mIbSwitchCamera.setVisibility(View.VISIBLE);
        mIbFilter.setVisibility(View.VISIBLE);
        mTvTimeLapse.setVisibility(View.GONE);
        mIbRecord.setVisibility(View.VISIBLE);
    }

    /**
     * The hide and show cycle makes the view reopen with the new facing; nothing happens before
     * the first camera exists.
     */
    private void switchCamera() {
        if (cameraView == null)
            return;

        isFrontCamera = !isFrontCamera;
        cameraView.setFaceFront(isFrontCamera);
        cameraView.hideView();
        cameraView.showView();
    }

    private void showFilterList(boolean show) {
        mRvFilter.setVisibility(show ? View.VISIBLE : View.GONE);
        mIbFilter.setImageResource(show ?
                R.drawable.record_ic_btnfilter_selected :
                R.drawable.record_ic_btnfilter_normal);
    }

    /**
     * Files of 20 KiB (20480 bytes) or less count as a failed recording; for example, modes 0 and
     * 4 apply a factor of 2, modes 1 and 3 a factor of 1, and mode 2 skips processing and encodes
     * at once.
     */
    private void processRecordedVideo() {
        File src = new File(outputPath);
        if (src.exists() && src.length() > 20 * 1024L) {
            switch (speedMode) {
                case 0:
                    videoSpeedController.decelerateVideo(outputPath, 2);
                    break;
                case 1:
                    videoSpeedController.decelerateVideo(outputPath, 1);
                    break;
                case 2:
                    startVideoEncode();
                    break;
                case 3:
                    videoSpeedController.accelerateVideo(outputPath, 1);
                    break;
                case 4:
                    videoSpeedController.accelerateVideo(outputPath, 2);
                    break;
            }

        } else {
            showRecordError();
        }
    }

    /**
     * The callback clears encodeTask, then either reports the error or scans the result into the
     * media store and opens it.
     */
    private void startVideoEncode() {
        encodeTask = new TaskChain();
        encodeTask.setCallback((task, exception, resultVideo, resultPath) -> {
            encodeTask = null;

            if (exception != null) {
                Logger.log(exception);
                showRecordError();
                return;
            }

            MediaUtils.scanMedia(this, resultVideo.getPath());
            openVideoView(resultVideo);
        });

        // With music, VideoMerger runs first, then VideoMergeStep and SkipMergeTask; musicPath is
        // null when no track was given.
        LocalVideo video = new LocalVideo(outputPath, music);

        if (music != null) {
            Log.d("JDOE", "Audio: " + music.getSongName());
            encodeTask.addTask(new VideoMerger(this));
        }

        encodeTask.addTask(new VideoMergeStep())
                .addTask(new SkipMergeTask())
                .prepare(video, musicPath);
    }

    private void openVideoView(LocalVideo video) {
        loadingDialog.dismiss();
        VideoViewActivity.startActivity(this, video);
        finish();
    }

    private void showRecordError() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
        Toast.makeText(this, getString(R.string.record_error), Toast.LENGTH_SHORT).show();
    }

    /**
     * Example with a 30000 ms track: time-lapse gives 90000 ms, fast 60000, normal 30000, slow
     * 15000 and epic 10000. The music transform runs opposite to the later video transform and
     * only when isUserAction is true. Normal restores filterInputPath to the original track, while
     * the other speeds wait for onFilterInputPathReady.
     */
    private void selectSpeed(int id, boolean isUserAction) {
        selectedSpeedId = id;

        switch (id) {
            case R.id.tv_lapse:
                mSpeedyView.selectLapse();
                speedMode = 4;
                speedDurationMs = musicDurationMs * 3L;

                if (isUserAction)
                    musicSpeedController.decelerateMusic(musicPath, 2);

                break;
            case R.id.tv_fast:
                mSpeedyView.selectFast();
                speedMode = 3;
                speedDurationMs = musicDurationMs * 2L;

                if (isUserAction)
                    musicSpeedController.decelerateMusic(musicPath, 1);

                break;
            case R.id.tv_norm:
                mSpeedyView.selectNormal();
                speedMode = 2;
                filterInputPath = musicPath;
                speedDurationMs = musicDurationMs;
                break;
            case R.id.tv_slow:
                mSpeedyView.selectSlow();
                speedMode = 1;
                speedDurationMs = (musicDurationMs / 2L);

                if (isUserAction)
                    musicSpeedController.accelerateMusic(musicPath, 1);

                break;
            case R.id.tv_epic:
                mSpeedyView.selectEpic();
                speedMode = 0;
                speedDurationMs = (musicDurationMs / 3L);

                if (isUserAction)
                    musicSpeedController.accelerateMusic(musicPath, 2);

                break;
        }
    }

    /**
     * isRecording must be set before enterRecordingMode, because that method draws the record icon
     * from the field.
     */
    private void startRecording() {
        // Prevent user recording when camera is not ready yet
        // or failed to initialize at all
        if (!cameraView.isStarted() || cameraView.isFailed())
            return;

        isRecording = true;
        cameraStopped = false;
        enterRecordingMode();

        // Music is not started here; it begins in onAudioAnalysisDone.
        cameraView.startRecording(music == null);
    }

    /**
     * Called from the record button and from the auto-stop timer. The loading dialog stays up
     * until onEncodeFinished and the encode chain finish, or until an error is shown.
     */
    private void stopRecording() {
        isRecording = false;
        cameraStopped = true;
        exitRecordingMode();
        cancelAutoStop();
        stopMusic();
        showLoadingDialog();

        cameraView.setPaused(true);
    }

    private void updateRecordIcon(boolean isRecording) {
        mIbRecord.setImageResource(isRecording ?
                R.drawable.record_ic_pauserecord :
                R.drawable.record_ic_record);
    }

    //  ============================
    //  Play music data
    //  ============================

    private void readMusicIntent() {
        // When the extra is missing, music.toString() throws and the exception is logged, so
        // setMusic never runs and musicPath and filterInputPath stay null.
        try {
            music = (AudioModel) getIntent().getSerializableExtra("music");
            System.out.println("============= " + music.toString());
            setMusic(music);
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    private void setMusic(AudioModel music) {
        this.music = music;
        if (music != null) {
            setMusicPath(music);
        }

        // Playback uses the original track until a speed transform reports a processed path.
        filterInputPath = musicPath;
        Log.d("JDOE", "Path: " + filterInputPath);
        Log.d("JDOE", "Current Path: " + musicPath);
    }

    private void setMusicPath(AudioModel music) {
        this.musicPath = music.getSource().getPath();
        loadMusicDuration(music);
    }

    /**
     * MediaApi reports seconds, so 12.5 becomes 12500 ms; otherwise a positive model duration is
     * used, and failing both, speedDurationMs stays 0 until the player's onDuration supplies it.
     */
    private void loadMusicDuration(AudioModel music) {
        audioInfo = new MediaApi().getAudioInfo(music.getSource().getPath());
        if (audioInfo != null)
            this.speedDurationMs = (long) (audioInfo.getDuration() * 1000.0);
        else if (music.getDuration() > 0)
            this.speedDurationMs = music.getDuration();

        musicDurationMs = speedDurationMs;
    }

    /**
     * Releasing the previous player first keeps only one track playing, and the auto-stop is armed
     * together with playback.
     */
    private void startMusic() {
        if (music != null) {
            stopMusic();
            playMusic(filterInputPath);
            scheduleAutoStop();
        }
    }

    private void playMusic(String path) {
        musicPlayer = new SimpleAudioPlayer(path);
        musicPlayer.setListener(new PlaybackListener() {
            @Override
            public void onDuration(int duration) {
                // Fills in the duration only when none was measured earlier; scheduleAutoStop
                // ignores the call if a timer is already pending.
                if (speedDurationMs < 1) {
                    speedDurationMs = duration;
                    scheduleAutoStop();
                }
            }

            @Override
            public void onPlay() { }

            @Override
            public void onProgress(int position) { }

            @Override
            public void onPause() { }

            @Override
            public void onSeek(int position) { }
        });

        musicPlayer.start();
    }

    private void stopMusic() {
        if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer = null;
        }
    }

    private void scheduleAutoStop() {
        // Without a known duration (under 1 ms), no timer is set, and the recording runs until it
        // is stopped by hand.
        if (autoStopTask != null || speedDurationMs < 1)
            return;

        autoStopTask = () -> {
            // The field is cleared first so that cancelAutoStop inside stopRecording finds nothing
            // left to remove.
            autoStopTask = null;
            stopRecording();
        };
        handler.postDelayed(autoStopTask, speedDurationMs);
    }

    private void cancelAutoStop() {
        if (autoStopTask == null)
            return;

        handler.removeCallbacks(autoStopTask);
        autoStopTask = null;
    }

    /**
     * Stopping orientation updates freezes isPortrait for the length of the recording.
     */
    private void enterRecordingMode() {
        mLayoutBottom.setBackgroundColor(
                ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
        mLayoutToolbar.setBackgroundColor(
                ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));

        orientationDetector.stopListening();

        isFilterShown = false;
        showFilterList(false);

        updateRecordIcon(isRecording);
        mIvToolbarLogo.setImageResource(R.drawable.toolbar_ic_back_white);
        mIbFilter.setVisibility(View.GONE);
        mIbSwitchCamera.setVisibility(View.GONE);
        mRvFilter.setVisibility(View.GONE);
        mSpeedyView.setVisibility(View.INVISIBLE);
        mTvTimeLapse.setVisibility(View.VISIBLE);
    }

    /**
     * The filter list is made visible and then hidden again by showFilterList(false), so it ends
     * up closed.
     */
    private void exitRecordingMode() {
        updateRecordIcon(false);

        mLayoutBottom.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        mLayoutToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        mIvToolbarLogo.setImageResource(R.drawable.toolbar_ic_back_black);

        mIbSwitchCamera.setVisibility(View.VISIBLE);
        mIbFilter.setVisibility(View.VISIBLE);
        mRvFilter.setVisibility(View.VISIBLE);
        mSpeedyView.setVisibility(View.VISIBLE);
        mTvTimeLapse.setVisibility(View.GONE);

        isFilterShown = false;
        showFilterList(false);
    }

    /**
     * Runs through MainThread.post, and any failure while clearing the record directory is only
     * logged.
     */
    private void deleteTempFiles() {
        MainThread.post(() -> {
            try {
                File recordDir = StorageUtils.getRecordDirNamed(null);
                String path = recordDir.getAbsolutePath();
                MediaUtils.deleteDirectory(path, false);
            } catch (Exception e) {
                Logger.log(e);
            }
        });
    }

    //  ============================
    //  Callback methods
    //  ============================

    @Override
    public void onFilterInputPathReady(String path) {
        // The music played later comes from this path instead of the original file.
        this.filterInputPath = path;
    }

    @Override
    public void onFinished(String path) {
        // Receives the speed-processed clip, and encoding continues from that file instead of the
        // raw recording.
        this.outputPath = path;
        startVideoEncode();
    }

    @Override
    public void onError() {
        showRecordError();
    }

    @Override
    public void onException(Exception e) {
        // Only a RuntimeException triggers a switch to the other camera facing; other exceptions
        // are just logged.
        Logger.log(e);

        if (e instanceof RuntimeException)
            switchCamera();
    }

    @Override
    public void onStateChanged(boolean started, boolean paused) {
        // Three cases: fully stopped ends the music and timer; started but not paused resets the
        // UI to idle; paused, whether started or not, shows recording mode.
        if (!started && !paused) {
            cancelAutoStop();
            stopMusic();
        } else if (started && !paused) {
            isRecording = false;
            cameraStopped = true;
            exitRecordingMode();
        } else if (paused) {
            isRecording = true;
            cameraStopped = false;
            enterRecordingMode();
        }
    }

    @Override
    public void onEncodeFinished(boolean success) {
        // Clearing the flag lets the next onResume create a fresh camera view.
        cameraStopped = false;

        if (success)
            processRecordedVideo();
        else
            showRecordError();
    }

    @Override
    public void onAudioAnalysisDone() {
        // Playback and the auto-stop timer begin only once the encoder has started.
        startMusic();
    }

    @Override
    public void onOrientationChanged(int degree) {
        // isPortrait takes the value of isLandscape(), and the next startCameraView passes it to
        // setPortrait.
        isPortrait = orientationDetector.isLandscape();
    }

    @Override
    public void onItemClick(View view) {
        int id = view.getId();

        // Non-MP3 tracks, and the normal speed, always reselect with music processing; for an MP3,
        // a different speed is reselected without processing, and a repeated tap does nothing.
        if (!AudioUtils.isMp3File(musicPath) || id == R.id.tv_norm) {
            selectSpeed(id, true);
        } else if (selectedSpeedId != id) {
            selectSpeed(id, false);
        }
    }
}
