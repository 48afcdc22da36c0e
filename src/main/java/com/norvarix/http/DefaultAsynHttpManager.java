/*
 * Fetches update info with an HTTP GET, parses the body into UpdateAppInfo, and reports the result
 * to the listener inherited from AsyncHttpManager. On success the listener gets onFetched with the
 * data and whether its version code is higher than the installed one; otherwise it gets onError
 * with a status code and message.
 */
package com.norvarix.http;

import android.content.Context;

import com.androidnetworking.error.ANError;
import com.norvarix.market.UpdateAppUtil;
import com.norvarix.model.UpdateAppInfo;

import java.net.HttpURLConnection;

import okhttp3.Response;

import unnamed.AndroidNetworking;
import unnamed.Logger;
import unnamed.Priority;
import unnamed.ResponseListener;

public class DefaultAsynHttpManager extends AsyncHttpManager implements ResponseListener<UpdateAppInfo> {
    public static final String REQUEST_TAG = "REQ_UPDATE_APP_INFO";

    public DefaultAsynHttpManager(Context context, AsyncUpdateRequestListener<UpdateAppInfo> listener) {
        super(context, listener);
        // A failed initialization is logged and construction continues.
        try {
            AndroidNetworking.initialize(context);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    public void fetchUpdateInfo(String url) {
        // The User-Agent header carries the system "http.agent" property, the platform's default
        // user agent string.
        AndroidNetworking.get(url)
                .addHeaders("User-Agent", System.getProperty("http.agent"))
                .setPriority(Priority.HIGH)
                .setTag(REQUEST_TAG)
                .build()
                .getAsOkHttpResponseAndObject(UpdateAppInfo.class, this);
    }

    @Override
    public void onError(ANError anError) {
        listener.onError(anError.getErrorCode(), anError.getErrorBody());
    }

    @Override
    public void onResponse(Response response, UpdateAppInfo data) {
        final int code = response.code();

        // Only 200 counts as success. For example, installed version code 41 against a fetched
        // version of 42 gives true, while 42 against 42 gives false. Any other code, such as 204,
        // goes to onError with a fixed message.
        switch (code) {
            case HttpURLConnection.HTTP_OK: {
                boolean isUpdateAvailable = UpdateAppUtil.getClientVersionCode(context) < data.getVersion();
                listener.onFetched(data, isUpdateAvailable);
                break;
            }
            default: {
                listener.onError(code, "Can't fetch update info.");
            }
        }
    }
}
