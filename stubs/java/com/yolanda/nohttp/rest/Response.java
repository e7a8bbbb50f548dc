package com.yolanda.nohttp.rest;

// Stand-in for the NoHttp library: only the members this app calls, written from its calls.

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.RequestMethod;

/**
 * The answer to one request: its parsed body, status and timing.
 */
public class Response<T> {
    private final RequestMethod mMethod;
    private final T mResult;
    private final Headers mHeaders;
    private final long mNetworkMillis;

    Response(RequestMethod method, T result, Headers headers, long networkMillis) {
        this.mMethod = method;
        this.mResult = result;
        this.mHeaders = headers;
        this.mNetworkMillis = networkMillis;
    }

    public T get() {
        return mResult;
    }

    public Headers getHeaders() {
        return mHeaders;
    }

    public int responseCode() {
        return mHeaders.getResponseCode();
    }

    public RequestMethod getRequestMethod() {
        return mMethod;
    }

    public long getNetworkMillis() {
        return mNetworkMillis;
    }
}
