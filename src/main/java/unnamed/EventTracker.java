/*
 * Logs named events, with empty parameters, through FirebaseAnalytics, taking the context from a
 * view or an activity.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.norvarix.market.FirebaseAnalytics;

/**
 * Sends the consent screens' events to the app's analytics.
 */
public class EventTracker {

    /**
     * A null view throws NullPointerException.
     */
    public void track(String event, View view) {
        FirebaseAnalytics.get(view.getContext()).logEvent(event, new Bundle());
    }

    public void track(String event, Activity activity) {
        FirebaseAnalytics.get(activity).logEvent(event, new Bundle());
    }
}
