/*
 * Callbacks for an update dialog's two actions; each receives the clicked view and the dialog it
 * belongs to.
 */
package com.norvarix.display.dialog;

import android.app.AlertDialog;
import android.view.View;

import com.norvarix.model.UpdateAppInfo;

/**
 * Clicks on an update dialog's buttons.
 */
public interface DialogListener {
    void onLaunchUpdate(View view, UpdateAppInfo updateAppInfo, AlertDialog dialog);

    void onCloseUpdateDialog(View view, AlertDialog dialog);
}
