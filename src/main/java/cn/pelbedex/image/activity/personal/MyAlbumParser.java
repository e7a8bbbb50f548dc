/*
 * Fetches a user's album list over HTTP and turns the JSON reply into HomeList beans for a
 * DataResultCallback. The constructor builds a BaseInvoker wired to the private response listener.
 * startHttp sends a request tagged with HTTP_WHAT. The listener then parses the reply and reports
 * either the list or an error message. onDestory hands teardown to the invoker, so the owner
 * should call it when it goes away.
 */
package cn.pelbedex.image.activity.personal;

import android.content.Context;
import android.text.TextUtils;

import cn.pelbedex.image.api.Api;
import cn.pelbedex.image.base.BaseInvoker;
import cn.pelbedex.image.bean.HomeList;
import cn.pelbedex.image.listener.DataResultCallback;

import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAlbumParser {

    private DataResultCallback<HomeList> callback;
    private Context mContext;
    private BaseInvoker invoker = null;
    /**
     * Request tag passed to the invoker; onSucceed ignores any reply that carries a different
     * value.
     */
    private static final int HTTP_WHAT = 0x12 ;

    /**
     * Only onSucceed and onFailed report to the callback. When a callback is set, each of their
     * paths ends in exactly one onDataSucceed or onDataError call. The one exception is a reply
     * with a different tag, which is dropped silently.
     */
    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
        }
        @Override
        public void onSucceed(int what, Response<String> response) {
            if (what == HTTP_WHAT ){
                // Any status other than 200 is reported as the generic error without reading the
                // body.
                if(response.getHeaders().getResponseCode() == 200){
                    String data = response.get();
                    if(!TextUtils.isEmpty(data)){
                        try {

                            JSONObject jsonObject = new JSONObject(data);
                            // errno and err are both read before branching, so a reply missing
                            // either key fails as a parse error even when errno would be 0.
                            int resultCode = jsonObject.getInt("errno");
                            String resultMessage = jsonObject.getString("err");

                            if(resultCode == 0){ // 返回成功

                                String rsm = jsonObject.getString("rsm");
                                // rsm is first read as text to catch an empty field or the text
                                // null; only then is it read again as an array. The empty case
                                // reports success with a null list rather than an empty one.
                                if(rsm != null && !"".equals(rsm) && !"null".equals(rsm)){
                                    JSONArray jsonArr = jsonObject.getJSONArray("rsm");
                                    List<HomeList> homeLists = new ArrayList<>();
                                    // Every key below is required: one missing or mistyped field
                                    // in any element throws, the whole list is dropped, and the
                                    // parse error is reported instead.
                                    for(int i =0 ;i< jsonArr.length();i++){
                                        JSONObject json = jsonArr.getJSONObject(i);
                                        HomeList homeList = new HomeList();
                                        homeList.setUserAlbumID(json.getInt("UserAlbumID"));
                                        homeList.setUserAlbumName(json.getString("UserAlbumName"));
                                        homeList.setShowusername(json.getString("showusername"));
                                        homeList.setUserAlbumTag(json.getString("UserAlbumTag"));
                                        // The server's avatar and picture values are appended to
                                        // Api.URL; for example a value of /a.jpg becomes Api.URL
                                        // followed by /a.jpg.
                                        homeList.setUserAvatarMedium(Api.URL+json.getString("userAvatarMedium"));
                                        homeList.setSjjg(json.getString("sjjg"));
                                        homeList.setPicCount(json.getInt("piccount"));
                                        homeList.setPicurl(Api.URL+json.getString("picurl"));
                                        homeList.setHitCount(json.getInt("HitCount"));
                                        homeList.setSupportCount(json.getInt("SupportCount"));
                                        homeLists.add(homeList);
                                    }
                                    if(callback != null) callback.onDataSucceed(homeLists);
                                }else{ // 返回数据为空
                                    if(callback != null) callback.onDataSucceed(null);
                                }

                            }else{
                                if(callback != null) callback.onDataError(resultMessage);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            if(callback != null) callback.onDataError("解析错误！");
                        }
                    }else{
                        if(callback != null) callback.onDataError("其他错误！");
                    }

                }else{
                    if(callback != null) callback.onDataError("其他错误！");
                }

            }
        }
        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            if(callback != null) callback.onDataError("网络错误！");
        }
        @Override
        public void onFinish(int what) {
        }

    };

    /**
     * The context and callback are held for the parser's lifetime, and the invoker is built here,
     * so startHttp can be called right after construction.
     */
    public MyAlbumParser(Context mContext,DataResultCallback<HomeList> callback ){
        this.mContext = mContext;
        this.callback = callback;
        invoker = new BaseInvoker(mContext,onResponseListener);
    }

    public void startHttp(String url){
        if(invoker != null ) invoker.startHttp(url,HTTP_WHAT);
    }

    /**
     * Teardown is delegated to the invoker; call this from the owner's destroy step.
     */
    public void onDestory(){
        if(invoker != null) invoker.onDestory();
    }
}
