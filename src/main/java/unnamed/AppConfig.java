package unnamed;

import android.content.Context;

import com.cymevik.withmusic.videoshow.R;

/**
 * App settings from resources. The feedback address is kept Base64-encoded, as IntentHelper
 * expects it.
 */
public class AppConfig {
    private static AppConfig instance;

    private final Context context;

    private AppConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AppConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AppConfig(context);
        }
        return instance;
    }

    public String getFeedbackEmail() {
        return context.getString(R.string.feedback_email);
    }
}
