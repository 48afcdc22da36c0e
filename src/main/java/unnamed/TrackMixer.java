/*
 * Drives all tracks of one playback together, and remembers the last added video track and audio
 * track by type. nextFrame renders pending non-video frames at once and returns a pending video
 * frame, then lets each track decode as far as it will. Seek, start, stop and release fan out to
 * every track in list order. The timestamp, finished and readiness queries combine the answers of
 * all tracks.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨道混合器
 */
class TrackMixer {

    private static final String TAG = "rr";

    private List<Track> tracks = new ArrayList<>(); //轨道列表
    private AudioTrack audioTrack; //音频轨道
    private VideoTrack videoTrack; //视频轨道

    public TrackMixer() {
    }

    /**
     * A later track of the same type replaces the one remembered here, but both stay in the list
     * and are both driven.
     */
    public void addTrack(Track track) {
        tracks.add(track);
        if (track instanceof VideoTrack) {
            videoTrack = (VideoTrack) track;
        } else if (track instanceof AudioTrack) {
            audioTrack = (AudioTrack) track;
        }
    }

    public List<Track> getTracks() {
        return tracks;
    }

    public VideoTrack getVideoTrack() {
        return videoTrack;
    }

    public Track.Frame nextFrame(boolean loop) {
        Track.Frame result = null;
        boolean eos = false;
        do {
            int finishedCount = 0;
            for (Track track : tracks) {
                //非视频轨道的帧直接渲染，视频帧作为结果返回
                while (true) {
                    // For non-video tracks this loop ends only when peekFrame returns null, so
                    // renderFrame has to move the track past the frame it rendered.
                    Track.Frame frame = track.peekFrame();
                    if (frame == null) {
                        break;
                    }
                    // The video frame becomes the result instead of being rendered here. Later
                    // tracks in the list are still processed in this pass.
                    if (track == videoTrack) {
                        result = frame;
                        break;
                    } else {
                        track.renderFrame(frame, 0);
                    }
                }
                // Each track then decodes until decode(false) returns false, refilling what the
                // next pass will peek.
                while (track.decode(false)) {
                }
                if (track.isFinished()) {
                    finishedCount++;
                }
            }
            // A video frame ends the call. With loop false, the call returns after a single pass,
            // possibly with null.
            if (result != null) {
                eos = true;
                break;
            }
            if (!loop) {
                break;
            }
            // In loop mode, passes repeat until a video frame appears or every track is finished.
            // In the second case null is returned, and that happens at once with no tracks, since
            // 0 equals 0.
            if (finishedCount == tracks.size()) { //判断是否处理完毕
                Log.d(TAG, "EOS NULL");
                eos = true;
            }
        } while (!eos);
        return result;
    }

    /**
     * Releases every track before dropping it from the list; the typed tracks are forgotten too.
     */
    public void clear() {
        for (Track track : tracks) {
            track.release();
        }
        tracks.clear();
        videoTrack = null;
        audioTrack = null;
    }

    public void seek(PlayerControl.Timestamp target, long expected) {
        for (Track track : tracks) {
            track.seek(target, expected);
        }
    }

    public void start() {
        for (Track track : tracks) {
            track.start();
        }
    }

    public void stop() {
        for (Track track : tracks) {
            track.stop();
        }
    }

    /**
     * Tracks reporting Long.MIN_VALUE are skipped. Timestamps 500, MIN_VALUE and 300 give 300; if
     * no track has a timestamp, Long.MAX_VALUE is returned.
     */
    public long getMinTimestamp() {
        long result = Long.MAX_VALUE;
        for (Track track : tracks) {
            long t = track.getTimestamp();
            if (t != Long.MIN_VALUE && result > t) {
                result = t;
            }
        }
        return result;
    }

    /**
     * An empty mixer also counts as finished.
     */
    public boolean isFinished() {
        int finishedCount = 0;
        for (Track track : tracks) {
            if (track.isFinished()) {
                finishedCount++;
            }
        }
        return finishedCount == tracks.size();
    }

    /**
     * Returns -1 when there are no tracks or every track reports Long.MAX_VALUE.
     */
    public long getNextTimestamp() {
        long result = Long.MAX_VALUE;
        for (Track track : tracks) {
            result = Math.min(track.getNextTimestamp(), result);
        }
        return result == Long.MAX_VALUE ? -1 : result;
    }

    /**
     * An empty mixer counts as ready.
     */
    public boolean isReady() {
        for (Track track : tracks) {
            if (!track.isReady()) {
                return false;
            }
        }
        return true;
    }
}
