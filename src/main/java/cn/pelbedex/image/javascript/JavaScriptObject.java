/*
 * Bridge that a WebView page's JavaScript calls to read the stored login state as a JSON string,
 * to ask for a login, to open a share view, and to save, read or clear string values by key in
 * SharedPreferences. startLogin first passes the page's callback name to the host's LoginCallBack.
 * If no user is logged in, it starts LoginActivity for a result. The login and share calls cast
 * the Context to Activity, so it must be one.
 */
package cn.pelbedex.image.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import cn.pelbedex.image.activity.personal.LoginActivity;
import cn.pelbedex.image.bean.UserInfo;
import cn.pelbedex.image.utils.Result;
import cn.pelbedex.image.utils.ShareView;
import cn.pelbedex.image.utils.SharedPreferencesTools;

import org.json.JSONObject;

public class JavaScriptObject {
    private Context mContext;
    /**
     * Set by the host through setLoginCallBack; while it is null, startLogin skips the handoff.
     */
    LoginCallBack loginCallBack;
    public void setLoginCallBack(LoginCallBack loginCallBack) {
        this.loginCallBack = loginCallBack;
    }
    public JavaScriptObject(Context context) {
        this.mContext = context;
    }

    @JavascriptInterface
    public String getUserInfo() {
        JSONObject user = new JSONObject();
        try {
            boolean islogin = SharedPreferencesTools.isLogin(mContext);
            if (islogin) {
                user.put("islogin", "1");//是否已经登录
                UserInfo userInfo = SharedPreferencesTools.getUserInfo(mContext);
                if (userInfo != null) {
                    user.put("userid", userInfo.getUserId());
                    user.put("name", userInfo.getUserName());
                    user.put("nick", userInfo.getNickName());
                    user.put("avatar", userInfo.getAvatarMedium());
                }
            } else {
                user.put("islogin", "0");
                user.put("userid", "");
                user.put("name", "");
                user.put("nick", "");
                user.put("avatar", "");
            }
        } catch (Exception e) {
            // The exception is printed and whatever was already put is still returned, so the page
            // may get a partial object.
            e.printStackTrace();
        }
        return user.toString();
    }

    @JavascriptInterface
    public String startLogin(String callbackFunctionName) {
        // The callback name is handed over before the login check, so the host receives it whether
        // or not a login is started.
        if (loginCallBack!=null){
            loginCallBack.functionName(callbackFunctionName);
        }
        JSONObject user = new JSONObject();
        try {
            boolean islogin = SharedPreferencesTools.isLogin(mContext);
            if (islogin) {
                UserInfo userInfo = SharedPreferencesTools.getUserInfo(mContext);
                user.put("islogin", "1");
                if (userInfo != null) {
                    user.put("userid", userInfo.getUserId());
                    user.put("name", userInfo.getUserName());
                    user.put("nick", userInfo.getNickName());
                    user.put("avatar", userInfo.getAvatarMedium());
                }
            } else {
                // Unlike getUserInfo, the logged-out reply here carries only islogin.
                user.put("islogin", "0");
                // The result comes back to the hosting Activity under Result.WEB_TO_LOGIN, not to
                // this method, which returns the "0" reply at once.
                Intent intent = new Intent(mContext, LoginActivity.class);
                ((Activity) mContext).startActivityForResult(intent, Result.WEB_TO_LOGIN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user.toString();
    }

    @JavascriptInterface
    public void startShare() {
        // The title and link are fixed here, because this method takes no arguments from the page.
        String title = "分享测试";
        String url = "http://www.baidu.com";
        ShareView shareView = new ShareView((Activity) mContext, title, url);
        shareView.startShare();
    }

    @JavascriptInterface
    public boolean saveValue(String key, String value) {
        // The boolean or string from SharedPreferencesTools is handed to the page unchanged; this
        // method and the next two only forward the key and value.
        return SharedPreferencesTools.setWebValue(mContext, key, value);
    }

    @JavascriptInterface
    public String getValue(String key) {
        return SharedPreferencesTools.getWebValue(mContext, key);
    }

    @JavascriptInterface
    public boolean cleanValue(String key) {
        return SharedPreferencesTools.cleanWebValue(mContext, key);
    }

    /**
     * Implemented by the host to receive the JavaScript function name that the page passed to
     * startLogin.
     */
    public interface LoginCallBack {
        public void functionName(String functionName);
    }
}
