/*
 * Plays a saved LocalVideo with its music and offers share, delete, change-music and new-video
 * actions, while a VideoViewPresenter built with this activity controls playback. onCreate starts
 * listening for phone calls, then builds the presenter and share popup from the my_video extra.
 * onPause, onResume and onDestroy pause, resume and release the presenter. The public set and show
 * methods only update the seek bar, time labels, play button, popup and loading dialog. New music
 * is picked in SelectMusicActivity and comes back through onActivityResult, which sets a flag so
 * the following onResume leaves the player alone.
 */
package com.cymevik.withmusic.videoshow.features.videoview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cymevik.withmusic.videoshow.R;
import com.cymevik.withmusic.videoshow.base.BaseActivity;
import com.cymevik.withmusic.videoshow.features.music.SelectMusicActivity;
import com.cymevik.withmusic.videoshow.features.photomaker.view.PlayerView;
import com.cymevik.withmusic.videoshow.model.LocalVideo;

import unnamed.AudioModel;
import unnamed.ConvertProgressDialog;
import unnamed.Logger;
import unnamed.ShareTarget;
import unnamed.VideoViewPresenter;
import unnamed.VideoViewPresenterImpl;
import unnamed.VideoPopupWindow;

public class VideoViewActivity extends BaseActivity {

    @BindView(R.id.iv_toolbar_logo)
    AppCompatImageView mIvToolbarLogo;
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    @BindView(R.id.tv_toolbar_option)
    TextView mTvToolbarOption;

    @BindView(R.id.view_video_player)
    PlayerView mViewVideoPlayer;
    @BindView(R.id.iv_play)
    ImageView mIvPlay;
    @BindView(R.id.layout_video_view)
    FrameLayout mLayoutVideoView;
    @BindView(R.id.tv_video_current_duration)
    TextView mTvVideoCurrentDuration;
    @BindView(R.id.sb_music)
    SeekBar mSbMusic;
    @BindView(R.id.tv_video_total_duration)
    TextView mTvVideoTotalDuration;
    @BindView(R.id.tv_song_title)
    TextView mTvSongTitle;
    @BindView(R.id.tv_song_duration)
    TextView mTvSongDuration;
    @BindView(R.id.iv_change_song)
    ImageView mIvChangeSong;
    @BindView(R.id.iv_delete_video)
    ImageView mIvDeleteVideo;
    @BindView(R.id.iv_share)
    ImageView mIvShare;
    @BindView(R.id.tv_share)
    TextView mTvShare;
    @BindView(R.id.iv_create_newvideo)
    ImageView mIvCreateNewVideo;
    @BindView(R.id.tv_create_new)
    TextView mTvCreateNew;
    @BindView(R.id.tv_delete)
    TextView mTvDeleteVideo;
    @BindView(R.id.layout_bottom)
    View mViewBottom;

    /**
     * Pixel size of the dp24 dimension, used in showPopup to lift the share popup above the bottom
     * bar.
     */
    private int popupOffset;
    private VideoPopupWindow popup;

    private VideoViewPresenter controller;
    private AlertDialog deleteDialog;
    private ConvertProgressDialog loadingDialog;
    private PhoneStateListener phoneStateListener;

