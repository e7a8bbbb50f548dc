/*
 * Sends string HTTP requests through a NoHttp queue that each instance creates for itself. Callers
 * send a POST with form parameters or a plain GET, and results reach the listener given to the
 * constructor. Each request carries a caller-chosen what code so one listener can tell requests
 * apart. Every request is tagged with this instance as its cancel sign, so onDestory cancels only
 * this invoker's requests before stopping the queue. Construct first, call startHttp as often as
 * needed, then call onDestory once when the owner is torn down.
 */
package cn.pelbedex.image.base;

import android.content.Context;

import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

import java.util.Map;

public class BaseInvoker {
    private RequestQueue requestQueue;

    private int what = 1;

    private Context mContext;

    private OnResponseListener<String> listener;

    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            if (what == BaseInvoker.this.what && response.getHeaders().getResponseCode() == 200) {
                String rs = response.get();
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

        }

        @Override
        public void onFinish(int what) {

        }
    };

    /**
     * The queue is built here, so every invoker has its own queue.
     */
    public BaseInvoker(Context context, OnResponseListener<String> listener) {
        this.mContext = context;
        this.listener = listener;
        requestQueue = NoHttp.newRequestQueue();
    }

    /**
     * POST variant: every entry in params is added as a request parameter.
     */
    public void startHttp(String paramURL, int what, Map<String, String> params) {
        if (requestQueue != null) {

            Request<String> request = NoHttp.createStringRequest(paramURL, RequestMethod.POST);
            request.setConnectTimeout(NoHttp.getDefaultConnectTimeout());
            request.setReadTimeout(NoHttp.getDefaultReadTimeout());
            request.add(params);
            // Tagging with this lets cancelBySign in onDestory find every request started by this
            // invoker.
            request.setCancelSign(this);
            requestQueue.add(what, request, listener);
        }
    }

    /**
     * GET variant with no parameters, but the same default timeouts, cancel sign and listener as
     * the POST variant.
     */
    public void startHttp(String paramURL, int what) {
        if (requestQueue != null) {
            Request<String> request = NoHttp.createStringRequest(paramURL, RequestMethod.GET);
            request.setConnectTimeout(NoHttp.getDefaultConnectTimeout());
            request.setReadTimeout(NoHttp.getDefaultReadTimeout());
            request.setCancelSign(this);
            requestQueue.add(what, request, listener);
        }
    }

    public void onDestory() {
        if (requestQueue != null) {
            // Pending requests are cancelled before the queue is stopped.
            requestQueue.cancelBySign(this);
            requestQueue.stop();
        }
    }
}
