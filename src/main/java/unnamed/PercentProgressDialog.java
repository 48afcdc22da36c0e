/*
 * Full-screen dialog whose text view shows a percentage, reset to 0% on construction.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.cymevik.withmusic.videoshow.R;

public class PercentProgressDialog extends Dialog {
    private TextView percentText;

    public PercentProgressDialog(Context context) {
        super(context, R.style.FullScreenDialogStyle);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.photo_edit_video_done);
        percentText = findViewById(R.id.progress_percenr);
        setProgress(0);
    }

    /**
     * Writes the value as given, so 45 reads "45%"; nothing clamps it to 0-100.
     */
    public void setProgress(int percent) {
        percentText.setText(percent + "%");
    }
}
