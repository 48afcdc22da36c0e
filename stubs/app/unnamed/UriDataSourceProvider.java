package unnamed;

import android.content.Context;
import android.net.Uri;

/**
 * Stand-in for the player engine's UriDataSourceProvider (see PlayerControl): the uri that a
 * PlayerControl plays, with the context that resolves it.
 */
public class UriDataSourceProvider {
    final Context context;
    final Uri uri;

    public UriDataSourceProvider(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }
}
