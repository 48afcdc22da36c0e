/*
 * Changes a video's playback speed with MediaAccelerator or MediaDecelerator on a new thread,
 * writing the result beside the source. Results come back through a Handler on the activity's main
 * looper. The worker posts message 2 with the output path in a bundle, or message 3 on error, and
 * the handler turns these into SpeedCallback calls. After release() the handler is cleared and
 * released is set, so the notify methods post nothing more.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cymevik.withmusic.videoshow.features.recordvideo.RecordActivity;
import com.brilano.video.medialib.MediaAccelerator;
import com.brilano.video.medialib.MediaDecelerator;

import java.io.File;

public class SpeedProcessor implements SpeedController {

    /**
     * Assigned from a RecordActivity, so that activity is the SpeedCallback.
     */
    private SpeedCallback callback;
    private volatile Handler handler;
    private volatile boolean released;

    public SpeedProcessor(RecordActivity callback) {
        this.callback = callback;
        handler = new Handler(callback.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message 1 (started) has no case and is ignored.
                switch (msg.what) {
                case 3: // error
                    SpeedProcessor.this.callback.onError();
                    break;
                case 2: // finished
                    Bundle bundle = msg.getData();
                    SpeedProcessor.this.callback.onFinished(bundle.getString("DEST_PATH"));
                    break;
                }
            }
        };
    }

    private void notifyStarted() {
        // After release nothing is posted, though a conversion already running still completes.
        // Read once: release() on the main thread may clear the field meanwhile.
        Handler handler = this.handler;
        if (handler != null && !released) {
            handler.sendEmptyMessage(1);
        }
    }

    private void notifyError() {
        Handler handler = this.handler;
        if (handler != null && !released) {
            handler.sendEmptyMessage(3);
        }
    }

    private void notifyFinished(String destPath) {
        Handler handler = this.handler;
        if (handler != null && !released) {
            Bundle bundle = new Bundle();
            // The key must match the one read in handleMessage.
            bundle.putString("DEST_PATH", destPath);
            Message msg = new Message();
            msg.what = 2;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void accelerateVideo(String src, int speedTimes) {
        process(src, speedTimes, 1);
    }

    @Override
    public void decelerateVideo(String src, int speedTimes) {
        process(src, speedTimes, 2);
    }

    /**
     * Speeds up (type 1) or slows down (type 2) the video on a background thread.
     */
    public void process(final String src, final int speedTimes, final int type) {
        notifyStarted();
        File f = new File(src);
        // A missing source reports an error and starts no thread.
        if (!f.exists()) {
            notifyError();
            return;
        }
        final String videoName = f.getName();
        // The name is split at its last dot and must contain one, or substring(0, -1) throws. For
        // example, "clip.mp4" with type 1 and speedTimes 2 becomes "clip_1_2.mp4" in the same
        // folder.
        String subName = videoName.substring(0, videoName.lastIndexOf("."));
        String subType = videoName.substring(videoName.lastIndexOf("."), videoName.length());
        StringBuffer sb = new StringBuffer().append(subName).append("_").append(type).append("_").append(speedTimes)
                .append(subType);
        File out = new File(f.getParentFile(), sb.toString());
        if (out.exists()) {
            // An earlier output with the same type and factor is removed so it can be rewritten.
            out.delete();
        }
        final String inPath = f.getAbsolutePath();
        final String outPath = out.getAbsolutePath();
        new Thread() {
            @Override
            public void run() {
                try {
                    int result;
                    // Any type other than 1 decelerates.
                    if (type == 1) {
                        MediaAccelerator accelerator = new MediaAccelerator();
                        result = accelerator.accelerate(inPath, outPath, speedTimes, true);
                    } else {
                        MediaDecelerator decelerator = new MediaDecelerator();
                        result = decelerator.decelerate(inPath, outPath, speedTimes, true);
                    }
                    // A result of 0 counts as success; any other value, or any exception, is
                    // reported as an error.
                    if (result == 0) {
                        notifyFinished(outPath);
                    } else {
                        notifyError();
                    }
                } catch (Exception e) {
                    notifyError();
                }
            }
        }.start();
    }

    @Override
    public void release() {
        if (handler != null) {
            // Pending finish or error messages are dropped, so no callback arrives after release.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        released = true;
    }
}
