/*
 * Supplies home-page data from two sources: a local ORMLite cache of banners and albums, and an
 * HTTP request made through BaseInvoker. The startHttpRequest overload that is called sets isUp.
 * The response listener reads it to choose between a full reply, which replaces the cache and
 * yields banners and albums, and a paged reply, which yields only albums and is not stored.
 * Results go to the callback as a list holding one HomeBean, as null for an empty reply, or as an
 * error message. getHomeBeanList must run before a full reply arrives, because only it fetches the
 * DAOs.
 */
package cn.pelbedex.image.activity.home;

import android.content.Context;
import android.text.TextUtils;

import cn.pelbedex.image.api.Api;
import cn.pelbedex.image.base.BaseInvoker;
import cn.pelbedex.image.bean.Banner;
import cn.pelbedex.image.bean.HomeBean;
import cn.pelbedex.image.bean.HomeList;
import cn.pelbedex.image.db.DatabaseHelper;
import cn.pelbedex.image.listener.DataResultCallback;
import cn.pelbedex.image.what.HttpWhat;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页解析类
 */
public class HomeParser {

    private Context mContext;
    private DataResultCallback<HomeBean> callback;
    private BaseInvoker invoker = null;
    private DatabaseHelper dbHelper = null;
    /**
     * Set only by getHomeBeanList and reused by the response listener to clear and refill the
     * cache; while they are null the cache is neither cleared nor written.
     */
    private RuntimeExceptionDao<Banner, Integer> bannerDao = null;
    private RuntimeExceptionDao<HomeList, Integer> homeListDao = null;

    /**
     * Read when a reply arrives, so each reply is parsed according to the most recent
     * startHttpRequest call.
     */
    private boolean isUp = false;
    public HomeParser(Context context, DataResultCallback<HomeBean> callback) {
        mContext = context;
        this.callback = callback;
        invoker = new BaseInvoker(mContext, onResponseListener);
        dbHelper = DatabaseHelper.getHelper(context);
    }

