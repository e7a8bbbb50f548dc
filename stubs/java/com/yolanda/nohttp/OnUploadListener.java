package com.yolanda.nohttp;

// Stand-in for the NoHttp library: only the members this app calls, written from its calls.

/**
 * Hears the upload of one binary, on the main thread. progress is 0..100.
 */
public interface OnUploadListener {
    void onStart(int what);

    void onCancel(int what);

    void onProgress(int what, int progress);

    void onFinish(int what);

    void onError(int what, Exception exception);
}
