/*
 * Sends the SMS-code and registration requests through one BaseInvoker and parses the registration
 * reply into a single UserInfo for a DataResultCallback. Both requests share one response
 * listener. The isRegister flag and the WHAT tag, set by whichever start method ran last, decide
 * how a reply is handled. SMS replies are only logged. Network failures, non-200 status and empty
 * bodies go to the callback if one has been set.
 */
package cn.pelbedex.image.activity.personal;

import android.content.Context;
import android.text.TextUtils;

import cn.pelbedex.image.api.Api;
import cn.pelbedex.image.base.BaseInvoker;
import cn.pelbedex.image.bean.UserInfo;
import cn.pelbedex.image.listener.DataResultCallback;
import cn.pelbedex.image.utils.Logcat;

import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterParser {

    private DataResultCallback<UserInfo> callback;
    private Context mContext;
    private BaseInvoker invoker = null;
    /**
     * Tag of the latest request. onSucceed drops any reply whose tag differs, so a reply to an
     * earlier request is ignored once a newer request with another tag has started.
     */
    private int WHAT = 0X00;
    private String sendSmsUrl = Api.URL_SEND_SMS;
    private String registerUrl = Api.URL_REGISTER;

    /**
     * Read when a reply arrives, so it reflects the most recent start call rather than the request
     * that produced that reply.
     */
    private boolean isRegister = false;

    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            if (what == WHAT){
                if(response.getHeaders().getResponseCode() == 200){
                    String data = response.get();
                    if(!TextUtils.isEmpty(data)){
                        if(isRegister){
                            Logcat.I("=====注册返回结果========"+data);
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                // errno 0 means success; any other value forwards err as the error
                                // message.
                                int resultCode = jsonObject.getInt("errno");
                                String resultMessage = jsonObject.getString("err");
                                if(resultCode == 0){ // 返回成功
                                    List<UserInfo> userInfoList = new ArrayList<>();
                                    UserInfo userInfo = new UserInfo();
                                    // The user comes from the arrUser object; any key missing in
                                    // it becomes a parse error rather than partial data.
                                    JSONObject obj = jsonObject.getJSONObject("arrUser");
                                    userInfo.setUserId(obj.getInt("UserId"));
                                    userInfo.setUserName(obj.getString("UserName"));
                                    userInfo.setNickName(obj.getString("NickName"));
                                    userInfo.setAvatarMedium(obj.getString("AvatarMedium"));
                                    userInfoList.add(userInfo);
                                    if(callback != null) callback.onDataSucceed(userInfoList);

                                }else{
                                    if(callback != null) callback.onDataError(resultMessage);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                if(callback != null) callback.onDataError("解析错误！");
                            }
                        }else{
                            Logcat.I("=====获取短信验证码========"+data);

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
            Logcat.I("=====网络失败========");
            if(callback != null) callback.onDataError("网络错误！");
        }

        @Override
        public void onFinish(int what) {

        }
    };

    public RegisterParser(Context mContext){
        this.mContext = mContext;
        invoker = new BaseInvoker(mContext,onResponseListener);
    }

    /**
     * Leaves callback as it is, so SMS failures go to whichever callback the last registration
     * set, or nowhere before the first registration.
     */
    public void startSendSMS(int what,Map<String,String> map){
        isRegister = false;
        WHAT = what;
        if(invoker != null ) invoker.startHttp(sendSmsUrl,WHAT,map);
    }

    /**
     * Replaces the callback on every call; isRegister is set only when an invoker exists.
     */
    public void startRegister(int what,Map<String,String> map,DataResultCallback<UserInfo> callback){
        this.WHAT = what ;
        this.callback = callback;
        if(invoker != null){
            isRegister = true;
            invoker.startHttp(registerUrl,WHAT,map);
        }
    }

    public void onDestory(){
        if(invoker != null) invoker.onDestory();
    }
}