    /**
     * Builds one HomeBean from all cached rows, and adds that bean even when both tables are
     * empty. The returned list is empty only when there is no helper or fetching a DAO throws
     * SQLException.
     */
    public List<HomeBean> getHomeBeanList() {
        List<HomeBean> homeBeanList = new ArrayList<HomeBean>();
        if(dbHelper != null) {
            HomeBean homeBean = new HomeBean();
            try {
                bannerDao = dbHelper.getBannerDao();
                homeListDao = dbHelper.getHomeListDao();
                if (bannerDao != null)
                    homeBean.setBannerList(bannerDao.queryForAll());
                if (homeListDao != null)
                    homeBean.setAlbumList(homeListDao.queryForAll());
                homeBeanList.add(homeBean);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return homeBeanList;
    }

    public void startHttpRequest(String url) {
        if (invoker != null) {
            // Clearing isUp marks the coming reply as a full reload.
            isUp = false;
            invoker.startHttp(url, HttpWhat.NO_HTTP_HOME);
        }
    }

    public void startHttpRequest(String url, Map<String, String> map) {
        if (invoker != null) {
            // Setting isUp marks the coming reply as one page of albums; map supplies request
            // parameters such as currentPage.
            isUp = true;
            invoker.startHttp(url, HttpWhat.NO_HTTP_HOME, map);
        }
    }

    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // Only HTTP 200 is parsed; any other code reports the generic error.
            int responseCode = response.getHeaders().getResponseCode();
            if (responseCode == 200) {
                String data = response.get();
                if (!TextUtils.isEmpty(data)) {
                    try {
                        List<HomeBean> homeBeanList = new ArrayList<HomeBean>();
                        JSONObject object = new JSONObject(data);
                        // errno and err must both be present, or a JSONException ends in the catch
                        // below; a nonzero errno reports the generic error.
                        int errno = object.getInt("errno");
                        String err = object.getString("err");
                        if (errno == 0) {
                            // A JSON null rsm comes back from getString as the text "null", which
                            // is treated as no data.
                            String rsm = object.getString("rsm");
                            if (rsm != null && !"null".equals(rsm)) {
                                JSONObject rsmObject = new JSONObject(rsm);
                                // Paged reply: only albumList is parsed and nothing is written to
                                // the cache. An empty array still counts as success and gives one
                                // bean with no albums.
                                if (isUp) {
                                    HomeBean homeBean = new HomeBean();
                                    JSONArray albumList = rsmObject.getJSONArray("albumList");
                                    List<HomeList> list = new ArrayList<HomeList>();
                                    for (int k = 0; k < albumList.length(); k++) {
                                        JSONObject listObject = albumList.getJSONObject(k);
                                        HomeList homeList = new HomeList();
                                        homeList.setUserAlbumID(listObject.getInt("UserAlbumID"));
                                        homeList.setUserAlbumName(listObject.getString("UserAlbumName"));
                                        homeList.setShowusername(listObject.getString("showusername"));
                                        homeList.setUserAlbumTag(listObject.getString("UserAlbumTag"));
                                        homeList.setUserAlbumIntro(listObject.getString("UserAlbumIntro"));
                                        // Avatar and cover paths are joined to Api.URL to form
                                        // full addresses, the same as in the full-reply loop.
                                        homeList.setUserAvatarMedium(Api.URL + listObject.getString("userAvatarMedium"));
                                        homeList.setSjjg(listObject.getString("sjjg"));
                                        homeList.setPicCount(listObject.getInt("piccount"));
                                        homeList.setPicurl(Api.URL + listObject.getString("picurl"));
                                        homeList.setHitCount(listObject.getInt("HitCount"));
                                        homeList.setSupportCount(listObject.getInt("SupportCount"));
                                        list.add(homeList);
                                    }
                                    homeBean.setAlbumList(list);
                                    homeBeanList.add(homeBean);
                                } else {
                                    if (homeBeanList != null && homeBeanList.size() > 0) {
                                        homeBeanList.clear();
                                    }
                                    // Both cache tables are emptied before the new rows are
                                    // inserted, so the cache holds only the latest full reply; a
                                    // SQLException here is logged and parsing continues.
                                    try {
                                        if (bannerDao != null)
                                            bannerDao.deleteBuilder().delete();
                                        if (homeListDao != null)
                                            homeListDao.deleteBuilder().delete();
                                    } catch (SQLException e) {
                                        e.printStackTrace();
                                    }
                                    HomeBean homeBean = new HomeBean();

                                    JSONArray bannerList = rsmObject.getJSONArray("bannerList");
                                    List<Banner> banners = new ArrayList<Banner>();
                                    // Each banner is added to the result and written to the cache
                                    // as soon as it is parsed.
                                    for (int i = 0; i < bannerList.length(); i++) {
                                        JSONObject bannerObject = bannerList.getJSONObject(i);
                                        Banner banner = new Banner();
                                        banner.setDocumentnewstitle(bannerObject.getString("documentnewstitle"));
                                        banner.setDocumentchannelid(bannerObject.getInt("documentchannelid"));
                                        banner.setPublishdate(bannerObject.getString("createdate"));
                                        banner.setDocumentnewsid(bannerObject.getInt("documentnewsid"));
                                        banner.setTitlepic(Api.URL + bannerObject.getString("titlepic"));
                                        banner.setHit(bannerObject.getInt("hit"));
                                        banner.setDirectUrl(bannerObject.getString("DirectUrl"));
                                        banner.setAdminuserid(bannerObject.getInt("adminuserid"));
                                        banner.setAdminusername(bannerObject.getString("adminusername"));
                                        banner.setUsername(bannerObject.getString("username"));
                                        banner.setUserid(bannerObject.getInt("userid"));

                                        banners.add(banner);
                                        if (bannerDao != null)
                                            bannerDao.create(banner);
                                    }
                                    homeBean.setBannerList(banners);
                                    JSONArray albumList = rsmObject.getJSONArray("albumList");
                                    List<HomeList> list = new ArrayList<HomeList>();
                                    for (int k = 0; k < albumList.length(); k++) {
                                        JSONObject listObject = albumList.getJSONObject(k);
                                        HomeList homeList = new HomeList();
                                        homeList.setUserAlbumID(listObject.getInt("UserAlbumID"));
                                        homeList.setUserAlbumName(listObject.getString("UserAlbumName"));
                                        homeList.setShowusername(listObject.getString("showusername"));
                                        homeList.setUserAlbumTag(listObject.getString("UserAlbumTag"));
                                        homeList.setUserAlbumIntro(listObject.getString("UserAlbumIntro"));
                                        homeList.setUserAvatarMedium(Api.URL + listObject.getString("userAvatarMedium"));
                                        homeList.setSjjg(listObject.getString("sjjg"));
                                        homeList.setPicCount(listObject.getInt("piccount"));
                                        homeList.setPicurl(Api.URL + listObject.getString("picurl"));
                                        homeList.setHitCount(listObject.getInt("HitCount"));
                                        homeList.setSupportCount(listObject.getInt("SupportCount"));
                                        list.add(homeList);
                                        if (homeListDao != null)
                                            homeListDao.create(homeList);
                                    }
                                    homeBean.setAlbumList(list);
                                    homeBeanList.add(homeBean);
                                }

                                // The callback receives a list of exactly one HomeBean, which
                                // HomeFragment reads as get(0).
                                if (callback != null)
                                    callback.onDataSucceed(homeBeanList);
                            }else{
                                // An empty rsm is passed on as a success with null data, which
                                // HomeFragment shows as a no-new-data message.
                                if (callback != null)
                                    callback.onDataSucceed(null);
                            }
                        } else {
                            if (callback != null)
                                callback.onDataError("其他错误！");
                        }
                    } catch (JSONException e) {
                        // Any missing key or wrong value type in the reply lands here and is
                        // reported as the generic error.
                        e.printStackTrace();
                        if (callback != null)
                            callback.onDataError("其他错误！");
                    }
                } else {
                    if (callback != null)
                        callback.onDataError("其他错误！");
                }
            } else {
                if (callback != null)
                    callback.onDataError("其他错误！");
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // Network-level failures get their own message, separate from the generic error used
            // for bad replies.
            if (callback != null)
                callback.onDataError("网络请求失败！");
        }

        @Override
        public void onFinish(int what) {

        }
    };

    /**
     * Stops the invoker; HomeFragment calls this from its onDestroy.
     */
    public void onDestory() {
        if (invoker != null)
            invoker.onDestory();
    }
}
