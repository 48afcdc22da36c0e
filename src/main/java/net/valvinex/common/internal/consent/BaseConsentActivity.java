package net.valvinex.common.internal.consent;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;

import unnamed.ResourceUtils;

/**
 * Base of the consent screens: their layouts and views are looked up by name in the app's package.
 */
public class BaseConsentActivity extends Activity {

    protected void setContentViewByName(String layoutName) {
        setContentView(getResources().getIdentifier(layoutName, "layout", getPackageName()));
    }

    protected View findViewByName(String idName) {
        return findViewById(getResources().getIdentifier(idName, "id", getPackageName()));
    }

    /** Takes a colour resource id; -1 (not set) leaves the status bar as it is. */
    protected void setStatusBarColor(int colorResId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && ResourceUtils.isResourceValid(this, colorResId)) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, colorResId));
        }
    }
}
