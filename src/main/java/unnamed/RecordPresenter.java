/*
 * Speeds up or slows down an .aac or .mp3 file on a background thread: it first converts the file
 * to MP4, then runs the media library's accelerator or decelerator. Progress reaches the view
 * through a main-looper Handler: message 1 when a request starts, 2 with the output path on
 * success, 3 on failure. release() drops pending messages and stops further ones. It does this by
 * clearing the volatile handler field and setting the released flag, and every notify method
 * checks both.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cymevik.withmusic.videoshow.features.recordvideo.RecordActivity;
import com.brilano.video.medialib.MediaAccelerator;
import com.brilano.video.medialib.MediaApi;
import com.brilano.video.medialib.MediaDecelerator;

import java.io.File;

public class RecordPresenter implements RecordController {

    private RecordView view;
    private volatile Handler handler;
    private volatile boolean released = false;

    public RecordPresenter(RecordActivity activity) {
        this.view = activity;
        // Runs on the main looper, so view callbacks happen on the UI thread even when posted from
        // the worker.
        handler = new Handler(activity.getMainLooper()) {
            @Override
            public void handleMessage(Message m) {
                switch (m.what) {
                    case 1:
                        view.onPreviewStarted();
                        break;
                    case 2:
                        String destPath = m.getData().getString("DEST_PATH");
                        view.onFilterInputPathReady(destPath);
                        break;
                    case 3:
                        view.onPreviewStopped();
                        break;
                }
            }
        };
    }

    @Override
    public void accelerateMusic(final String src, final int factor) {
        transcode(src, factor, 1);
    }

    /**
     * Mode 1 accelerates and any other value decelerates; factor is passed unchanged to the
     * library.
     */
    private void transcode(final String src, final int factor, final int mode) {
        // Sent before any check, so the view sees the start message even for a request that fails
        // right away.
        notifyReady();
        File file = new File(src);
        if (!file.exists()) {
            notifyFailed();
            return;
        }
        String fileName = file.getName();
        // The extension test is case-sensitive, so "song.MP3" is rejected.
        if (!fileName.endsWith(".aac") && !fileName.endsWith(".mp3")) {
            notifyFailed();
            return;
        }
        String name = fileName.substring(0, fileName.lastIndexOf("."));
        StringBuffer sb = new StringBuffer();
        sb.append(name);
        sb.append("_");
        sb.append(mode);
        sb.append("_");
        sb.append(factor);
        sb.append(".mp4");
        // The output name encodes mode and factor: "voice.mp3" sped up by 2 becomes
        // "voice_1_2.mp4" beside the source. If a file with that name already exists, it is
        // reported at once without transcoding.
        final File destFile = new File(file.getParentFile(), sb.toString());
        if (destFile.exists()) {
            notifySuccess(destFile.getAbsolutePath());
            return;
        }
        sb = new StringBuffer();
        sb.append(name);
        sb.append("_");
        sb.append("TEMP");
        sb.append("_");
        sb.append(mode);
        sb.append("_");
        sb.append(factor);
        sb.append(".mp4");
        // e.g. "voice_TEMP_1_2.mp4", so speeding up and slowing down never share it. A leftover
        // copy is deleted before encoding.
        final File tempFile = new File(file.getParentFile(), sb.toString());
        if (tempFile.exists()) {
            tempFile.delete();
        }
        final String srcPath = file.getAbsolutePath();
        final String destPath = destFile.getAbsolutePath();
        final String tempPath = tempFile.getAbsolutePath();
        new Thread() {
            @Override
            public void run() {
                int result = 0;
                try {
                    MediaApi mediaApi = new MediaApi();
                    result = mediaApi.toMP4(srcPath, tempPath);
                    // Each stage returns 0 on success. Any other value, or an exception, ends as a
                    // failure message.
                    if (result == 0) {
                        if (mode == 1) {
                            MediaAccelerator mediaAccelerator = new MediaAccelerator();
                            result = mediaAccelerator.accelerate(tempPath, destPath, factor, false);
                        } else {
                            MediaDecelerator mediaDecelerator = new MediaDecelerator();
                            result = mediaDecelerator.decelerate(tempPath, destPath, factor, false);
                        }
                        if (result == 0) {
                            notifySuccess(destPath);
                        } else {
                            notifyFailed();
                        }
                    } else {
                        notifyFailed();
                    }
                    // The temp file is removed after both outcomes of the two stages, but an
                    // exception skips this step.
                    new File(tempPath).delete();
                } catch (Exception e) {
                    notifyFailed();
                }
            }
        }.start();
    }

    private void notifyReady() {
        // After release, notifications are dropped.
        // Read once: release() on the main thread may clear the field meanwhile.
        Handler handler = this.handler;
        if (handler != null && !released) {
            handler.sendEmptyMessage(1);
        }
    }

    private void notifyFailed() {
        Handler handler = this.handler;
        if (handler != null && !released) {
            handler.sendEmptyMessage(3);
        }
    }

    private void notifySuccess(String destPath) {
        Handler handler = this.handler;
        if (handler != null && !released) {
            Bundle bundle = new Bundle();
            bundle.putString("DEST_PATH", destPath);
            Message m = new Message();
            m.what = 2;
            m.setData(bundle);
            handler.sendMessage(m);
        }
    }

    @Override
    public void decelerateMusic(String src, int factor) {
        transcode(src, factor, 2);
    }

    @Override
    public void release() {
        // Removes queued messages, so a result already posted from the worker never reaches the
        // view.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        released = true;
    }

}
