package unnamed;

import android.app.Activity;

/**
 * The result screen and its manager (ResultManager): what the manager asks the screen to show.
 */
public interface ResultContract {

    interface Callback {
        void onRingtoneSet();

        void onRingtoneFailed();

        void onNoInstagram();

        void onNoShareApp();

        void showNotificationOption();

        void showRingtoneOption();

        void showAlarmOption();

        void showPath(String path);
    }

    /**
     * Takes the answer of a permission request the manager made itself (request code 200).
     */
    interface PermissionHandler {
        void handle(Activity activity, String[] permissions, int[] grantResults);
    }
}
