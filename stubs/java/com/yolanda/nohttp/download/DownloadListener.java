package com.yolanda.nohttp.download;

// Stand-in for the NoHttp library: only the members this app calls, written from its calls.

import com.yolanda.nohttp.Headers;

/**
 * Hears one download on the main thread: onStart, onProgress (0..100 of fileCount bytes), then
 * onFinish, onDownloadError or onCancel.
 */
public interface DownloadListener {
    void onStart(int what, boolean isResume, long beforeLength, Headers headers, long allCount);

    void onDownloadError(int what, Exception exception);

    void onProgress(int what, int progress, long fileCount);

    void onFinish(int what, String filePath);

    void onCancel(int what);
}
