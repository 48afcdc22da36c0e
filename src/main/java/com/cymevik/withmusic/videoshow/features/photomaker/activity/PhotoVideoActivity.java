/*
 * Editing screen that turns a list of photos into a video preview with transitions, a theme and
 * music, and saves it. Two RecorderControl presenters share the photo list: customMaker for
 * transition previews and presetMaker for template themes. currentMaker names whichever one is
 * active, and onStart, onStop, record toggles, activity results and saves go to it. Picking a
 * transition switches to customMaker, and picking a theme chooses a maker by ProjectType in
 * applyTheme. The presenters call back through the RecorderView and MusicViewHost methods for the
 * preview view, song info and a percent progress dialog, and a phone-state listener toggles the
 * preview on a ringing call.
 */
package com.cymevik.withmusic.videoshow.features.photomaker.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cymevik.withmusic.videoshow.R;
import com.cymevik.withmusic.videoshow.base.BaseActivity;
import com.cymevik.withmusic.videoshow.features.gallery.entity.Thumb;
import com.cymevik.withmusic.videoshow.features.photomaker.adapter.ThemeListAdapter;
import com.cymevik.withmusic.videoshow.features.photomaker.adapter.TransitionListAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.NotificationHelper;
import unnamed.StorageUtils;
import unnamed.ThemeCatalog;
import unnamed.MainThread;
import unnamed.TransitionFactory;
import unnamed.MusicPickerHandler;
import unnamed.MusicViewHost;
import unnamed.RecorderControl;
import unnamed.RecorderView;
import unnamed.MusicPickerPresenter;
import unnamed.PhotoVideoPresenter;
import unnamed.TemplateRecordPresenter;
import unnamed.TemplateItem;
import unnamed.FileUtils;
import unnamed.ProjectType;
import unnamed.PercentProgressDialog;
import unnamed.Logger;
import unnamed.AudioUtils;

public class PhotoVideoActivity extends BaseActivity implements MusicViewHost, RecorderView {
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    @BindView(R.id.view_transition)
    ViewGroup mViewTransition;
    @BindView(R.id.view_theme)
    ViewGroup mViewTheme;
    @BindView(R.id.view_choose_music)
    ViewGroup mViewChooseMusic;
    @BindView(R.id.tv_song_title)
    TextView mTvSongTitle;
    @BindView(R.id.tv_song_duration)
    TextView mTvSongDuration;
    @BindView(R.id.mock_recorder_view)
    MockView mMockRecorderView;

    private TransitionListAdapter transitionAdapter;
    private ThemeListAdapter themeAdapter;
    /**
     * Created in loadData; customMaker also receives every transition selection, whichever maker
     * is current.
     */
    private RecorderControl customMaker;
    private RecorderControl presetMaker;
    /**
     * Starts as customMaker and is switched by the transition listener and by applyTheme, each of
     * which stops the old maker first.
     */
    private RecorderControl currentMaker;

    private PercentProgressDialog progressDialog;

    /**
     * Intent extra key written by start and read by loadData.
     */
    private static final String PHOTO_LIST = "PHOTO_LIST";
    /**
     * start never sets this flag, so its intents read false here and no notification is cancelled.
     */
    private static final String IS_FROM_NOTIFY = "IS_FROM_NOTIFY";
    /**
     * Passed to both presenters when they are created and to onSave.
     */
    public static final int VIDEO_WIDTH = 360;

    private MusicPickerHandler musicPicker;

    private List<Thumb> photos;

    private View musicTab;

    private RecyclerView transitionList;

    private RecyclerView themeList;

    private ImageView playButton;

    /**
     * Kept so onDestroy can unregister the same instance.
     */
    private PhoneStateListener phoneStateListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    @Override
    protected void setupToolbar() {
        mTvToolbarTitle.setText(R.string.video_maker_toolbar_title);
        // The option view is the save action, which the view binding connects to saveVideo.
        findViewById(R.id.tv_toolbar_option).setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_video;
    }

    @OnClick(R.id.iv_toolbar_logo)
    void backAction() {
        finish();
    }

    private void init() {
        // Keeps the display awake while the preview plays or the video saves.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // initLists must come first, because loadData fills the adapters it creates and calls
        // selectTransition, which uses transitionAdapter.
        initLists();
        loadData();
        handleNotifyIntent();
        listenPhoneState();
    }

