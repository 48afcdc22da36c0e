package com.norvarix.market;

import android.content.Context;

import com.norvarix.display.ViewHelper;
import com.norvarix.http.AsyncUpdateRequestListener;
import com.norvarix.http.DefaultAsynHttpManager;

/**
 * Asks the update server (its address is the setting "update_info_url", a string resource) for the latest
 * version and reports it to the listener.
 */
public class CustomAppUpdater {
    private final Context context;
    private String devKey;
    private AsyncUpdateRequestListener listener;

    public CustomAppUpdater(Context context) {
        this.context = context;
    }

    public CustomAppUpdater withDevKey(String devKey) {
        this.devKey = devKey;
        return this;
    }

    public CustomAppUpdater withListener(AsyncUpdateRequestListener listener) {
        this.listener = listener;
        return this;
    }

    @SuppressWarnings("unchecked")
    public void update() {
        new DefaultAsynHttpManager(context, listener).fetchUpdateInfo(ViewHelper.getString(context, "update_info_url"));
    }
}
