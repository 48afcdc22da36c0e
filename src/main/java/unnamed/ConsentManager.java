package unnamed;

import android.app.Activity;
import android.content.Intent;

import net.valvinex.common.internal.consent.ConsentViewerActivity;

/**
 * Opens the terms of service and the privacy policy in ConsentViewerActivity (action 0 and 1).
 * AppNavigator and TermsHelper lead here too.
 */
public class ConsentManager {
    private static final ConsentManager instance = new ConsentManager();

    private final ConsentConfig config = new ConsentConfig();

    public static ConsentManager getInstance() {
        return instance;
    }

    public ConsentConfig getConfig() {
        return config;
    }

    public void showTos(Activity activity) {
        show(activity, 0);
    }

    public void showPrivacyPolicy(Activity activity) {
        show(activity, 1);
    }

    private void show(Activity activity, int action) {
        Intent intent = new Intent(activity, ConsentViewerActivity.class);
        intent.putExtra("CONSENT_ACTION", action);
        activity.startActivity(intent);
    }
}
