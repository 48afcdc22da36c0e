/*
 * Keeps the cut range as two frame indices of the loaded Mp3File, startFrame and endFrame, plus a
 * pixel scroll offset for the WaveformView. Every marker, dialog, zoom or touch change writes
 * those fields and calls updateDisplay, which clamps the offset and redraws the waveform, markers
 * and labels from them. Playback uses a MediaPlayer polled by a 50 ms ticker that moves the play
 * head and stops at the end marker. Saving writes the frames, replaces the media-store row for
 * that path, then the success dialog's callbacks ask for a permission and set the file as a
 * default sound or a contact's ringtone.
 */
package com.cymevik.withmusic.videoshow.features.cutmp3;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cymevik.withmusic.videoshow.R;
import com.cymevik.withmusic.videoshow.base.BaseActivity;
import com.cymevik.withmusic.videoshow.features.cutmp3.dialog.FileErrorDialog;
import com.cymevik.withmusic.videoshow.features.cutmp3.dialog.FileSaveDialog;
import com.cymevik.withmusic.videoshow.features.cutmp3.dialog.FileSaveSuccessDialog;
import com.cymevik.withmusic.videoshow.features.cutmp3.dialog.SetTimeDialog;
import com.cymevik.withmusic.videoshow.model.Music;

import java.io.File;
import java.io.IOException;

import unnamed.AppFolders;
import unnamed.Callbacks;
import unnamed.Logger;
import unnamed.PermissionCallback;
import unnamed.PermissionRequest;
import unnamed.PermissionRequester;
import unnamed.PermissionResultHandler;
import unnamed.RingtoneUtils;
import unnamed.TimeFormatter;

/**
 * The MP3 cutter: opens the MP3 whose path is the intent's data, shows its waveform with start and
 * end markers, plays the range between them, and saves that range as a new MP3 in the cut folder,
 * registered in the media store as music, alarm, notification or ringtone.
 */