    private void initLists() {
        RecyclerView.LayoutManager layoutManager;

        // Taps on the preview go to whichever maker is current when the tap happens, not to the
        // one current when the listener was set.
        mMockRecorderView.setOnClickListener((v) -> currentMaker.onToggleRecord());
        musicTab = findViewById(R.id.music_tab);
        playButton = findViewById(R.id.play_button);
        themeList = findViewById(R.id.theme_list);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        themeList.setLayoutManager(layoutManager);
        themeAdapter = new ThemeListAdapter(this);
        // Clearing both adapters first leaves only the chosen theme marked, never a theme and a
        // transition at once.
        themeAdapter.setListener((view, position) -> {
            clearSelections();
            selectTheme(position);
        });
        themeList.setAdapter(themeAdapter);
        transitionList = findViewById(R.id.transition_list);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        transitionList.setLayoutManager(layoutManager);
        transitionAdapter = new TransitionListAdapter(this);
        transitionAdapter.setListener((v, position) -> {
            clearSelections();
            // The old maker is stopped, then customMaker becomes current and selectTransition
            // passes it the new transition.
            if (currentMaker != null) {
                currentMaker.onStop();
            }
            currentMaker = customMaker;
            selectTransition(position);
        });

        // Marks the transition tab as selected to match the transition list shown at start.
        mViewTransition.setSelected(true);

        transitionList.setAdapter(transitionAdapter);
    }

    private void applyTheme(TemplateItem item) {
        if (currentMaker != null) {
            currentMaker.onStop();
        }

        // Custom themes run on customMaker, and every other ProjectType runs on presetMaker.
        if (item.getType() == ProjectType.Custom) {
            currentMaker = customMaker;
        } else {
            currentMaker = presetMaker;
        }

        // Example: when customMaker is current and a preset item is chosen, the calls are
        // customMaker.onStop, presetMaker.onStop, presetMaker.onPreviewDone(item), then
        // presetMaker.onStart.
        currentMaker.onStop();
        currentMaker.onPreviewDone(item);
        currentMaker.onStart();
    }

    private void loadData() {
        themeAdapter.setThemes(ThemeCatalog.getThemes());
        // Null if the intent lacks the extra; both presenters and getThumb use this same list.
        photos = getIntent().getParcelableArrayListExtra(PHOTO_LIST);
        customMaker = new PhotoVideoPresenter(this, VIDEO_WIDTH, photos);
        presetMaker = new TemplateRecordPresenter(this, VIDEO_WIDTH, photos);
        musicPicker = new MusicPickerPresenter(this);
        // The picker's onResume is called once here, not from the activity's own onResume.
        musicPicker.onResume(this);
        transitionAdapter.setTransitions(TransitionFactory.getAll());

        // Default state is customMaker with transition 0; onResume then starts it.
        currentMaker = customMaker;
        selectTransition(0);
    }

