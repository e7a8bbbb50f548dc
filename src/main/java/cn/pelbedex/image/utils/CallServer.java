package cn.pelbedex.image.utils;

import android.content.Context;

import cn.pelbedex.image.listener.HttpListener;

import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

/**
 * One request queue and one download queue shared by the whole app.
 */
public class CallServer {
    private static CallServer requestInstance;
    private static DownloadQueue downloadQueue;

    private final RequestQueue requestQueue = NoHttp.newRequestQueue();

    private CallServer() {
    }

    public static synchronized CallServer getRequestInstance() {
        if (requestInstance == null) {
            requestInstance = new CallServer();
        }
        return requestInstance;
    }

    public static synchronized DownloadQueue getDownloadInstance() {
        if (downloadQueue == null) {
            downloadQueue = NoHttp.newDownloadQueue();
        }
        return downloadQueue;
    }

    /**
     * Sends request and passes its result to callback on the main thread. With canCancel the
     * context is the request's cancel sign. isLoading is not acted on: the callers show their own
     * waiting dialogs.
     */
    public <T> void add(Context ctx, int what, Request<T> request, final HttpListener<T> callback,
                        boolean canCancel, boolean isLoading) {
        if (canCancel) {
            request.setCancelSign(ctx);
        }
        requestQueue.add(what, request, new OnResponseListener<T>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<T> response) {
                callback.onSucceed(what, response);
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode,
                                 long networkMillis) {
                callback.onFailed(what, url, tag, exception, responseCode, networkMillis);
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }
}
