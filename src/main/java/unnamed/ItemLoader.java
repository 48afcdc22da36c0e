/*
 * Loader contract that delivers AudioModel items through ItemLoadCallback once loadItems finishes.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import java.util.List;

public interface ItemLoader {

  void loadItems(Context context, LoaderManager loaderManager, ItemLoadCallback callback);

  interface ItemLoadCallback {
    void onItemsLoaded(List<AudioModel> data);
  }
}
