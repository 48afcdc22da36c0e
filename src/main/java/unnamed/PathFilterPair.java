package unnamed;

/**
 * The record screen's camera set-up: output file and filter.
 */
public class PathFilterPair extends RecordConfig {

    public PathFilterPair(String outputPath, VideoFilter filter) {
        super(outputPath, filter);
    }
}
