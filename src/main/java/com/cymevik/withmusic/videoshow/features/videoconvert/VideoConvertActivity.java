/*
 * Shows a video with a range bar for picking the part to turn into MP3, then hands the pick to
 * Video2Mp3Service and waits for its reply. The range bar holds milliseconds and moves the player
 * and the time labels while it is dragged. startConvert turns the ends into whole seconds, shows a
 * dialog that cannot be cancelled and starts the service with a Messenger around resultHandler.
 * When the reply arrives, the progress dialog closes and a result dialog shows success or failure.
 * A call-state listener pauses playback; it is registered in onCreate and removed in onDestroy.
 */
package com.cymevik.withmusic.videoshow.features.videoconvert;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cymevik.withmusic.videoshow.R;
import com.cymevik.withmusic.videoshow.base.BaseActivity;
import com.cymevik.withmusic.videoshow.easyvideoplayer.EasyVideoPlayer;
import com.cymevik.withmusic.videoshow.features.videoconvert.rangeseekbar.RangeSeekBar;
import com.cymevik.withmusic.videoshow.features.videoconvert.videos.VideoModel;

import unnamed.AudioUtils;
import unnamed.ConvertProgressDialog;
import unnamed.Logger;
import unnamed.VideoPlayerCallback;

public class VideoConvertActivity extends BaseActivity implements VideoPlayerCallback {

    /**
     * Read from the launching intent in onCreate before initPlayer and initRangeSeekBar, which
     * both read its URI or duration.
     */
    private VideoModel video;
    @BindView(R.id.view_video_player)
    EasyVideoPlayer mVideoView;
    @BindView(R.id.tv_start_time)
    TextView mTvStartTime;
    @BindView(R.id.tv_end_time)
    TextView mTvEndTime;
    @BindView(R.id.skb_trim)
    RangeSeekBar<Integer> mRangeSeekBar;
    @BindView(R.id.iv_play)
    AppCompatImageView mIvPlay;

    private ProgressDialog progressDialog;
    private PhoneStateListener phoneStateListener;
    /**
     * Created on the main thread by a field initializer, so replies from the service run on the UI
     * thread and may touch dialogs.
     */
    protected Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // The flag means error, so true shows the failure result. A message without the
                // flag counts as success.
                boolean isError = msg.getData().getBoolean("result", false);
                dismissProgress();

                // Show result
                showResultDialog(isError);

            } catch (Exception ex) {
                Logger.logException(ex);
            }
        }
    };

    @OnClick(R.id.iv_toolbar_logo)
    void backPressed() {
        onBackPressed();
    }

    @OnClick(R.id.tv_start_convert)
    void startConvert() {
        // Integer division truncates. 2500 to 3900 ms gives start 2 and end 3, so a duration of 1
        // is refused; 0 to 5000 ms gives 5 and goes ahead. Any duration of one second or less is
        // rejected.
        int start = mRangeSeekBar.getSelectedMinValue() / 1000;
        int end = mRangeSeekBar.getSelectedMaxValue() / 1000;
        int duration = end - start;

        if (duration <= 1) {
            showMessage(getString(R.string.video_convert_time_short));
            return;
        }

        pausePlayer();

        showProgress();

        Bundle bundle = new Bundle();
        bundle.putInt("start", start);
        bundle.putInt("duration", duration);
        bundle.putInt("end", end);
        bundle.putParcelable("VIDEO_ITEM", video);
        // The service replies through this Messenger, which delivers to resultHandler.
        Messenger messenger = new Messenger(resultHandler);

        Intent service = new Intent(this, Video2Mp3Service.class);
        service.putExtras(bundle);
        service.setAction("com.cymevik.withmusic.videoshow.start.trim");
        service.putExtra("messenger", messenger);

        startService(service.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void setupToolbar() {
        TextView title = findViewById(R.id.tv_toolbar_title);
        title.setText(getString(R.string.video_convert_activity));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_convert;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras holding the video. Without them, getExtras
        // returns null.
        video = bundle.getParcelable("VIDEO_ITEM");

        listenPhoneState();
        initPlayer();
        initRangeSeekBar();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops when the screen goes to the background.
        mVideoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The telephony service would otherwise keep this screen alive and call into it.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (telephonyManager != null && phoneStateListener != null)
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    private void initPlayer() {
        mVideoView.setCallback(this);
        mVideoView.setSource(video.getUri());

        try {
            // A failing seek is logged and setup continues.
            mVideoView.seekTo(200);
        } catch (Exception ex) {
            Logger.logException(ex);
        }

        mTvStartTime.setText(AudioUtils.formatDuration(0L));
        mTvEndTime.setText(AudioUtils.formatDuration(video.getDuration()));
    }

    private void initRangeSeekBar() {
        // The range runs from 0 to the video's duration, cast to int. startConvert divides the
        // ends by 1000, so the duration is read as milliseconds.
        mRangeSeekBar.setRangeValues(0, (int) video.getDuration())
                .setNotifyWhileDragging(true)
                .setDefaultColor(ContextCompat.getColor(this, R.color.grey_dark))
                .setActiveColor(ContextCompat.getColor(this, R.color.pink_dark))
                .setOnRangeSeekBarChangeListener((obj, startValue, endValue) -> {
                    mTvEndTime.setText(AudioUtils.formatDuration(endValue));
                    mTvStartTime.setText(AudioUtils.formatDuration(startValue));
                    // Dragging seeks the player to the new start so the preview matches the cut.
                    mVideoView.seekTo(startValue);
                });
    }

    @Override

    public void onStarted(EasyVideoPlayer player) {
        mIvPlay.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPaused(EasyVideoPlayer player) {

    }

    @Override
    public void onPreparing(EasyVideoPlayer player) {

    }

    @Override
    public void onPrepared(EasyVideoPlayer player) {
        mVideoView.setVisibility(View.VISIBLE);
        // The play icon shows while the player is starting or buffering and is hidden once it is
        // prepared.
        mIvPlay.setVisibility(View.GONE);
        AudioUtils.pauseOtherAudio(this);
    }

    @Override
    public void onBuffering(EasyVideoPlayer player) {
        mIvPlay.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(EasyVideoPlayer player, Exception e) {
        showMessage(R.string.video_convert_not_support);
        // A player error ends the screen after telling the user the video is not supported.
        finish();
    }

    @Override
    public void onCompletion(EasyVideoPlayer player) {

    }

    @Override
    public void onRetry(EasyVideoPlayer player, Uri source) {

    }

    private void showProgress() {
        // One dialog is made on first use and reused for later conversions.
        if (progressDialog == null) {
            progressDialog = new ConvertProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(getString(R.string.video_converting));
            // It cannot be cancelled, so it stays up until the service replies. If no reply comes,
            // it stays.
            progressDialog.setCancelable(false);
        }

        progressDialog.show();
    }

    private void showResultDialog(boolean isError) {
        new ConvertResultDialog(this, isError).show();
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void pausePlayer() {
        // The null check lets this run even when the view field has been cleared.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    private void listenPhoneState() {
        try {
            phoneStateListener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String incomingNumber) {
                    switch (state) {
                        // All three states pause, so any change in call state, including a return
                        // to idle, stops playback.
                        case TelephonyManager.CALL_STATE_IDLE:
                        case TelephonyManager.CALL_STATE_OFFHOOK:
                        case TelephonyManager.CALL_STATE_RINGING:
                            pausePlayer();
                            break;
                    }
                }
            };

            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            if (telephonyManager != null)
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }
}
