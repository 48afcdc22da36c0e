/*
 * Callbacks VideoExporter uses to signal that export has started and to report its final result.
 */
package unnamed;

import com.cymevik.withmusic.videoshow.model.LocalVideo;

public interface VideoExportListener {
    void onExportStart();

    void onExportResult(boolean success, LocalVideo video);
}
