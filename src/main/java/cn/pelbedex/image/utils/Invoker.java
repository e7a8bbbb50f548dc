/*
 * Wraps sending GET requests whose string responses go to the HttpListener given at construction.
 * The url field is shared state: the constructor starts it at Api.TEST, startHttpRequest(String,
 * int) overwrites it and sends at once, and startHttpRequest(Map) rebuilds a request for whatever
 * url is current, adds the params and sends it. Both send paths queue the request on the
 * CallServer instance with the stored Context.
 */
package cn.pelbedex.image.utils;

import android.content.Context;

import cn.pelbedex.image.api.Api;
import cn.pelbedex.image.listener.HttpListener;

import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.Map;

public class Invoker {
    private Context mContext;
    /**
     * Built in the constructor, so it is non-null before either send method runs; each send
     * replaces it with a new request object.
     */
    private Request<String> request = null;
    private String url = Api.TEST;
    /**
     * The listener handed to CallServer on every send.
     */
    private HttpListener<String> listener;
    public Invoker(Context context,HttpListener<String> listener){
        this.mContext = context;
        this.listener = listener;
        request = NoHttp.createStringRequest(url, RequestMethod.GET);
    }

    /**
     * Sends a fresh GET of the latest url with params, with what 0, so callers should tell this
     * response apart by that value.
     */
    public void startHttpRequest(Map<String, String> params) {
        if (request != null) {
            // A new request is created on every call, so params added by an earlier call are not
            // carried over onto this one.
            request = NoHttp.createStringRequest(url, RequestMethod.GET);
            request.add(params);
            CallServer.getRequestInstance().add(mContext, 0, request, listener, true, false);
        }
    }

    /**
     * Replaces the stored request with a new GET for url; later calls to startHttpRequest(Map)
     * then send their params to this url.
     */
    public void startHttpRequest(String url, int what) {
        this.url = url;
        request = NoHttp.createStringRequest(url, RequestMethod.GET);
        if (request != null) {
            CallServer.getRequestInstance().add(mContext, what, request, listener, true, false);
        }
    }

    private HttpListener<String> httpListener = new HttpListener<String>() {

        @Override
        public void onSucceed(int what, Response<String> response) {
            if (response.getHeaders().getResponseCode() == 200) {
                if (RequestMethod.HEAD == response.getRequestMethod()) {
                }
                String result = response.get();
                Logcat.I("=====" + result);
                response.getHeaders();
                response.getNetworkMillis();
                if (listener != null) {
                    listener.onSucceed(what,response);
                }
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode,
                             long networkMillis) {
            if (listener != null) {
                listener.onFailed(what,url,tag,exception,responseCode,networkMillis);
            }
        }
    };

}
