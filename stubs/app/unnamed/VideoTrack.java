package unnamed;

/**
 * Stand-in for the player engine's video track type (see Track).
 */
public abstract class VideoTrack extends Track {
}
