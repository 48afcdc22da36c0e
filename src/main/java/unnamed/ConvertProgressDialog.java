package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The spinner dialog shown while a screen prepares or converts; callers set its message.
 */
public class ConvertProgressDialog extends ProgressDialog {

    public ConvertProgressDialog(Context context) {
        super(context);
    }
}
