/*
 * Performs the login request. startLogin posts the parameter map to the login URL through a
 * BaseInvoker tagged NO_HTTP_WHAT_LOGIN. The response listener turns the reply into either a
 * one-element UserInfo list or an error string for the DataResultCallback. For a login reply, a
 * non-200 status, an empty body, bad JSON or a non-zero errno each end in onDataError, as does any
 * network failure. A caller can therefore close its progress UI in either callback. onDestory
 * releases the invoker.
 */
package cn.pelbedex.image.activity.personal;

import android.content.Context;
import android.text.TextUtils;

import cn.pelbedex.image.api.Api;
import cn.pelbedex.image.base.BaseInvoker;
import cn.pelbedex.image.bean.UserInfo;
import cn.pelbedex.image.listener.DataResultCallback;
import cn.pelbedex.image.utils.Logcat;
import cn.pelbedex.image.what.HttpWhat;

import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录数据解析Parser
 */
public class LoginParser {
    
    private DataResultCallback<UserInfo> callback = null;
    
    private BaseInvoker invoker = null;
    
    private Context mContext;
    
    /**
     * Fixed endpoint; startLogin takes no URL.
     */
    private String url = Api.URL_LOGIN;
    
    public LoginParser(Context mContext, DataResultCallback<UserInfo> dataResultCallback) {
        this.mContext = mContext;
        this.callback = dataResultCallback;
        // The onResponseListener field initialiser has already run by the time the constructor
        // body runs, so the invoker gets a non-null listener.
        invoker = new BaseInvoker(mContext, onResponseListener);
    }
    
    public void startLogin(Map<String, String> map) {
        if (invoker != null) {
            invoker.startHttp(url, HttpWhat.NO_HTTP_WHAT_LOGIN, map);
        }
    }
    
    /**
     * 释放资源
     */
    public void onDestory() {
        if (invoker != null) {
            invoker.onDestory();
        }
    }
    
    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
        
        @Override
        public void onSucceed(int what, Response<String> response) {
            if (what == HttpWhat.NO_HTTP_WHAT_LOGIN) {
                // A status other than 200 and an empty body both give the same generic message.
                if (response.getHeaders().getResponseCode() == 200) {
                    String result = response.get();
                    if (!TextUtils.isEmpty(result)) {
                        Logcat.I("=====登录返回结果========" + result);
                        try {
                            JSONObject object = new JSONObject(result);
                            int errno = object.getInt("errno");
                            // err is read before errno is tested, so a reply without an err string
                            // fails as a parse error even on success.
                            String err = object.getString("err");
                            if (errno == 0) {
                                List<UserInfo> userInfoList = new ArrayList<>();
                                UserInfo userInfo = new UserInfo();
                                // On success the user is under arrUser. UserId must be an int, and
                                // UserName, NickName and AvatarMedium must be strings, or the
                                // whole login is reported as a parse error.
                                JSONObject objectInfo = object.getJSONObject("arrUser");
                                userInfo.setUserId(objectInfo.getInt("UserId"));
                                userInfo.setUserName(objectInfo.getString("UserName"));
                                userInfo.setNickName(objectInfo.getString("NickName"));
                                // The avatar value is appended to Api.URL as given, with no
                                // separator added.
                                userInfo.setAvatarMedium(Api.URL
                                        + objectInfo.getString("AvatarMedium"));
                                userInfoList.add(userInfo);
                                if (callback != null) {
                                    callback.onDataSucceed(userInfoList);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onDataError(err);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onDataError("解析错误！");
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
        public void onStart(int what) {
            
        }
        
        @Override
        public void onFinish(int what) {
            
        }
        
        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode,
                long networkMillis) {
            // Network failures are reported the same way for any request code.
            Logcat.I("=====网络失败========");
            if (callback != null) {
                callback.onDataError("网络错误！");
            }
        }
    };
}
