package com.norvarix.http;

/**
 * Result of an update-info request: the fetched info and whether it is newer than this install,
 * or an error code and message.
 */
public interface AsyncUpdateRequestListener<T> {
    void onFetched(T info, boolean isUpdateAvailable);

    void onError(int code, String message);
}
