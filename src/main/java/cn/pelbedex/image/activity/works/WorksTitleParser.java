/*
 * Requests the list of work tags, turns it into tab entries and sends them to a
 * DataResultCallback, also storing them on MyApplication. startHttp sends the given url under the
 * fixed request code HttpWhat.NO_HTTP_IMAGE_TITLE, and onSucceed handles only replies that carry
 * that code. A non-200 status, an empty body, a JSON error or a nonzero errno is reported through
 * onDataError.
 */
package cn.pelbedex.image.activity.works;

import android.content.Context;
import android.text.TextUtils;

import cn.pelbedex.image.MyApplication;
import cn.pelbedex.image.base.BaseInvoker;
import cn.pelbedex.image.bean.Classify;
import cn.pelbedex.image.listener.DataResultCallback;
import cn.pelbedex.image.what.HttpWhat;

import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorksTitleParser {
    private Context mContext;
    private DataResultCallback<Classify> callback;
    private BaseInvoker invoker = null;
    private List<Classify> mLists = null;

    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            if (what == HttpWhat.NO_HTTP_IMAGE_TITLE) {
                // Response<String> response封状响应数据
                if (response.getHeaders().getResponseCode() == 200) {// 请求成功
                    String result = response.get();// 服务器返回的数据
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject object = new JSONObject(result);
                            int errorNo = object.getInt("errno");
                            String error = object.getString("err");
                            List<Classify> tempList=new ArrayList<>();
                            if (errorNo == 0) {
                                // getJSONArray throws if rsm is missing or is not an array, and
                                // the catch reports that as 其他错误 ("other error").
                                JSONArray array = object.getJSONArray("rsm");
                                int lenght = array.length();
                                // A fixed first tab named 最新作品 ("latest works") comes before the
                                // server tags and carries only a name, so an empty rsm still
                                // yields one tab.
                                Classify temp=new Classify();
                                temp.setName("最新作品");
                                tempList.add(temp);
                                    for (int i = 0; i < lenght; i++) {
                                        JSONObject obj = array.getJSONObject(i);
                                        Classify map = new Classify();
                                        // Trimmed before the check, so blank tags and " 0 " are
                                        // skipped too, while duplicates are kept. Example: tags "
                                        // A ", "0" and "" give the tabs [最新作品, A].
                                        String tag = obj.getString("useralbumtag").trim();
                                        if (!TextUtils.isEmpty(tag) && !"0".equals(tag)) {
                                            map.setName(tag);
                                            tempList.add(map);
                                        }
                                    }
                                    // Stored on the application before the callback runs, so code
                                    // reached from the callback can read the same list.
                                    MyApplication.getInstance().setWorksTag(tempList);
                                    if (callback != null) {
                                        callback.onDataSucceed(tempList);
                                    }
                            } else {
                                if (callback != null) {
                                    callback.onDataError(error);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onDataError("其他错误!");
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onDataError("其他错误!");
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onDataError("其他错误!");
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            if (callback != null) {
                callback.onDataError("网络请求失败!");
            }
        }

        @Override
        public void onFinish(int what) {

        }
    };

    public WorksTitleParser(Context context, DataResultCallback<Classify> callback) {
        this.mContext = context;
        this.callback = callback;
        invoker = new BaseInvoker(mContext, onResponseListener);
    }

    public void onDestory() {
        if (invoker != null) {
            invoker.onDestory();
        }
    }

    /**
     * url is sent unchanged, with no paging.
     */
    public void startHttp(String url) {
        if (invoker != null) {
            invoker.startHttp(url, HttpWhat.NO_HTTP_IMAGE_TITLE);
        }
    }
}
