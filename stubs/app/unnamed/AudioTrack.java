package unnamed;

/**
 * Stand-in for the player engine's audio track type (see Track).
 */
public abstract class AudioTrack extends Track {
}
