package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.cymevik.withmusic.videoshow.MainApplication;

/**
 * The app's image loads, done by Glide: with(context) loads for a screen, get() for views that
 * have no screen at hand (ad slots), on the application's context.
 */
public class ImageLoader {

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    public static RequestManager get() {
        return Glide.with(MainApplication.getAppContext());
    }
}
