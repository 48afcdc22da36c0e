package unnamed;

/**
 * Where a camera view records to and with which filter.
 */
public class RecordConfig {
    public final String outputPath;
    public final VideoFilter filter;

    public RecordConfig(String outputPath, VideoFilter filter) {
        this.outputPath = outputPath;
        this.filter = filter;
    }
}
