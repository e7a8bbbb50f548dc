/*
 * Lets a user reset a password by phone, from a phone number, a new password typed twice and an
 * SMS code. The confirm button is enabled only while all four fields have text. Requesting a code
 * checks the phone, sends it through RegisterParser and starts a Timer that counts the code button
 * down on the UI thread. Submitting checks that the passwords match, shows a blocking dialog and
 * posts the request through a BaseInvoker, whose listener closes the dialog and reports the
 * result. onDestroy releases the parser, invoker, timer and dialog.
 */
package cn.pelbedex.image.activity.personal;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.pelbedex.image.R;
import cn.pelbedex.image.api.Api;
import cn.pelbedex.image.base.BaseActivity;
import cn.pelbedex.image.base.BaseInvoker;
import cn.pelbedex.image.bean.Banner;
import cn.pelbedex.image.utils.IntentUtil;
import cn.pelbedex.image.utils.Md5Tools;
import cn.pelbedex.image.utils.Utils;
import cn.pelbedex.image.what.HttpWhat;
import cn.pelbedex.image.widget.MyToast;

import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码Activity
 */
public class ForgetPassword extends BaseActivity implements View.OnClickListener {
    
    private EditText etPhone, etPwd1, etPwd2, etCode;
    private TextView tvCode, tvLink, tvnOk;
    
    private RegisterParser parser;
    
    private Timer timer;
    /**
     * Seconds left on the code button; each CountDown tick decrements it, and it is put back to 60
     * when the countdown ends, so the next request starts from 60 again.
     */
    private int TIME = 60;
    
    /**
     * Built in onCreate, after the field initialiser of onResponseListener has already run, so the
     * listener it receives is never null.
     */
    private BaseInvoker invoker = null;
    
    private InputMethodManager inputMethodManager;
    
    /**
     * SMS request parameters, kept between requests; each getCode call overwrites the same three
     * keys, so no value from an earlier number remains.
     */
    private Map<String, String> map = new HashMap<>();
    
    /**
     * dissmissDialog sets this back to null after closing it, so the next submit creates a new
     * dialog.
     */
    private ProgressDialog dialog = null;
    
    private TextWatcher textWatcher = new TextWatcher() {
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            
        }
        
