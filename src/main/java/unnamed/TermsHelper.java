package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * Makes a text view the link to the terms of service.
 */
public class TermsHelper {
    private static final TermsHelper instance = new TermsHelper();

    public static TermsHelper getInstance() {
        return instance;
    }

    public void bind(final Activity activity, TextView textView) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.getInstance().openTerms(activity);
            }
        });
    }
}
