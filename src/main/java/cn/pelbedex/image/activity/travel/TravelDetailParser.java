/*
 * Fetches one travel article over HTTP and turns the JSON reply into a TravelDetail that it hands
 * to a DataResultCallback. The constructor wires onResponseListener into a BaseInvoker, and
 * startHttpRequest starts a request tagged HTTP_WHAT. Each reply to onSucceed or onFailed reports
 * one outcome: onDataSucceed with a one-element list, onDataSucceed(null) when the result is null,
 * or onDataError with a message. onDestory passes teardown on to the invoker.
 */
package cn.pelbedex.image.activity.travel;

import android.content.Context;
import android.text.TextUtils;

import cn.pelbedex.image.api.Api;
import cn.pelbedex.image.base.BaseInvoker;
import cn.pelbedex.image.bean.TravelDetail;
import cn.pelbedex.image.listener.DataResultCallback;

import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TravelDetailParser {
    private Context mContext;
    /**
     * Request tag passed to the invoker; the listener doesn't look at it.
     */
    private static final int HTTP_WHAT = 5;
    private BaseInvoker invoker = null;
    private DataResultCallback<TravelDetail> callback;

    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // A status other than 200, an empty body and malformed JSON all end as the same
            // generic error.
            if (response.getHeaders().getResponseCode() == 200) {
                String s = response.get();
                if (!TextUtils.isEmpty(s)) {
                    try {
                        List<TravelDetail> lists = new ArrayList<>();
                        TravelDetail map = new TravelDetail();
                        JSONObject object = new JSONObject(s);
                        // Reply shape: errno 0 means success and rsm holds the article; any other
                        // errno passes the server's err text on. A missing errno or err throws
                        // JSONException.
                        int errno = object.getInt("errno");
                        String err = object.getString("err");
                        if (errno == 0) {
                            String rsm = object.getString("rsm");
                            // org.json's getString turns a JSON null into the string "null", so
                            // this catches a missing article before rsm is read as an object.
                            if (rsm != null && !"null".equals(rsm)) {
                                JSONObject rsmObject = object.getJSONObject("rsm");
                                map.setDocumentNewsID(rsmObject.getLong("DocumentNewsID"));
                                map.setDocumentNewsTitle(rsmObject.getString("DocumentNewsTitle"));
                                // The picture path is prefixed with Api.URL.
                                map.setTitlePic(Api.URL + rsmObject.getString("TitlePic"));
                                map.setDocumentNewsContent(rsmObject.getString("DocumentNewsContent"));
                                map.setSourceName(rsmObject.getString("SourceName"));
                                map.setPublishDate(rsmObject.getString("PublishDate"));
                                map.setAuthor(rsmObject.getString("Author"));
                                map.setUserName(rsmObject.getString("UserName"));
                                lists.add(map);
                                if (callback != null) {
                                    callback.onDataSucceed(lists);
                                }
                            } else {
                                if (callback != null) {
                                    // No article: this reports success with null, which
                                    // TravelDetailActivity treats as a failed fetch.
                                    callback.onDataSucceed(null);
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onDataError(err);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onDataError("其他错误！");
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onDataError("其他错误！");
                    }
                }
            } else {
                if (callback != null) {
                    callback.onDataError("其他错误！");
                }
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // Network failure; the exception and code are dropped and only a fixed message is
            // passed on.
            if (callback != null) {
                callback.onDataError("网络请求失败！");
            }
        }

        @Override
        public void onFinish(int what) {

        }
    };

    public TravelDetailParser(Context mContext, DataResultCallback<TravelDetail> callback) {
        this.mContext = mContext;
        this.callback = callback;
        invoker = new BaseInvoker(this.mContext, onResponseListener);
    }

    public void startHttpRequest(String url) {
        if (invoker != null) {
            invoker.startHttp(url, HTTP_WHAT);
        }
    }

    public void onDestory() {
        if (invoker != null) {
            invoker.onDestory();
        }
    }

}
