package unnamed;

/**
 * What RecordState works on, frame by frame.
 */
public class StateContext {
    MovieEncoder encoder;
    EffectConfig config;
    RecordState state = RecordState.IDLE;
    boolean orientationListening;
    OrientationDetector orientationDetector;
}