    private void handleNotifyIntent() {
        if (getIntent() != null) {
            boolean notifyExtra = getIntent().getBooleanExtra(IS_FROM_NOTIFY, false);
            if (notifyExtra) {
                NotificationHelper.getInstance(this).cancel();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, which starts the first preview.
        currentMaker.onStart();
    }

    @Override
    public MockView getMockView() {
        return mMockRecorderView;
    }

    private void releaseResources() {
        // The delete runs as a task posted through MainThread, and any exception is only logged,
        // so this cleanup cannot abort onDestroy.
        MainThread.post(() -> {
            try {
                FileUtils.deleteDirectory(StorageUtils
                    .getRecordDirNamed(null).getAbsolutePath(), false);
            } catch (Exception e) {
                Logger.logException(e);
            }
        });
    }

    private void clearSelections() {
        themeAdapter.clearSelection();
        transitionAdapter.clearSelection();
    }

    public void selectTheme(int index) {
        themeAdapter.selectTheme(index);
        applyTheme(themeAdapter.getTheme(index));
    }

    public void selectTransition(int transId) {
        transitionAdapter.selectTransition(transId);

        // customMaker is null until loadData creates it, but the adapter selection still updates.
        if (customMaker != null) {
            customMaker.onTemplateSelected(transId);
        }
    }

    @OnClick(R.id.tv_toolbar_option)
    void saveVideo() {
        if (currentMaker != null) {
            // Saves at the same width the presenters were created with.
            currentMaker.onSave(VIDEO_WIDTH);
        }
    }

    @Override
    public void setDuration(int time) {
        mTvSongDuration.setText(AudioUtils.formatDuration(time));
    }

    @Override
    public void setTitle(String title) {
        mTvSongTitle.setText(title);
    }

    @Override
    public int getViewState() {
        // The play button's visibility serves as the maker's view state, and the phone listener
        // tests the same value.
        return playButton.getVisibility();
    }

    @Override
    public void setViewState(int state) {
        playButton.setVisibility(state);
    }

    @Override
    public void setVisibility(int visibility) {
        // Shows or hides the music hint view on behalf of the MusicViewHost.
        findViewById(R.id.view_music_hint).setVisibility(visibility);
    }

    @Override
    public void setContentVisibility(int visibility) {

    }

    @Override
    public void resetRecorder() {
        // Any open dialog is closed first so only one progress dialog exists, and none is created
        // while the activity is finishing.
        dismissDialog();

        if (!isFinishing()) {
            progressDialog = new PercentProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    public void onProgressChanged(int progress) {

    }

    @Override
    public void updateProgress(int progress) {
        // Progress is dropped when no dialog is showing or the activity is finishing.
        if (progressDialog != null && progressDialog.isShowing()) {
            if (!isFinishing()) {
                progressDialog.setProgress(progress);
            }
        }
    }

    @Override
    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            if (!isFinishing()) {
                progressDialog.dismiss();
                // The reference is cleared only after a real dismiss; while finishing it is kept.
                progressDialog = null;
            }
        }
    }

    @Override
    public PercentProgressDialog getProgressDialog() {
        return progressDialog;
    }

    @Override
    public Thumb getThumb(int position) {
        // position must lie within photos.
        return photos.get(position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only to the maker that is current at this moment.
        currentMaker.onActivityResultRecorder(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Stops the current preview whenever the screen leaves the foreground; onResume starts it
        // again.
        currentMaker.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The maker is destroyed before its record directory is queued for deletion.
        currentMaker.onDestroy();
        releaseResources();

        // The telephony service would otherwise keep this screen and ring the destroyed recorder.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null && phoneStateListener != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * Each of the three tab handlers shows one panel, hides the other two and marks only its own
     * tab selected.
     */
    public void onTransition(View view) {
        transitionList.setVisibility(View.VISIBLE);
        musicTab.setVisibility(View.GONE);
        themeList.setVisibility(View.GONE);
        mViewTransition.setSelected(true);
        mViewTheme.setSelected(false);
        mViewChooseMusic.setSelected(false);
    }

    public void onMusic(View view) {
        transitionList.setVisibility(View.GONE);
        musicTab.setVisibility(View.VISIBLE);
        themeList.setVisibility(View.GONE);
        mViewChooseMusic.setSelected(true);
        mViewTransition.setSelected(false);
        mViewTheme.setSelected(false);
    }

    public void onTheme(View view) {
        transitionList.setVisibility(View.GONE);
        musicTab.setVisibility(View.GONE);
        themeList.setVisibility(View.VISIBLE);
        mViewTheme.setSelected(true);
        mViewChooseMusic.setSelected(false);
        mViewTransition.setSelected(false);
    }

    public void pickUpMusic(View view) {
        // Delegates to the picker with this activity as its host.
        musicPicker.onPick(this);
    }

    private void listenPhoneState() {
        try {
            phoneStateListener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String incomingNumber) {
                    System.out.println("========== state " + state);
                    // Pause the preview when a call rings while it plays
                    if (state == TelephonyManager.CALL_STATE_RINGING) {
                        // Only the ringing state is acted on, and only while the play button is
                        // visible; the toggle goes to the current maker.
                        if (playButton.getVisibility() == View.VISIBLE) {
                            currentMaker.onToggleRecord();
                        }
                    }
                }

            };

            TelephonyManager telephonyManager =
                    (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } catch (Exception e) {
            // A registration failure is logged rather than thrown, so the screen still opens
            // without call handling.
            Logger.logException(e);
        }
    }

    /**
     * The photo list travels as a parcelable extra under PHOTO_LIST, which loadData reads back.
     */
    public static void start(Context context, ArrayList<Thumb> photos) {
        Intent starter = new Intent(context, PhotoVideoActivity.class);
        starter.putParcelableArrayListExtra(PHOTO_LIST, photos);
        context.startActivity(starter);
    }
}
