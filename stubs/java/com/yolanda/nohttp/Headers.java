package com.yolanda.nohttp;

// Stand-in for the NoHttp library: only the members this app calls, written from its calls.

/**
 * What the app reads from a response's headers: the status code.
 */
public class Headers {
    private final int mResponseCode;

    public Headers(int responseCode) {
        this.mResponseCode = responseCode;
    }

    public int getResponseCode() {
        return mResponseCode;
    }
}
