/*
 * Fetches one page of works for a tab over HTTP, parses the JSON reply into Picture objects and
 * hands them to a DataResultCallback, keeping page 1 of each tab in a local database as a cache.
 * startHttp stores the page and tab name in fields and starts the request through BaseInvoker. The
 * shared listener reads those fields when the reply arrives, so they reflect the latest startHttp
 * call. The DAO is fetched only in getCahce, so page 1 is cached only if getCahce ran before the
 * reply; otherwise nothing is written. onDestory passes teardown on to the invoker.
 */
package cn.pelbedex.image.activity.works;

import android.content.Context;
import android.text.TextUtils;

import cn.pelbedex.image.api.Api;
import cn.pelbedex.image.base.BaseInvoker;
import cn.pelbedex.image.bean.Picture;
import cn.pelbedex.image.db.DatabaseHelper;
import cn.pelbedex.image.listener.DataResultCallback;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorksListParser {
    private Context mContext;
    private DataResultCallback<Picture> callback;
    private BaseInvoker invoker = null;
    /**
     * Last result of getCahce, kept across calls: a skipped or failed query returns the previous
     * list, or null if no query has run yet.
     */
    private List<Picture> mLists = null;

    /**
     * Page and tab name from the most recent startHttp; page 1 triggers the cache rewrite in
     * onSucceed.
     */
    private int pageNum = 1;
    /**
     * Request code given to the invoker; onSucceed ignores replies whose what differs, so each
     * instance handles only its own request.
     */
    private int WHAT = 0;
    private String TAG = "";

    private DatabaseHelper dbHelper = null;
    /**
     * Stays null until getCahce sets it, and every database step in onSucceed checks it. Without
     * an earlier getCahce the reply is still passed on but never cached.
     */
    private RuntimeExceptionDao<Picture, Integer> pictureDao = null;
    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            if (what == WHAT) {
                // Response<String> response封状响应数据
                if (response.getHeaders().getResponseCode() == 200) {// 请求成功
                    String result = response.get();// 服务器返回的数据
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject object = new JSONObject(result);
                            // getInt and getString throw JSONException when a key is missing,
                            // which lands in the catch below and is reported as a generic error.
                            int errorNo = object.getInt("errno");
                            String error = object.getString("err");
                            // 第一页时先清除该标签下的缓存 (an error reply keeps it)
                            if (pageNum == 1 && pictureDao != null && errorNo == 0) {
                                try {
                                    // Deleting every row for the tab before inserting makes page 1
                                    // replace the cache instead of adding to it; a SQLException
                                    // here is only printed and the new rows are still added.
                                    DeleteBuilder<Picture, Integer> deleteBuilder = pictureDao.deleteBuilder();
                                    deleteBuilder.where().eq("userAlbumTag", TAG);
                                    deleteBuilder.delete();
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (errorNo == 0) {
                                String rsm = object.getString("rsm");
                                // Android's getString turns a JSON null into the text "null", so
                                // this test also catches "rsm": null. The callback then gets null
                                // instead of a list, after the page-1 cache was already cleared
                                // above.
                                if (rsm != null && !"null".equals(rsm)) {
                                    JSONArray array = object.getJSONArray("rsm");
                                    List<Picture> tempList = new ArrayList<>();
                                    int lenght = array.length();
                                    for (int i = 0; i < lenght; i++) {
                                        JSONObject obj = array.getJSONObject(i);
                                        Picture map = new Picture();
                                        map.setUserAlbumID(obj.getInt("UserAlbumID"));
                                        map.setUserAlbumName(obj.getString("UserAlbumName"));
                                        map.setShowusername(obj.getString("showusername"));
                                        map.setUserAlbumTag(obj.getString("UserAlbumTag"));
                                        // Api.URL has no trailing slash and the server path is
                                        // joined as is, e.g. "/a.jpg" gives Api.URL + "/a.jpg".
                                        map.setUserAvatarMedium(Api.URL + obj.getString("userAvatarMedium"));
                                        map.setSjjg(obj.getString("sjjg"));
                                        map.setPicCount(obj.getInt("piccount"));
                                        map.setPicurl(Api.URL + obj.getString("picurl"));
                                        map.setHitCount(obj.getInt("HitCount"));
                                        map.setSupportCount(obj.getInt("SupportCount"));
                                        // Rows are written one at a time as they are parsed. If a
                                        // later item throws JSONException, the earlier rows stay
                                        // in the database while the callback reports an error.
                                        if (pageNum == 1 && pictureDao != null) {
                                            // Cached under the tab's name, which getCahce reads.
                                            map.setUserAlbumTag(TAG);
                                            pictureDao.create(map);
                                        }
                                        tempList.add(map);
                                    }
                                    if (callback != null) {
                                        callback.onDataSucceed(tempList);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onDataSucceed(null);
                                    }
                                }
                            } else {
                                if (callback != null) {
                                    callback.onDataError(error);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (callback != null) {
                                // 其他错误 means "other error"; the same text is used for malformed
                                // JSON, an empty body and a non-200 status.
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
            if (callback != null) {
                callback.onDataError("网络请求失败！");
            }
        }

        @Override
        public void onFinish(int what) {

        }
    };

    /**
     * what becomes the request code for every startHttp call on this instance; the database helper
     * is obtained here, but the DAO only in getCahce.
     */
    public WorksListParser(Context context, DataResultCallback<Picture> callback, int what) {
        this.mContext = context;
        this.callback = callback;
        this.WHAT = what;
        invoker = new BaseInvoker(mContext, onResponseListener);
        dbHelper = DatabaseHelper.getHelper(mContext);
    }

    public void onDestory() {
        if (invoker != null) {
            invoker.onDestory();
        }
    }

    /**
     * Reads the cached page-1 rows stored under tag, the same tab name startHttp later stores in
     * TAG; it also sets pictureDao, which enables caching for the replies that follow.
     */
    public List<Picture> getCahce(String tag) {
        if (dbHelper != null) {
            try {
                pictureDao = dbHelper.getPictureDao();
                if (pictureDao != null) {
                    mLists = pictureDao.queryForEq("userAlbumTag", tag);
                    mLists =  pictureDao.queryBuilder().where().eq("userAlbumTag", tag).query();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return mLists;
    }

    /**
     * url is sent unchanged, so the caller appends the page itself; currentPage only decides
     * whether the reply is cached.
     */
    public void startHttp(String url,int currentPage,String tag) {
        pageNum = currentPage;
        TAG=tag;
        if (invoker != null) {
            invoker.startHttp(url, WHAT);
        }
    }
}