    /**
     * Set in onActivityResult, which Android calls before onResume. This lets the resume after
     * picking music skip controller.resume(); that resume clears it again.
     */
    private boolean musicChanged = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_videoview;
    }

    @OnClick(R.id.iv_toolbar_logo)
    void onBack() {
        finish();
    }

    @OnClick(R.id.iv_play)
    void onPlay() {
        controller.start();
    }

    @OnClick(R.id.layout_action_createvideo)
    void onCreateNewVideo() {
        // The player is stopped before leaving, and this screen finishes, so going back from the
        // picker does not return to it.
        controller.onStop();
        openActivity(SelectMusicActivity.class);
        finish();
    }

    @OnClick(R.id.layout_action_share)
    void onShareVideo() {
        controller.showSharePopup();
    }

    @OnClick(R.id.layout_action_deletevideo)
    void onDeleteVideo() {
        // Playback pauses while the confirm dialog is up; cancel only closes the dialog and does
        // not resume playback.
        controller.pause();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.layout_dialog_delete_file, null);
        builder.setView(view);
        builder.setCancelable(true);
        deleteDialog = builder.create();

        TextView cancel = view.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(v -> deleteDialog.dismiss());
        TextView ok = view.findViewById(R.id.tv_ok);
        // On confirm the dialog closes, the presenter deletes the video, and the screen finishes.
        ok.setOnClickListener(v -> {
            deleteDialog.dismiss();
            controller.deleteVideo();
            finish();
        });
        deleteDialog.show();
    }

    @OnClick(R.id.layout_change_music)
    void onChangeMusic() {
        Intent intent = new Intent(this, SelectMusicActivity.class);
        // The extra carries this class object itself, which is Serializable.
        intent.putExtra("from_activity", VideoViewActivity.class);
        // Request code 1035 is checked again in onActivityResult.
        startActivityForResult(intent, 1035);
    }

    @Override
    protected void setupToolbar() {
        mIvToolbarLogo.setImageResource(R.drawable.toolbar_ic_back_white);
        mTvToolbarTitle.setText(getString(R.string.videoview_toolbar_title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPhoneListener();
        initData();
        initViews();
        initListeners();
    }

    @Override
    protected void onPause() {

        // The delete dialog is closed before the screen leaves the foreground; onDestroy closes it
        // again if it is still referenced.
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }

        super.onPause();
        controller.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.d("DEVTAG", "onResume");

        // After new music is applied from the picker, this resume is skipped; later ones resume.
        if (!musicChanged) {
            controller.resume();
        }
        musicChanged = false;
    }

    @Override
    protected void onDestroy() {

        Log.d("DEVTAG", "Video view destroy");

        if (deleteDialog != null) {
            deleteDialog.dismiss();
            deleteDialog = null;
        }

        if (loadingDialog != null) {
            loadingDialog.hide();
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        // The telephony service would otherwise keep this screen and call into it after release.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null && phoneStateListener != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }

        controller.release();
        super.onDestroy();
    }

    protected void initData() {

        // A second call returns here. The other early returns, for a missing intent, missing
        // extras or a missing my_video parcelable, leave controller and popup null.
        if (controller != null) {
            return;
        }

        Intent intent = getIntent();

        if (intent == null) {
            return;
        }

        if (intent.getExtras() == null) {
            return;
        }

        Log.d("DEVTAG", "Init Data");

        // The same key is set by the static startActivity helper through a Bundle, and by reopen
        // directly with putExtra.
        LocalVideo video = intent.getExtras().getParcelable("my_video");

        if (video == null) {
            return;
        }

        popup = new VideoPopupWindow(this);
        popup.setData(ShareTarget.Type.VIDEO, video);
        // The presenter is handed the player view as it is now, so the views must already be bound
        // when this runs.
        controller = new VideoViewPresenterImpl(this, video, mViewVideoPlayer);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any other result, including a cancelled picker, clears the flag so the next onResume
        // resumes playback normally.
        if (requestCode == 1035 && resultCode == RESULT_OK) {
            Log.d("DEVTAG", "Change Music");
            // The picker returns the chosen AudioModel as a Serializable under the music key.
            AudioModel audio = (AudioModel) data.getSerializableExtra("music");

            Log.d("DEVTAG", "Audio: " + audio.getSource().getDestPath());

            controller.applyMusic(audio);
            musicChanged = true;
        } else {
            musicChanged = false;
        }
    }

    protected void initViews() {
        // Selecting the title view is what lets a marquee ellipsize scroll a long title, if the
        // layout sets one.
        mTvSongTitle.setSelected(true);
        popupOffset = getResources().getDimensionPixelSize(R.dimen.dp24);
    }

    private void initListeners() {
        mSbMusic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; progress set through setSeekProgress reports fromUser as
                // false, so it never loops back into seekTo.
                if (fromUser) {
                    try {
                        controller.seekTo(progress);
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        mViewVideoPlayer.setOnTouchListener((view, motionEvent) -> {
            Log.d("DEVTAG", "OnTouch View");
            // Called for every touch event this listener receives, not only taps; returning false
            // leaves the event unconsumed for the view itself.
            controller.togglePlayPause();
            return false;
        });
    }

    public void setSeekMax(int max) {
        mSbMusic.setMax(max);
    }

    public void setSeekProgress(int progress) {
        mSbMusic.setProgress(progress);
    }

    public void setSongInfo(String title, String duration, String totalDuration) {
        mTvSongTitle.setText(title);
        // Setting new song info also resets the elapsed-time label to the start string.
        mTvVideoCurrentDuration.setText(getString(R.string.all_start_duration));
        mTvSongDuration.setText(duration);
        mTvVideoTotalDuration.setText(totalDuration);
    }

    public void setCurrentTime(String current) {
        mTvVideoCurrentDuration.setText(current);
    }

    public void setPlayVisible(boolean isVisible) {
        // GONE rather than INVISIBLE, so the hidden button takes no space.
        int visibility = isVisible ? View.VISIBLE : View.GONE;
        mIvPlay.setVisibility(visibility);
    }

    public void reopen(LocalVideo video) {
        Intent intent = new Intent(this, VideoViewActivity.class);
        // Starts a new instance of this screen for the given video and finishes the current one,
        // so onCreate builds a fresh presenter instead of reusing this one.
        intent.putExtra("my_video", video);
        startActivity(intent);
        finish();
    }

    public void showPopup() {
        // Anchored to the bottom bar. For example, with the bar's top at 1500 px and an offset of
        // 72 px (24dp at 3x density), the popup is placed at y = 1428 and centred horizontally.
        popup.showAtLocation(
                mViewBottom,
                Gravity.TOP | Gravity.CENTER,
                0,
                mViewBottom.getTop() - popupOffset
        );
    }

    public void showLoading() {
        // Each call creates a new dialog and replaces the stored one; hideLoading and onDestroy
        // reach only the latest.
        loadingDialog = new ConvertProgressDialog(this);
        loadingDialog.setMessage(getString(R.string.all_text_loading));
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void initPhoneListener() {
        // Any exception while creating or registering the listener is only logged, so the screen
        // still opens without call handling.
        try {
            phoneStateListener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String incomingNumber) {
                    // A ringing or answered call pauses playback, and the play button shows. The
                    // change back to idle, also reported on registration, leaves playback as it is.
                    switch (state) {
                        case TelephonyManager.CALL_STATE_OFFHOOK:
                        case TelephonyManager.CALL_STATE_RINGING:
                            controller.pause();
                            break;
                        case TelephonyManager.CALL_STATE_IDLE:
                        default:
                            break;
                    }
                }
            };

            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

            if (telephonyManager != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    public static void startActivity(Context context, LocalVideo video) {
        Intent intent = new Intent(context, VideoViewActivity.class);
        // Packs the video into a Bundle under my_video, the key initData reads back.
        Bundle bundle = new Bundle();
        bundle.putParcelable("my_video", video);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
