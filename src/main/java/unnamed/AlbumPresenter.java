/*
 * Connects an AlbumView to an ImageAlbumLoader: loadAlbums starts the scan, and its callback shows
 * either the empty state or the built album list.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.LoaderManager;

public class AlbumPresenter {

  private AlbumView view;
  private AlbumLoader albumLoader;

  public AlbumPresenter(AlbumView view) {
    albumLoader = new ImageAlbumLoader();
    this.view = view;
  }

  public void loadAlbums(Context context, LoaderManager loaderManager) {
    albumLoader.loadAlbums(context, loaderManager, result -> {
      // A null result, which the loader sends when there are no images, or an empty folder list
      // ends in the empty state before any album is built.
      if (result == null || result.getFolders().size() == 0) {
        view.showEmpty();
        return;
      }

      if (view != null) {
        view.showAlbums(albumLoader.buildAlbums(context, result));
      }
    });
  }
}
