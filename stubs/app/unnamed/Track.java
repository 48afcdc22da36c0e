package unnamed;

/**
 * Stand-in for the player engine's Track (see PlayerControl): the track type that TrackMixer
 * mixes, with the members that it calls. Timestamps are Long.MIN_VALUE when there is none.
 */
public abstract class Track {

    /** A decoded frame of a track. */
    public static class Frame {
    }

    public abstract Frame peekFrame();

    public abstract void renderFrame(Frame frame, long offset);

    /** Decodes some input; false once nothing more can be decoded right now. */
    public abstract boolean decode(boolean wait);

    public abstract boolean isFinished();

    public abstract boolean isReady();

    public abstract void start();

    public abstract void stop();

    public abstract void release();

    public abstract void seek(PlayerControl.Timestamp target, long expected);

    public abstract long getTimestamp();

    public abstract long getNextTimestamp();
}
