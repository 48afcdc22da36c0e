/*
 * Shows a non-cancelable dialog with the convert success or error message. When OK is pressed, it
 * closes itself and starts Video2Mp3Service with an action that tells the outcome.
 */
package com.cymevik.withmusic.videoshow.features.videoconvert;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cymevik.withmusic.videoshow.R;

import unnamed.BaseDialog;

class ConvertResultDialog extends BaseDialog {
    @BindView(R.id.text_message) TextView mTvMessage;
    /**
     * Fixed at construction; it picks both the message shown and the action sent to the service.
     */
    private boolean isError = false;
    private Context context;

    ConvertResultDialog(Context context, boolean isError) {
        super(context);
        this.isError = isError;
        this.context = context;
    }

    @Override
    protected void onInit() {
        String message = getString(isError ? R.string.video_convert_error : R.string.video_convert_success);
        mTvMessage.setText(message);
    }

    @Override
    protected View onCreateView() {
        return View.inflate(getContext(), R.layout.layout_dialog_convert_result, null);
    }

    @Override
    protected boolean isCancelable() {
        // Returning false means the dialog is meant to be closed through OK, whose handler always
        // starts the service.
        return false;
    }

    @OnClick(R.id.button_ok)
    void onClickOk() {
        dismiss();

        // Only the action string differs between the two branches: trim.fail for an error,
        // trim.success otherwise.
        if (isError) {
            context.startService(new Intent(context, Video2Mp3Service.class)
                    .setAction("com.cymevik.withmusic.videoshow.trim.fail")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            context.startService(new Intent(context, Video2Mp3Service.class)
                    .setAction("com.cymevik.withmusic.videoshow.trim.success")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
