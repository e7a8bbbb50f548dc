/*
 * Same success and failure callbacks as HttpListener, but with the response body fixed to String.
 */
package cn.pelbedex.image.listener;

import com.yolanda.nohttp.rest.Response;

public interface HttpResultListener {
    public void onSucceed(int what, Response<String>response);
    public void onFailed(int what, String url, Object tag, Exception e, int responseCode, long networkMillis);
}
