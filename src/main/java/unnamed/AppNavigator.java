/*
 * Holds one eagerly created instance that forwards the policy and terms requests, with the calling
 * activity, to the ConsentManager singleton.
 */
package unnamed;

import android.app.Activity;

/**
 * Opens the policy and terms pages through ConsentManager.
 */
public class AppNavigator {
    private static final AppNavigator instance = new AppNavigator();

    public static AppNavigator getInstance() {
        return instance;
    }

    public void openPolicy(Activity activity) {
        ConsentManager.getInstance().showPrivacyPolicy(activity);
    }

    public void openTerms(Activity activity) {
        ConsentManager.getInstance().showTos(activity);
    }
}