public class Mp3CutterActivity extends BaseActivity implements MarkerView.MarkerListener,
        WaveformView.WaveformListener {

    /**
     * Request code for the contact picker; onActivityResult acts only on results carrying it.
     */
    private static final int REQUEST_CONTACT = 99;

    @BindView(R.id.file_name)
    TextView mTextTitle;
    @BindView(R.id.startmarker)
    MarkerView mStartMarker;
    @BindView(R.id.endmarker)
    MarkerView mEndMarker;
    @BindView(R.id.play)
    ImageView mPlayButton;
    @BindView(R.id.starttext)
    TextView mStartText;
    @BindView(R.id.endtext)
    TextView mEndText;
    @BindView(R.id.zoom_in)
    ImageView mZoomIn;
    @BindView(R.id.zoom_out)
    ImageView mZoomOut;
    @BindView(R.id.mark_start)
    TextView markStartButton;
    @BindView(R.id.mark_end)
    TextView markEndButton;
    @BindView(R.id.info)
    TextView mInfo;
    @BindView(R.id.waveform)
    WaveformView mWaveformView;
    @BindView(R.id.layout_waveform)
    View layoutWaveForm;

    private final Handler handler = new Handler();
    private String path;
    private Mp3File mp3;
    /**
     * Frame indices into mp3, kept by moveMarker within 0..getNumFrames with start not above end.
     */
    private int startFrame;
    private int endFrame;
    private int playheadFrame;
    /**
     * Horizontal scroll of the waveform in pixels, clamped by updateDisplay.
     */
    private int offset;
    /**
     * Shared by marker drags and waveform scrolls: the x where the touch began and, in
     * touchStartValue, the marker's frame or the scroll offset at that moment.
     */
    private float touchStartX;
    private int touchStartValue;
    private MediaPlayer player;
    /**
     * Set by saveRingtone and read later by makeDefault and onActivityResult, after the permission
     * or picker round trip.
     */
    private String savedPath;
    private Uri savedUri;
    private int savedType;
    private PermissionRequest permissionRequest;

    /**
     * Runs every 50 ms while playing: it maps the player position to a frame and stops once the
     * player has finished or passed the end marker. With the end marker at 30.0 s, a position of
     * 30000 ms stops playback.
     */
    private final Runnable playbackTicker = new Runnable() {
        @Override
        public void run() {
            int position = player.getCurrentPosition();
            playheadFrame = mp3.secondsToFrame(position / 1000.0);
            if (!player.isPlaying() || position >= toMillis(endFrame)) {
                stopPlayback();
                return;
            }
            mWaveformView.setPlayback(playheadFrame);
            handler.postDelayed(this, 50);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mp3_cutter;
    }

    @Override
    protected void initViews() {
        mStartMarker.setListener(this);
        mEndMarker.setListener(this);
        mWaveformView.setListener(this);
    }

    @Override
    protected void initData() {
        Uri data = getIntent().getData();
        path = data == null ? "" : data.getPath();
        String name = new File(path).getName();
        // Drops a trailing ".mp3" in any case, so "Song.MP3" shows as "Song".
        mTextTitle.setText(name.toLowerCase().endsWith(".mp3") ? name.substring(0, name.length() - 4) : name);
        try {
            mp3 = Mp3File.read(new File(path));
        } catch (IOException e) {
            Logger.logException(e);
            new FileErrorDialog(this, getString(R.string.mp3_cutter_msg_cannot_read), true).show();
            // Stops here so no waveform or range is set up for a file that could not be read.
            return;
        }
        mWaveformView.setMp3File(mp3);
        // The range starts as the whole file; startFrame is already 0.
        endFrame = mp3.getNumFrames();
        // The waveform width is 0 before layout, so updateDisplay runs again once layout is done
        // to place the markers with real sizes.
        layoutWaveForm.post(this::updateDisplay);
        updateDisplay();
    }

    @Override
    protected void onStop() {
        // Leaving the screen stops playback and its ticker.
        stopPlayback();
        super.onStop();
    }

    private int toMillis(int frame) {
        // Truncates to whole milliseconds.
        return (int) (mp3.frameToSeconds(frame) * 1000);
    }

    private String formatFrame(int frame) {
        // Labels round to whole seconds, so frames within half a second of each other show the
        // same time.
        return TimeFormatter.formatTime((int) Math.round(mp3.frameToSeconds(frame)));
    }

    private void updateDisplay() {
        int width = mWaveformView.getWidth();
        // Keeps the offset within 0..maxPos-width. With maxPos 3000 and width 1000, an offset of
        // 2500 becomes 2000; when the waveform is narrower than the view, the outer max makes it
        // 0.
        offset = Math.max(0, Math.min(offset, mWaveformView.maxPos() - width));
        mWaveformView.setParameters(startFrame, endFrame, offset);
        // Centres each marker on its frame's pixel minus the scroll: pixel 600, offset 200 and a
        // 40 px marker give x 380.
        mStartMarker.setTranslationX(mWaveformView.frameToPixels(startFrame) - offset - mStartMarker.getWidth() / 2f);
        mEndMarker.setTranslationX(mWaveformView.frameToPixels(endFrame) - offset - mEndMarker.getWidth() / 2f);
        mStartText.setText(formatFrame(startFrame));
        mEndText.setText(formatFrame(endFrame));
        mInfo.setText(getString(R.string.mp3_cutter_info, formatFrame(endFrame - startFrame),
                formatFrame(mp3.getNumFrames())));
        mZoomIn.setEnabled(mWaveformView.canZoomIn());
        mZoomOut.setEnabled(mWaveformView.canZoomOut());
    }

    @OnClick(R.id.play)
    void onButtonPlayClicked() {
        // The same button stops a running playback instead of starting another.
        if (player != null) {
            stopPlayback();
            return;
        }
        // Resumes from the play head only inside the range: with start 100, end 500 and the play
        // head at 600, playback starts at 100.
        int from = playheadFrame >= startFrame && playheadFrame < endFrame ? playheadFrame : startFrame;
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            // Synchronous prepare, so seekTo and start can follow straight away.
            player.prepare();
            player.seekTo(toMillis(from));
            player.start();
        } catch (IOException e) {
            Logger.logException(e);
            stopPlayback();
            return;
        }
        mPlayButton.setImageResource(android.R.drawable.ic_media_pause);
        handler.post(playbackTicker);
    }

    private void stopPlayback() {
        // Removed first so the ticker cannot touch the player after it is released.
        handler.removeCallbacks(playbackTicker);
        if (player != null) {
            player.release();
            player = null;
        }
        mPlayButton.setImageResource(android.R.drawable.ic_media_play);
        // The play head stays drawn where playback stopped.
        mWaveformView.setPlayback(playheadFrame);
    }

    @OnClick(R.id.mark_start)
    void onMarkStartClicked() {
        // Sets the start marker to the play head; moveMarker clamps it into the range.
        moveMarker(mStartMarker, playheadFrame);
    }

    @OnClick(R.id.mark_end)
    void onMarkEndClicked() {
        moveMarker(mEndMarker, playheadFrame);
    }

    @OnClick(R.id.starttext)
    void onStartTextClicked(View view) {
        // Both time labels open the same dialog, which sets start and end together.
        showSetTimeDialog();
    }

    @OnClick(R.id.endtext)
    void onEndTextClicked(View view) {
        showSetTimeDialog();
    }

    private void showSetTimeDialog() {
        // The dialog is bounded by the file length in whole seconds.
        SetTimeDialog dialog = new SetTimeDialog(this,
                (int) Math.round(mp3.frameToSeconds(mp3.getNumFrames())));
        dialog.setListener((fromSeconds, toSeconds) -> {
            startFrame = mp3.secondsToFrame(fromSeconds);
            endFrame = mp3.secondsToFrame(toSeconds);
            updateDisplay();
        });
        dialog.show();
    }

    @OnClick(R.id.zoom_in)
    void onZoomInClicked(View view) {
        // Zooming keeps the frame at the view's centre in place: it is read before the zoom, and
        // the offset is recomputed after so that frame lands at the centre again. updateDisplay
        // then clamps the offset.
        int centerFrame = mWaveformView.pixelsToFrame(offset + mWaveformView.getWidth() / 2);
        mWaveformView.zoomIn();
        offset = mWaveformView.frameToPixels(centerFrame) - mWaveformView.getWidth() / 2;
        updateDisplay();
    }

    @OnClick(R.id.zoom_out)
    void onZoomOutClicked(View view) {
        int centerFrame = mWaveformView.pixelsToFrame(offset + mWaveformView.getWidth() / 2);
        mWaveformView.zoomOut();
        offset = mWaveformView.frameToPixels(centerFrame) - mWaveformView.getWidth() / 2;
        updateDisplay();
    }

    @OnClick(R.id.reset)
    void onButtonResetClicked() {
        stopPlayback();
        // Back to the whole file with the play head at 0 and no scroll.
        startFrame = 0;
        endFrame = mp3.getNumFrames();
        playheadFrame = 0;
        offset = 0;
        mWaveformView.setPlayback(-1);
        updateDisplay();
    }

    @OnClick(R.id.iv_toolbar_logo)
    void backpressed() {
        onBackPressed();
    }

    @OnClick(R.id.save)
    void onButtonSaveClicked() {
        // An empty or inverted range is refused before anything is written.
        if (endFrame <= startFrame) {
            showMessage(R.string.msg_start_time_less_than_end_time);
            return;
        }
        // Playback is stopped before saving.
        stopPlayback();
        FileSaveDialog dialog = new FileSaveDialog(this, mTextTitle.getText().toString());
        // The dialog returns the chosen name and type to saveRingtone.
        dialog.setSaveListener(this::saveRingtone);
        dialog.show();
    }

    /**
     * Writes the selected frames to the cut folder and registers the file with the flag of its
     * type (0 music, 1 alarm, 2 notification, 3 ringtone), as the cut-music list reads them.
     */
    private void saveRingtone(String name, int type) {
        File out = new File(AppFolders.getCutDir(), name + ".mp3");
        try {
            // Makes sure the cut folder exists before writing.
            out.getParentFile().mkdirs();
            // Writes endFrame - startFrame frames beginning at startFrame.
            mp3.writeFile(out, startFrame, endFrame - startFrame);
        } catch (IOException e) {
            Logger.logException(e);
            new FileErrorDialog(this, getString(R.string.mp3_cutter_msg_cannot_write), false).show();
            return;
        }
        savedPath = out.getAbsolutePath();
        savedType = type;
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, savedPath);
        values.put(MediaStore.MediaColumns.TITLE, name);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, out.getName());
        values.put(MediaStore.MediaColumns.SIZE, out.length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        // The cut's length in milliseconds, from its frame count.
        values.put(MediaStore.Audio.Media.DURATION, toMillis(endFrame - startFrame));
        values.put(MediaStore.Audio.Media.IS_MUSIC, type == 0);
        values.put(MediaStore.Audio.Media.IS_ALARM, type == 1);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, type == 2);
        values.put(MediaStore.Audio.Media.IS_RINGTONE, type == 3);
        Uri collection = MediaStore.Audio.Media.getContentUriForPath(savedPath);
        // Any row already registered for this path is deleted first, so saving over the same name
        // leaves one entry.
        getContentResolver().delete(collection, MediaStore.MediaColumns.DATA + "=?", new String[]{savedPath});
        // Kept for onActivityResult, which stores it as the picked contact's ringtone.
        savedUri = getContentResolver().insert(collection, values);

        FileSaveSuccessDialog dialog = new FileSaveSuccessDialog(this, getString(R.string.mp3_cutter_saved, out.getName()));
        dialog.setListener(new Callbacks.LifecycleCallback() {
            @Override
            public void onStart() {
                // onStart asks for WRITE_SETTINGS and then sets the file as the default sound for
                // its type; onStop below asks for WRITE_CONTACTS and then opens the contact
                // picker.
                requestPermission(Manifest.permission.WRITE_SETTINGS, () -> makeDefault());
            }

            @Override
            public void onStop() {
                requestPermission(Manifest.permission.WRITE_CONTACTS, () -> {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("vnd.android.cursor.dir/contact");
                    startActivityForResult(intent, REQUEST_CONTACT);
                });
            }

            @Override
            public void onReset() {
            }
        });
        dialog.show();
    }

    private void requestPermission(String permission, Runnable onGranted) {
        // Kept in a field because onRequestPermissionsResult needs its callback; a newer request
        // replaces the older one.
        permissionRequest = new PermissionRequest().addPermission(this, permission)
                .setCallback(new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        onGranted.run();
                    }

                    @Override
                    public void onDenied() {
                    }
                });
        new PermissionRequester(permissionRequest).request(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results with PermissionRequester's code are forwarded to the stored request's
        // callback.
        if (requestCode == PermissionRequester.REQUEST_CODE && permissionRequest != null) {
            PermissionResultHandler.handleResult(this, permissions, grantResults, permissionRequest.getCallback());
        }
    }

    private void makeDefault() {
        Music music = new Music().setPath(savedPath);
        // Type 1 sets the alarm and 2 the notification sound; any other type, 0 and 3 included,
        // sets the phone ringtone.
        if (savedType == 1) {
            showMessage(RingtoneUtils.setAlarmSound(this, music)
                    ? R.string.mp3_cutter_alarm_success : R.string.mp3_cutter_alarm_fail);
        } else if (savedType == 2) {
            showMessage(RingtoneUtils.setNotificationSound(this, music)
                    ? R.string.mp3_cutter_notification_success : R.string.mp3_cutter_notification_fail);
        } else {
            showMessage(RingtoneUtils.setRingtone(this, music)
                    ? R.string.mp3_cutter_ringtone_success : R.string.mp3_cutter_ringtone_fail);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data changes nothing.
        if (requestCode != REQUEST_CONTACT || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            // The contact is addressed by the last path segment of the picked item, appended to
            // the contacts URI.
            Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, data.getData().getLastPathSegment());
            ContentValues values = new ContentValues();
            values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, String.valueOf(savedUri));
            getContentResolver().update(contact, values, null, null);
            showMessage(R.string.mp3_cutter_ringtone_success);
        } catch (Exception e) {
            Logger.logException(e);
            showMessage(R.string.mp3_cutter_ringtone_fail);
        }
    }

    private void moveMarker(MarkerView marker, int frame) {
        // Start stays in 0..endFrame and end in startFrame..getNumFrames. With start 100, dragging
        // the end marker to frame 50 leaves it at 100.
        if (marker == mStartMarker) {
            startFrame = Math.max(0, Math.min(frame, endFrame));
        } else {
            endFrame = Math.max(startFrame, Math.min(frame, mp3.getNumFrames()));
        }
        updateDisplay();
    }

    @Override
    public void onMarkerPressed(MarkerView markerView, float x) {
        touchStartX = x;
        touchStartValue = markerView == mStartMarker ? startFrame : endFrame;
    }

    @Override
    public void onMarkerDragged(MarkerView markerView, float x) {
        // The pixel distance since the press is turned into frames and added to the marker's frame
        // at the press, so the drag is relative.
        moveMarker(markerView, touchStartValue + mWaveformView.pixelsToFrame((int) (x - touchStartX)));
    }

    @Override
    public void moveLeft(MarkerView markerView, int offset) {
        int frame = markerView == mStartMarker ? startFrame : endFrame;
        // A key step moves at least one frame even when the pixel offset maps to zero frames.
        moveMarker(markerView, frame - Math.max(1, mWaveformView.pixelsToFrame(offset)));
    }

    @Override
    public void moveRight(MarkerView markerView, int offset) {
        int frame = markerView == mStartMarker ? startFrame : endFrame;
        moveMarker(markerView, frame + Math.max(1, mWaveformView.pixelsToFrame(offset)));
    }

    @Override
    public void onMarkerReleased(MarkerView markerView) {
    }

    @Override
    public void onMarkerFocused(MarkerView markerView) {
    }

    @Override
    public void onMarkerClicked(MarkerView markerView) {
    }

    @Override
    public void onKeyReleased() {
    }

    @Override
    public void onDrawUpdate() {
    }

    @Override
    public void waveformTouchStart(float x) {
        touchStartX = x;
        touchStartValue = offset;
    }

    @Override
    public void waveformTouchMove(float x) {
        // Dragging right scrolls back: pressed at x 300 with offset 400, moving to x 350 gives
        // offset 350.
        offset = touchStartValue - (int) (x - touchStartX);
        updateDisplay();
    }

    /**
     * A touch that did not scroll puts the play head where it landed.
     */
    @Override
    public void waveformTouchEnd() {
        // A touch that scrolled the waveform leaves the play head alone.
        if (offset != touchStartValue) return;
        // The touched frame is the pixel under the finger plus the scroll, capped at the file's
        // last frame; a running player jumps there too.
        playheadFrame = Math.min(mWaveformView.pixelsToFrame(offset + (int) touchStartX), mp3.getNumFrames());
        if (player != null) {
            player.seekTo(toMillis(playheadFrame));
        }
        mWaveformView.setPlayback(playheadFrame);
    }
}
