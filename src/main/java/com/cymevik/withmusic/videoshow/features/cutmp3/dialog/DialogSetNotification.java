/*
 * Confirmation dialog that, when Ok is tapped, dismisses itself and asks RingtoneUtils to make the
 * given Music the notification sound. It then reports the boolean outcome as a success or failure
 * message. Cancel only dismisses. The title and track are stored before onInit runs, and onInit
 * shows the title only when it is non-empty.
 */
package com.cymevik.withmusic.videoshow.features.cutmp3.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cymevik.withmusic.videoshow.R;
import com.cymevik.withmusic.videoshow.model.Music;

import unnamed.BaseDialog;
import unnamed.RingtoneUtils;

public class DialogSetNotification extends BaseDialog {
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    private String title;
    private Music music;

    public DialogSetNotification(Context context, String title, Music music) {
        super(context);
        this.title = title;
        this.music = music;
        // Runs explicitly after the fields are set, so the title passed in is the one checked.
        // mTvTitle must be bound by the end of super(context).
        onInit();
    }

    @Override
    protected void onInit() {
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
    }

    @Override
    protected View onCreateView() {
        return View.inflate(getContext(), R.layout.layout_dialog_set_notification, null);
    }

    @OnClick(R.id.tv_ok)
    void makeNotificationDefault() {
        // The dialog closes before the sound is applied, so a failure is only reported through the
        // message.
        dismiss();
        if (RingtoneUtils.setNotificationSound(getContext(), music)) {
            showMessage(R.string.mp3_cutter_notification_success);
        } else {
            showMessage(R.string.mp3_cutter_notification_fail);
        }
    }

    @OnClick(R.id.tv_cancel)
    void cancel() {
        dismiss();
    }
}
