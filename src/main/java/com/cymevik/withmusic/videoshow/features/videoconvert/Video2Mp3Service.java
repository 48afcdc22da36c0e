/*
 * Cuts a time range out of a video into an MP3 in the app's converted folder, registers the result
 * with the media store and reports back through a Messenger. The start action carries the start
 * and duration in seconds, the video and the reply Messenger. The work runs in an AsyncTask and
 * replies true on failure. The fail action stops the service at once. The success action first
 * saves the output path in Prefs, and that path is set only by a run that registered a file. Both
 * actions end the whole process with System.exit.
 */
package com.cymevik.withmusic.videoshow.features.videoconvert;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cymevik.withmusic.videoshow.R;
import com.cymevik.withmusic.videoshow.features.videoconvert.videos.VideoModel;
import com.video.tomp3.natives.Videotomp3;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import unnamed.AppFolders;
import unnamed.Logger;
import unnamed.MediaLibraryUtils;
import unnamed.Prefs;

public class Video2Mp3Service extends Service {
    private VideoModel video;
    /**
     * Length of the cut in seconds, kept from the start action so the media-store entry can record
     * it in milliseconds.
     */
    private int duration;
    private Messenger messenger;
    private Handler handler;
    /**
     * Empty until a file is registered. onTrimSuccess stores whatever is here.
     */
    private String convertedPath = "";

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The native libraries are loaded here, before any Videotomp3 call in startTrim.
        System.loadLibrary("ffmpeg");
        System.loadLibrary("vtrimmer");
        this.handler = new Handler();
        // Makes the app's folders, the converted one where the output goes among them.
        AppFolders.getInstance(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) return START_NOT_STICKY;

        // Actions other than these three fall through and leave the service running idle.
        switch (intent.getAction()) {
            case "com.cymevik.withmusic.videoshow.start.trim":
                handleTrimIntent(intent);
                break;
            case "com.cymevik.withmusic.videoshow.trim.fail":
                exitService();
                break;
            case "com.cymevik.withmusic.videoshow.trim.success":
                onTrimSuccess();
                break;
        }

