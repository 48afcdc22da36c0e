package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Media library and soft keyboard helpers of the search and record screens.
 */
public final class MediaLibraryUtils {

    /**
     * Asks the media scanner to index the app's folder, where recorded and made videos land.
     */
    public static void scanLibrary(Context context) {
        FileUtils.scanFile(context, AppFolders.getRootDir());
    }

    /**
     * Tells the observers of the media store (the screens' loaders) that a row was added.
     */
    public static void notifyMediaInserted(Context context, Uri uri) {
        if (uri != null) {
            context.getContentResolver().notifyChange(uri, null);
        }
    }

    public static void showKeyboard(Activity activity, View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Hides the keyboard of whichever view has the focus; does nothing when none has.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
