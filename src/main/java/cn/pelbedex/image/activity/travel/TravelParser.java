/*
 * Fetches travel articles over HTTP, turns the JSON reply into Travel objects and hands them to a
 * DataResultCallback, keeping the first page in an ORMLite table as an offline cache.
 * startHttpRequest records the page number and starts the request through BaseInvoker. The reply
 * arrives in onResponseListener, which reads that same pageNum to decide whether to clear and
 * refill the cache. The table is reached only through travelDao, which getCache assigns, so cache
 * writes happen only after getCache has run once. onDestory forwards teardown to the invoker.
 */
package cn.pelbedex.image.activity.travel;

import android.content.Context;
import android.text.TextUtils;

import cn.pelbedex.image.api.Api;
import cn.pelbedex.image.base.BaseInvoker;
import cn.pelbedex.image.bean.Travel;
import cn.pelbedex.image.db.DatabaseHelper;
import cn.pelbedex.image.listener.DataResultCallback;
import cn.pelbedex.image.what.HttpWhat;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelParser {

    private Context mContext;
    private BaseInvoker invoker = null;
    private DataResultCallback<Travel> callback;
    /**
     * Page of the request most recently started; every reply is interpreted against this value, so
     * a reply is treated as belonging to the latest request.
     */
    private int pageNum = 1;

    //数据库相关的类
    private DatabaseHelper dbHelper = null;
    /**
     * Stays null until getCache runs; each cache step in the response handler checks it first.
     */
    private RuntimeExceptionDao<Travel, Integer> travelDao = null;

    public TravelParser(Context context, DataResultCallback<Travel> callback) {
        this.mContext = context;
        this.callback = callback;
        // onResponseListener is set by a field initializer, which Java runs before the constructor
        // body, so it is non-null when passed here.
        invoker = new BaseInvoker(mContext, onResponseListener);
        dbHelper = DatabaseHelper.getHelper(mContext);
    }

    /**
     * Returns every cached row, or an empty list rather than null when the helper is missing or
     * the query throws SQLException.
     */
    public List<Travel> getCache() {
        List<Travel> list = new ArrayList<>();
        if (dbHelper != null) {
            try {
                travelDao = dbHelper.getTravelDao();
                if (travelDao != null) {
                    list = travelDao.queryForAll();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * pageNum is stored before the request starts so the reply handler sees the page it belongs
     * to; the url carries the page itself, and the number here only steers caching.
     */
    public void startHttpRequest(String url, int pageNum) {
        this.pageNum = pageNum;
        if (this.invoker != null) {
            this.invoker.startHttp(url, HttpWhat.NO_HTTP_WHAT_TRAVEL);
        }
    }

    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // Only HTTP 200 is parsed; any other code and an empty body both report the same
            // generic error.
            if (response.getHeaders().getResponseCode() == 200) {
                String result = response.get();
                if (!TextUtils.isEmpty(result)) {
                    try {
                        List<Travel> travelList = new ArrayList<>();
                        JSONObject jsonObject = new JSONObject(result);
                        int errno = jsonObject.getInt("errno");
                        // "err" is read even on success, so a reply without that key throws
                        // JSONException and ends in the generic error callback.
                        String err = jsonObject.getString("err");
                        // A page-1 reply empties the cache, unless it reports an error.
                        if (pageNum == 1 && travelDao != null && errno == 0) {
                            try {
                                travelDao.deleteBuilder().delete();
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                        if (errno == 0) {
                            String rsm = jsonObject.getString("rsm");
                            // getString returns the text "null" when rsm is a JSON null, so both
                            // forms mean no data and lead to onDataSucceed(null).
                            if (rsm != null && !"null".equals(rsm)) {
                                // rsm is read as a string and parsed a second time, so it must
                                // hold JSON array text.
                                JSONArray jsonArray = new JSONArray(rsm);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Travel map = new Travel();
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    map.setDocumentnewsid(object.getInt("documentnewsid"));
                                    map.setDocumentnewstitle(object.getString("documentnewstitle"));
                                    // titlepic is joined onto Api.URL, so a value of "a.jpg"
                                    // becomes Api.URL + "a.jpg".
                                    map.setTitlepic(Api.URL + object.getString("titlepic"));
                                    map.setDocumentchannelname(object.getString("documentchannelname"));
                                    map.setAuthor(object.getString("Author"));
                                    map.setTime(object.getString("sjjg"));
                                    map.setDirectUrl(object.getString("DirectUrl"));
                                    // Rows are written one at a time as they are parsed, so on
                                    // page 1 a JSONException partway through leaves the earlier
                                    // rows cached while the callback gets an error.
                                    if (pageNum == 1 && travelDao != null) {
                                        travelDao.create(map);
                                    }
                                    travelList.add(map);
                                }
                                if (callback != null) {
                                    callback.onDataSucceed(travelList);
                                }
                            } else {
                                if (callback != null) {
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
            if (callback != null) {
                callback.onDataError("网络请求失败！");
            }
        }

        @Override
        public void onFinish(int what) {
        }
    };

    /**
     * Forwards teardown to the invoker; the callback reference is kept.
     */
    public void onDestory() {
        if (invoker != null) {
            invoker.onDestory();
        }
    }
}
