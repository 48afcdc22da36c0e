/*
 * Carries one image scan: the folders found, plus each folder's thumbnails.
 */
package unnamed;

import com.cymevik.withmusic.videoshow.features.gallery.entity.Thumb;

import java.io.File;
import java.util.List;
import java.util.Map;

public class AlbumScanResult {

  private List<File> folders;
  /**
   * Keys are the folders' absolute paths, the same form buildAlbums uses to look each folder's
   * list up.
   */
  private Map<String, List<Thumb>> thumbsByFolder;

  public AlbumScanResult(List<File> folders, Map<String, List<Thumb>> thumbsByFolder) {
    this.folders = folders;
    this.thumbsByFolder = thumbsByFolder;
  }

  public List<File> getFolders() {
    return folders;
  }

  public Map<String, List<Thumb>> getThumbsByFolder() {
    return thumbsByFolder;
  }
}
