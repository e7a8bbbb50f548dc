/*
 * Requests a page of activities over HTTP through BaseInvoker, parses the JSON reply into Hot
 * records and hands them to a DataResultCallback. Page-1 replies also rewrite the local HotDao
 * table that getCache reads, so a screen can show the last first page before the network answers.
 * startHttp stores the page number in a field, and onSucceed handles the reply using the page
 * number from the latest startHttp call. getCache must run before a page-1 reply arrives, since it
 * is the only place dao is assigned and page-1 parsing writes through it.
 */
package cn.pelbedex.image.activity.huodong;

import android.content.Context;
import android.text.TextUtils;

import cn.pelbedex.image.base.BaseInvoker;
import cn.pelbedex.image.db.DBHelper;
import cn.pelbedex.image.greendao.Hot;
import cn.pelbedex.image.greendao.HotDao;
import cn.pelbedex.image.listener.DataResultCallback;
import cn.pelbedex.image.utils.Utils;

import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动数据请求
 */
public class HuodongParser {
    private Context mContext = null;
    private DataResultCallback<Hot> callback = null;
    private BaseInvoker invoker = null;
    private DBHelper helper = null;
    private HotDao dao = null;
    private List<Hot> mLists = null;
    /**
     * The last requested page; onSucceed reads it to decide whether to clear and refill the cache
     * table.
     */
    private int pageNum = 1;

    /**
     * Request code passed with every request; replies carrying any other code are ignored in
     * onSucceed.
     */
    private int WHAT = 0;

    public HuodongParser(Context context, DataResultCallback<Hot> callback, int what) {
        mContext = context;
        this.callback = callback;
        WHAT = what;
        // The field initializer runs before this constructor body, so onResponseListener is
        // already set when it is handed to the invoker.
        invoker = new BaseInvoker(mContext, onResponseListener);
        helper = new DBHelper(mContext);
    }

    public void onDestory() {
        if (invoker != null) {
            invoker.onDestory();
        }
    }

    /**
     * Loads every cached row; if the helper or dao is unavailable, it returns the list from an
     * earlier call, which is null the first time.
     */
    public List<Hot> getCache() {
        if (helper != null) {
            dao = helper.getActivityDao();
            if (dao != null) {
                mLists = dao.loadAll();
            }
        }
        return mLists;
    }

    public void startHttp(String url, int currentPage) {
        pageNum = currentPage;
        if (invoker != null) {
            invoker.startHttp(url, WHAT);
        }
    }

    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {

        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            if (what == WHAT) {
                // Any status other than 200 is reported as a generic error (其他错误).
                if (response.getHeaders().getResponseCode() == 200) {
                    String result = response.get();
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject object = new JSONObject(result);
                            int errorNo = object.getInt("errno");
                            // err is read only to require it; a missing key makes the reply count
                            // as malformed.
                            object.getString("err");
                            // the first page replaces the cached list; an error reply keeps it
                            if (pageNum == 1 && dao != null && errorNo == 0) {
                                dao.deleteAll();
                            }
                            if (errorNo == 0) {
                                String rsm = object.getString("rsm");
                                // A JSON null in rsm reads as the string "null" and is reported as
                                // success with a null list, which the activity shows as "no new
                                // data".
                                if (rsm != null && !"null".equals(rsm)) {
                                    JSONArray array = object.getJSONArray("rsm");
                                    List<Hot> tempList = new ArrayList<Hot>();
                                    int lenght = array.length();
                                    for (int i = 0; i < lenght; i++) {
                                        JSONObject obj = array.getJSONObject(i);
                                        Hot map = new Hot();
                                        map.setTitle(obj.getString("activitysubject"));
                                        map.setPic(obj.getString("pic"));
                                        // Begin and end dates are formatted by Utils.getStrTime
                                        // for display; applyenddate stays raw so the adapter can
                                        // convert it with Utils.getLongTime.
                                        map.setBegindate(Utils.getStrTime(obj.getString("begindate")));
                                        map.setEnddate(Utils.getStrTime(obj.getString("enddate")));
                                        map.setApplyenddate(obj.getString("applyenddate"));
                                        map.setType(obj.getInt("activitytype"));
                                        map.setProvince(obj.getString("province"));
                                        map.setCity(obj.getString("city"));
                                        map.setClassname(obj.getString("activityclassname"));
                                        map.setDocumentchannelid(obj.getInt("documentchannelid"));
                                        map.setActivityclassid(obj.getInt("activityclassid"));
                                        map.setActivityid(obj.getInt("activityid"));
                                        // Only first-page rows are written to the table, so the
                                        // cache always mirrors page 1.
                                        if (pageNum == 1) {
                                            dao.insert(map);
                                        }
                                        tempList.add(map);
                                    }
                                    if (callback != null) {
                                        // The callback receives the newly built list, not the rows
                                        // read from the table.
                                        callback.onDataSucceed(tempList);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onDataSucceed(null);
                                    }
                                }
                            } else {
                                if (callback != null) {
                                    // The server's own err text becomes the error message.
                                    callback.onDataError(object.getString("err"));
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
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // Transport failures are reported whatever their request code.
            callback.onDataError("网络请求失败！");
        }

        @Override
        public void onFinish(int what) {

        }
    };

}
