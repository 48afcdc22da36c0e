/*
 * GET requests share one OkHttp client made by initialize, whose context goes unused, and every
 * answer or failure reaches the listener through a main-looper handler.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for Fast Android Networking (com.androidnetworking.AndroidNetworking; no registry serves
 * it): GET requests over OkHttp, a 2xx body parsed from JSON into the asked class, answers on the
 * main thread.
 */
public class AndroidNetworking {
    private static OkHttpClient client;

    public static void initialize(Context context) {
        if (client == null) {
            client = new OkHttpClient();
        }
    }

    public static GetRequestBuilder get(String url) {
        return new GetRequestBuilder(url);
    }

    public static class GetRequestBuilder {
        private final Request.Builder request;

        GetRequestBuilder(String url) {
            request = new Request.Builder().url(url);
        }

        public GetRequestBuilder addHeaders(String name, String value) {
            if (value != null) {
                request.addHeader(name, value);
            }
            return this;
        }

        /**
         * The priority is ignored here and the request is built the same either way, whereas Fast
         * Android Networking records it on the request.
         */
        public GetRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public GetRequestBuilder setTag(Object tag) {
            request.tag(tag);
            return this;
        }

        public ANRequest build() {
            return new ANRequest(request.build());
        }
    }

    public static class ANRequest {
        private final Request request;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        ANRequest(Request request) {
            this.request = request;
        }

        public <T> void getAsOkHttpResponseAndObject(final Class<T> type, final ResponseListener<T> listener) {
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    error(listener, new ANError(0, null, e));
                }

                @Override
                public void onResponse(Call call, final Response response) {
                    try {
                        String body = response.body().string();
                        if (!response.isSuccessful()) {
                            error(listener, new ANError(response.code(), body, null));
                            return;
                        }
                        final T data = new Gson().fromJson(body, type);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onResponse(response, data);
                            }
                        });
                    } catch (Exception e) {
                        error(listener, new ANError(response.code(), null, e));
                    }
                }
            });
        }

        private void error(final ResponseListener<?> listener, final ANError error) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(error);
                }
            });
        }
    }
}
