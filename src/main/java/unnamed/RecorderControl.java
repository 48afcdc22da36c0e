/*
 * Screen events the photo-video activity forwards to its presenter: start, toggle, save, template
 * choice, activity results and teardown.
 */
package unnamed;

import android.content.Intent;

public interface RecorderControl {
    void onStart();

    void onToggleRecord();

    void onSave(int size);

    void onStop();

    void onTemplateSelected(int index);

    void onPreviewDone(TemplateItem item);

    void onActivityResultRecorder(int requestCode, int resultCode, Intent data);

    void onDestroy();
}