        return START_NOT_STICKY;
    }

    private void handleTrimIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }

        // A missing key gives -1, which is passed to the native trim unchanged.
        int start = bundle.getInt("start", -1);
        duration = bundle.getInt("duration", -1);
        video = bundle.getParcelable("VIDEO_ITEM");
        messenger = (Messenger) bundle.get("messenger");

        startTrim(video, start, duration);
    }

    private void startTrim(final VideoModel video, final int start, final int duration) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                String videoPath = video.getPath();
                String mp3Path = createOutputPath(videoPath);
                // No output path means nothing can be converted: an error.
                if (mp3Path == null) {
                    // true here means failure, matching the "result" flag sent back.
                    return true;
                }

                boolean isError = false;

                try {
                    // Any nonzero return from the native call counts as failure.
                    int result = Videotomp3.trim(videoPath, mp3Path, start, duration);
                    isError = result != 0;
                } catch (Exception ex) {
                    Logger.logException(ex);
                    isError = true;
                }

                System.gc();

                // Check output file
                File outputFile = new File(mp3Path);
                // This file check catches a run that returned 0 but wrote nothing.
                if (!outputFile.isFile()) {
                    isError = true;
                }

                if (!isError) {
                    isError = registerConvertedFile(mp3Path);
                }

                return isError;
            }

            @Override
            protected void onPostExecute(Boolean isError) {
                // onPostExecute runs on the main thread, so the reply is sent from there. With no
                // Messenger, the result is dropped.
                sendResult(isError);
            }

            protected void sendResult(Boolean isError) {
                if (messenger != null) {
                    try {
                        Message msg = new Message();
                        // The key carries isError, so the receiver must read true as a failure.
                        msg.getData().putBoolean("result", isError);
                        messenger.send(msg);
                    } catch (Exception ex) {
                        Logger.logException(ex);
                    }
                }
            }
        }.execute();
    }

    public void exitService() {
        stopSelf();
        // Ends the process, not just the service, so the loaded native libraries go with it.
        System.exit(0);
    }

    public void onTrimSuccess() {
        Prefs.put("key_trim_success", true);
        Prefs.put("path_video_convert_success", convertedPath);
        // Stops and exits after 500 ms, unlike exitService, which exits at once.
        handler.postDelayed(() -> {
            stopSelf();
            System.exit(0);
        }, 500);
    }

    /**
     * Returns a free path in the converted folder that keeps the source extension.
     * registerConvertedFile later renames the file to .mp3, so a name is checked against the
     * existing .mp3 names. For clip.mp4, when clip.mp3 and clip-001.mp3 exist: the first pass
     * tries clip and then clip-001, and the second pass tries clip again and then clip-002,
     * returning .../clip-002.mp4. Any exception, such as a name with no dot, is logged and gives
     * null.
     */
    public String createOutputPath(String fromPath) {
        try {
            File fromFile = new File(fromPath).getAbsoluteFile();
            String fileName = fromFile.getName();
            String fileExt = fileName.substring(fileName.lastIndexOf("."));

            File convertDir = new File(AppFolders.getConvertedDir()).getAbsoluteFile();

            List<String> converted = Arrays.asList(convertDir.list((dir, fn) -> fn != null && fn.endsWith(".mp3")));
            int duplicate = 0;

            while (true) {
                // Remove extension
                String outFileName = fileName.substring(0, fileName.lastIndexOf("."));

                if (!converted.contains(outFileName + ".mp3")) {
                    return new File(AppFolders.getConvertedDir(), outFileName + fileExt).getPath();
                }

                // Gen new name
                duplicate++;
                String format = "%03d";
                String number = String.format(Locale.US, format, duplicate);
                outFileName = fileName.substring(0, fileName.lastIndexOf(".")) + "-" + number;

                if (!converted.contains(outFileName + ".mp3")) {
                    return new File(AppFolders.getConvertedDir(), outFileName + fileExt).getPath();
                }
            }
        } catch (Exception ex) {
            Logger.logException(ex);
        }

        return null;
    }

    private boolean registerConvertedFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            // The name is everything after the last slash of the path built by createOutputPath.
            String fileName = path.substring(path.lastIndexOf("/") + 1);
            String outFileName = fileName.substring(0, fileName.lastIndexOf("."));
            File outputDir = new File(AppFolders.getConvertedDir());
            File videoFile = new File(outputDir, fileName);
            File audioFile = new File(outputDir, outFileName + ".mp3");

            if (videoFile.exists()) {
                // The native output keeps the video's extension. Renaming gives it the .mp3 name
                // that the listing in createOutputPath checks.
                videoFile.renameTo(audioFile);
            }

            try {
                // Creating and starting a player checks that the file can be played. When
                // MediaPlayer.create returns null, the exception that follows takes the failure
                // branch, which deletes the file.
                MediaPlayer mp = MediaPlayer.create(this, Uri.fromFile(audioFile));
                mp.start();
                mp.stop();
                mp.release();
            } catch (Exception ex) {
                Logger.logException(ex);

                if (audioFile.exists()) {
                    audioFile.delete();
                }

                return true;
            }

            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.DATA, audioFile.getPath());
            values.put(MediaStore.Audio.Media.TITLE, outFileName);
            values.put(MediaStore.Audio.Media.SIZE, audioFile.length());
            values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
            values.put(MediaStore.Audio.Media.DISPLAY_NAME, outFileName);
            // Duration is held in seconds and is stored here in milliseconds: 5 becomes 5000.
            values.put(MediaStore.Audio.Media.DURATION, duration * 1000);
            values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
            values.put(MediaStore.Audio.Media.DURATION, duration * 1000);
            values.put(MediaStore.Audio.Media.IS_MUSIC, true);

            Uri uri = MediaStore.Audio.Media.getContentUriForPath(audioFile.getPath());
            Uri newUri = getContentResolver().insert(uri, values);

            MediaLibraryUtils.notifyMediaInserted(this, newUri);
            convertedPath = audioFile.getPath();
        }

        // false means success. An empty path also returns false without registering anything.
        return false;
    }
}