        @Override
        public void afterTextChanged(Editable s) {
            setModifyBtnEnable();
        }
    };
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        parser = new RegisterParser(this);
        invoker = new BaseInvoker(this, onResponseListener);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        initView();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (parser != null) {
            parser.onDestory();
        }
        if (invoker != null) {
            invoker.onDestory();
        }
        // Stops further CountDown ticks once the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
        dissmissDialog();
    }
    
    private void initView() {
        initNavBar("忘记密码");
        tvRight.setVisibility(View.GONE);
        ibLeft.setOnClickListener(this);
        etPhone = (EditText) findViewById(R.id.activity_forget_phone);
        etPwd1 = (EditText) findViewById(R.id.activity_forget_pwd1);
        etPwd2 = (EditText) findViewById(R.id.activity_forget_pwd2);
        etCode = (EditText) findViewById(R.id.activity_forget_code);
        tvCode = (TextView) findViewById(R.id.activity_forget_code_btn);
        tvLink = (TextView) findViewById(R.id.activity_forget_link);
        tvnOk = (TextView) findViewById(R.id.activity_forget_ok);
        ibLeft.setOnClickListener(this);
        tvCode.setOnClickListener(this);
        tvLink.setOnClickListener(this);
        tvnOk.setOnClickListener(this);
        etPhone.addTextChangedListener(textWatcher);
        etPwd1.addTextChangedListener(textWatcher);
        etPwd2.addTextChangedListener(textWatcher);
        etCode.addTextChangedListener(textWatcher);
        // Sets the first button state to match the fields before any edit fires the watcher.
        setModifyBtnEnable();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_forget_code_btn:
                getCode();
                break;
            case R.id.activity_forget_link:
                Banner banner = new Banner();
                banner.setDocumentnewstitle("密码重置");
                banner.setDirectUrl(Api.URL_RESET_LINK);
                IntentUtil.startIntent(this, banner);
                break;
            case R.id.activity_forget_ok:
                String phone = etPhone.getText().toString();
                String pwd1 = etPwd1.getText().toString();
                String pwd2 = etPwd2.getText().toString();
                String vercode = etCode.getText().toString();
                // Only matching passwords are sent. On a mismatch focus moves to the second field
                // and no request starts. Empty fields need no check here because the button is
                // enabled only when all four have text.
                if (!pwd1.equals(pwd2)) {
                    MyToast.show(this, "两次密码输入不一致！");
                    etPwd2.requestFocus();
                    break;
                }
                if (invoker != null) {
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    // A dialog that exists but is hidden is shown again. A new one is
                    // indeterminate and not cancelable (last argument false), so it stays until
                    // the listener dismisses it.
                    if (dialog == null) {
                        dialog = ProgressDialog.show(this, "", "密码重置中，请稍后...", true, false);
                    }
                    dialog.show();
                    // A local map, separate from the SMS field map; the NO_HTTP_WHAT_FORGET tag
                    // lets onSucceed recognise the reply.
                    Map<String, String> map = new HashMap<>();
                    map.put(Api.FORGET_PASSWORD_NAME_KEY, phone);
                    map.put(Api.FORGET_PASSWORD_PWD_KEY, pwd1);
                    map.put(Api.FORGET_PASSWORD_CODE_KEY, vercode);
                    invoker.startHttp(Api.URL_FORGET_PASSWORD, HttpWhat.NO_HTTP_WHAT_FORGET, map);
                }
                break;
            case R.id.common_nav_bar_left:
                finish();
                break;
        }
    }
    
    /**
     * 设置确定按钮状态
     */
    private void setModifyBtnEnable() {
        boolean et1 = etPhone.getText().length() > 0;
        boolean et2 = etPwd1.getText().length() > 0;
        boolean et3 = etPwd2.getText().length() > 0;
        boolean et4 = etCode.getText().length() > 0;
        if (et1 && et2 && et3 && et4) {
            tvnOk.setEnabled(true);
            tvnOk.setBackgroundColor(ContextCompat.getColor(this, R.color.btn_fouced));
        } else {
            tvnOk.setEnabled(false);
            tvnOk.setBackgroundColor(ContextCompat.getColor(this, R.color.btn_normal));
        }
    }
    
    /**
     * 获取验证码
     */
    private void getCode() {
        String phone = etPhone.getText().toString();
        // An empty or non-mobile number gets a toast and focus. Otherwise the code button is
        // greyed and disabled until the countdown enables it again.
        if (!"".equals(phone) && Utils.isMobile(phone)) {
            tvCode.setBackgroundResource(R.drawable.code_gray_shape);
            tvCode.setEnabled(false);
            map.put(Api.SEND_SMS_TYPE_KEY, "1");
            map.put(Api.SEND_SMS_MOBILE_KEY, phone);
            // Sent with type "1" and the number: an MD5 of the phone placed between two fixed
            // strings.
            map.put(Api.SEND_SMS_VERCODE_KEY, Md5Tools.getMD5Str("SALT_PREFIX" + phone + "SALT_SUFFIX"));
            if (parser != null) {
                parser.startSendSMS(HttpWhat.NO_HTTP_WHAT_SMS, map);
            }
            timer = new Timer();
            // The first tick comes after one second, then one every second. Tick 1 shows "59s" and
            // tick 60 shows "0s". Tick 61 drops TIME to -1 and resets the button in the same UI
            // pass, so the button stays disabled for about 61 seconds.
            timer.schedule(new CountDown(), 1000, 1000);
        } else {
            MyToast.show(this, "请输入正确的手机号");
            etPhone.requestFocus();
        }
    }
    
    /**
     * Timer tasks run off the main thread, so each tick posts its work to the UI thread; TIME is
     * only read and written there.
     */
    private class CountDown extends TimerTask {
        
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                
                @Override
                public void run() {
                    TIME--;
                    tvCode.setText(TIME + "s");
                    if (TIME < 0) {
                        TIME = 60;
                        timer.cancel();
                        tvCode.setText("验证码");
                        tvCode.setBackgroundResource(R.drawable.code_orange_shape);
                        tvCode.setEnabled(true);
                    }
                }
            });
        }
    }
    
    /**
     * onSucceed acts only on the reset reply and ignores other request codes. onFailed closes the
     * dialog and shows a toast whatever the code.
     */
    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
        
        @Override
        public void onSucceed(int what, Response<String> response) {
            if (what == HttpWhat.NO_HTTP_WHAT_FORGET) {
                // A status other than 200 shows a generic error. A 200 body must be JSON with an
                // int errno and a string err. err is read before errno is tested, so a reply
                // without err counts as a parse error even when errno is 0. errno 0 means success
                // and closes the screen; any other value shows err.
                if (response.getHeaders().getResponseCode() == 200) {
                    String result = response.get();
                    try {
                        JSONObject object = new JSONObject(result);
                        int errno = object.getInt("errno");
                        String err = object.getString("err");
                        dissmissDialog();
                        if (errno == 0) {
                            MyToast.show(ForgetPassword.this, "密码重置成功");
                            finish();
                        } else {
                            MyToast.show(ForgetPassword.this, err);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dissmissDialog();
                        MyToast.show(ForgetPassword.this, "解析错误");
                    }
                } else {
                    dissmissDialog();
                    MyToast.show(ForgetPassword.this, "其他错误");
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
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            dissmissDialog();
            MyToast.show(ForgetPassword.this, "网络请求失败");
        }
    };
    
    /**
     * Closes a dialog only if it is showing and drops the reference. A hidden dialog is kept for
     * reuse. Does nothing when dialog is null.
     */
    private void dissmissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
