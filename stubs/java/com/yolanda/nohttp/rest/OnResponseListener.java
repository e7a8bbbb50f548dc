package com.yolanda.nohttp.rest;

// Stand-in for the NoHttp library: only the members this app calls, written from its calls.

/**
 * Hears one request on the main thread: onStart, then onSucceed (any HTTP status) or onFailed
 * (no response: connection or read error), then onFinish.
 */
public interface OnResponseListener<T> {
    void onStart(int what);

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis);

    void onFinish(int what);
}
