/*
 * Post-save dialog that shows a message and three buttons; each button notifies the optional
 * listener and then dismisses. The buttons reuse the LifecycleCallback methods: make-default calls
 * onStart, choose-contact calls onStop, and close calls onReset. A listener must give those
 * methods these meanings.
 */
package com.cymevik.withmusic.videoshow.features.cutmp3.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cymevik.withmusic.videoshow.R;

import unnamed.BaseDialog;
import unnamed.Callbacks;

public class FileSaveSuccessDialog extends BaseDialog {
    @BindView(R.id.tv_message)
    TextView mTextMessage;

    private Callbacks.LifecycleCallback listener;

    @OnClick(R.id.bt_make_default)
    void makeDefault() {
        if (listener != null) {
            // The callback runs before dismiss, while the dialog is still showing.
            listener.onStart();
        }
        dismiss();
    }

    @OnClick(R.id.bt_choose_contact)
    void chooseContact() {
        if (listener != null) {
            listener.onStop();
        }
        dismiss();
    }

    @OnClick(R.id.bt_close)
    void close() {
        if (listener != null) {
            listener.onReset();
        }
        dismiss();
    }

    @Override
    protected View onCreateView() {
        return View.inflate(getContext(), R.layout.layout_dialog_file_save_success, null);
    }

    @Override
    protected void onInit() {

    }

    public FileSaveSuccessDialog(Context context, String message) {
        super(context);
        // The message view is set right after super(context), so it must be bound by then.
        mTextMessage.setText(message);
    }

    public void setListener(Callbacks.LifecycleCallback listener) {
        this.listener = listener;
    }
}
