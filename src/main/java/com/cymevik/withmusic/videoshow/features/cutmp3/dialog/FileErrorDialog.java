/*
 * Non-cancelable error dialog that shows a message and a single Ok button. Ok dismisses it and, if
 * finishOnOk was passed as true, also finishes the hosting Activity.
 */
package com.cymevik.withmusic.videoshow.features.cutmp3.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cymevik.withmusic.videoshow.R;

import unnamed.BaseDialog;

public class FileErrorDialog extends BaseDialog {
    @BindView(R.id.tv_message)
    TextView mTextMessage;

    private boolean finishOnOk = false;

    @Override
    protected void onInit() {

    }

    @Override
    protected View onCreateView() {
        return View.inflate(getContext(), R.layout.layout_dialog_file_error, null);
    }

    @Override
    protected boolean isCancelable() {
        return false;
    }

    public FileErrorDialog(Context context, String message, boolean finishOnOk) {
        super(context);
        // The message view is written right after super(context), so it must already be bound at
        // that point.
        mTextMessage.setText(message);
        this.finishOnOk = finishOnOk;
    }

    @OnClick(R.id.btn_ok)
    void clickOk() {
        dismiss();
        if (finishOnOk) {
            ((Activity) getContext()).finish();
        }
    }
}
