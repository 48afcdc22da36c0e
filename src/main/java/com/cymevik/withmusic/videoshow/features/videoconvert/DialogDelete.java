/*
 * Asks the user to confirm a delete. OK closes the dialog, asks AppFolders to delete the video at
 * the given path and uri, and toasts the outcome; cancel only closes the dialog.
 */
package com.cymevik.withmusic.videoshow.features.videoconvert;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.cymevik.withmusic.videoshow.R;

import unnamed.AppFolders;
import unnamed.BaseDialog;

public class DialogDelete extends BaseDialog {
    private String filePath;
    private Uri fileUri;

    public DialogDelete(Context context, String filePath, Uri fileUri) {
        super(context);
        this.filePath = filePath;
        this.fileUri = fileUri;
    }

    @Override
    protected void onInit() {

    }

    @OnClick(R.id.tv_ok)
    void onDelete() {
        dismiss();
        // An empty path or a null uri skips the delete and reports failure, with the same toast as
        // when deleteVideo returns false.
        if (!TextUtils.isEmpty(filePath) && fileUri != null) {
            if (AppFolders.getInstance(getContext()).deleteVideo(filePath, fileUri)) {
                showToast(getString(R.string.message_delete_success));
            } else {
                showToast(getString(R.string.message_delete_failure));
            }
        } else {
            showToast(getString(R.string.message_delete_failure));
        }
    }

    @OnClick(R.id.tv_cancel)
    void cancel() {
        dismiss();
    }

    @Override
    protected View onCreateView() {
        return View.inflate(getContext(), R.layout.layout_dialog_delete_file, null);
    }
}
