/*
 * Sends an album-creation request through a BaseInvoker and turns its reply into a call on the
 * UploadCallback. The constructor builds the invoker around the listener field. startCreateAlbum
 * issues the request tagged with HttpWhat.NO_HTTP_WHAT_CREATE, and the listener parses the JSON
 * reply on success or reports a network error on failure. onDestory forwards teardown to the
 * invoker.
 */
package cn.pelbedex.image.activity.personal;

import android.content.Context;
import android.text.TextUtils;

import cn.pelbedex.image.base.BaseInvoker;
import cn.pelbedex.image.listener.UploadCallback;
import cn.pelbedex.image.utils.Logcat;
import cn.pelbedex.image.what.HttpWhat;

import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建相册
 */

public class SubParser {
    private Context mContext;
    /**
     * May be null; every use below checks it first, so with no callback the results are silently
     * dropped.
     */
    private UploadCallback callback;
    private BaseInvoker invoker = null;

    public SubParser(Context context, UploadCallback callback) {
        this.mContext = context;
        this.callback = callback;
        // Field initializers run before the constructor body, so the listener declared further
        // down is already non-null when handed to the invoker here.
        invoker = new BaseInvoker(mContext, onResponseListener);

    }

    /**
     * 开始创建相册
     */
    public void startCreateAlbum(String url, Map<String, String> map) {
        if (invoker != null) {
            // The map goes to the invoker as given, and the request code tags the reply so
            // onSucceed can route it.
            invoker.startHttp(url, HttpWhat.NO_HTTP_WHAT_CREATE, map);
        }
    }

    public void onDestory() {
        if (invoker != null) {
            invoker.onDestory();
        }

    }

    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {

        @Override
        public void onSucceed(int what, Response<String> response) {
            switch (what) {
                // This must match the request code passed in startCreateAlbum. Responses with
                // any other code are ignored.
                case HttpWhat.NO_HTTP_WHAT_CREATE:
                    // Any status other than 200, even another 2xx, is reported as the generic
                    // error below and the body is never parsed.
                    if (response.getHeaders().getResponseCode() == 200) {
                        String result = response.get();
                        Logcat.I("=====创建相册========" + result);
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                JSONObject object = new JSONObject(result);
                                // getInt and getString throw JSONException on a missing key, so a
                                // reply lacking err fails even when errno is 0 and the catch
                                // reports a parse error; for example {"errno":0,"err":"","rsm":12}
                                // passes 12 to onUploadSucceed.
                                int errno = object.getInt("errno");
                                String err = object.getString("err");
                                if (errno == 0) {
                                    int rsm = object.getInt("rsm");
                                    if (callback != null) {
                                        callback.onUploadSucceed(rsm);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onUploadError(err);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (callback != null) {
                                    callback.onUploadError("解析错误");
                                }
                            }

                        } else {
                            if (callback != null) {
                                callback.onUploadError("其他错误");
                            }
                        }

                    } else {
                        if (callback != null) {
                            callback.onUploadError("其他错误");
                        }
                    }
                    break;

                default:
                    break;
            }

        }

        @Override
        public void onStart(int what) {

        }

        @Override
        public void onFinish(int what) {

        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode,
                             long networkMillis) {
            // Every failed request reaches the callback as the same message, whatever the response
            // code or exception.
            if (callback != null) {
                callback.onUploadError("网络错误");
            }

        }
    };


}
