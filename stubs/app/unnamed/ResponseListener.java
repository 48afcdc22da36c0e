package unnamed;

import com.androidnetworking.error.ANError;

import okhttp3.Response;

/**
 * Stand-in for Fast Android Networking's OkHttpResponseAndParsedRequestListener: the response and
 * its body parsed into the asked class, or the error.
 */
public interface ResponseListener<T> {
    void onResponse(Response response, T data);

    void onError(ANError anError);
}
