package com.norvarix.http;

import android.content.Context;

import com.norvarix.model.UpdateAppInfo;

/**
 * Fetches the update info from a URL and reports it to the listener.
 */
public abstract class AsyncHttpManager {
    protected Context context;
    protected AsyncUpdateRequestListener<UpdateAppInfo> listener;

    public AsyncHttpManager(Context context, AsyncUpdateRequestListener<UpdateAppInfo> listener) {
        this.context = context;
        this.listener = listener;
    }

    public abstract void fetchUpdateInfo(String url);
}
