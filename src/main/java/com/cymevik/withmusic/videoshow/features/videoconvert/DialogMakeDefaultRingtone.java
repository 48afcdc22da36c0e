/*
 * Offers to make a given Music the default ringtone. OK builds a WRITE_SETTINGS permission request
 * whose granted callback closes the dialog, calls RingtoneUtils.setRingtone and toasts the result.
 * The host activity must route the permission result back through handlePermissionResult, which
 * takes the callback from the stored request. Cancel only closes the dialog.
 */
package com.cymevik.withmusic.videoshow.features.videoconvert;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.OnClick;

import com.cymevik.withmusic.videoshow.R;
import com.cymevik.withmusic.videoshow.model.Music;

import unnamed.BaseDialog;
import unnamed.PermissionCallback;
import unnamed.PermissionRequest;
import unnamed.PermissionRequester;
import unnamed.PermissionResultHandler;
import unnamed.RingtoneUtils;

public class DialogMakeDefaultRingtone extends BaseDialog {
    /**
     * Must be an Activity: both the request and the result handling cast it, and any other context
     * makes the cast throw ClassCastException.
     */
    private Context context;
    private Music music;
    private PermissionRequest permissionRequest;

    public DialogMakeDefaultRingtone(Context context, Music music) {
        super(context);
        this.context = context;
        this.music = music;
    }

    @OnClick(R.id.tv_ok)
    void onSetRingtone() {
        requestAndSetRingtone();
    }

    @OnClick(R.id.tv_cancel)
    void cancel() {
        dismiss();
    }

    @Override
    protected void onInit() {
    }

    @Override
    protected View onCreateView() {
        return View.inflate(getContext(), R.layout.layout_dialog_make_default_ringtone, null);
    }

    private void requestAndSetRingtone() {
        // The request is kept in a field because handlePermissionResult reads its callback.
        // Calling that method before onSetRingtone throws NullPointerException.
        permissionRequest = new PermissionRequest()
                .addPermission(context, Manifest.permission.WRITE_SETTINGS).setCallback(new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        dismiss();
                        if (RingtoneUtils.setRingtone(getContext(), music)) {
                            showToast(getString(R.string.message_set_ringtone_success));
                        } else {
                            showToast(getString(R.string.message_set_ringtone_failure));
                        }
                    }

                    // A denial does nothing, so the dialog stays open and OK can be pressed again.
                    @Override
                    public void onDenied() {

                    }
                });
        // Request code 200 is the code the host's permission result will carry for this request.
        new PermissionRequester(permissionRequest).request((Activity) context, 200);
    }

    /**
     * Checks no request code itself, so the caller decides which results belong here.
     */
    public void handlePermissionResult(Context context, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionResultHandler.handleResult((Activity) context, permissions, grantResults, permissionRequest.getCallback());
    }
}
