/*
 * Registration screen. It collects a phone number, two passwords, a nickname and an SMS code, and
 * keeps the register button enabled only while all five fields are non-empty. Requesting a code
 * checks the phone number, sends an SMS request with a hashed check value, and disables the code
 * button for a countdown of about one minute driven by a Timer. Submitting shows a progress dialog
 * until dataResultCallback reports back: success toasts and closes the screen, while an error
 * toasts the message. onDestroy tears down the parser, the timer and the dialog.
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
import cn.pelbedex.image.bean.UserInfo;
import cn.pelbedex.image.listener.DataResultCallback;
import cn.pelbedex.image.utils.Md5Tools;
import cn.pelbedex.image.utils.Utils;
import cn.pelbedex.image.what.HttpWhat;
import cn.pelbedex.image.widget.MyToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Function: 注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener{

    private EditText etPhone,etPwd1,etPwd2,etCode;
    private TextView tvCode;
    private TextView tvRegister;
    /**
     * Seconds left on the code button; decremented on each tick and reset to 60 when the countdown
     * ends.
     */
    private int TIME = 60;
    /**
     * Holds the SMS request parameters and is reused across code requests; registration builds its
     * own local map instead.
     */
    private Map<String,String> map = null;
    private Timer timer;
    private InputMethodManager inputMethodManager;
    private EditText etNick;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        parser = new RegisterParser(this);
        map = new HashMap<>();
        inputMethodManager =(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(parser !=null) parser.onDestory();
        // Cancelling the timer stops further ticks from updating views after the screen is
        // destroyed.
        if(timer != null) timer.cancel();
        dissmissDialog();
    }

    private void initView(){
        initNavBar("注册");
        tvRight.setVisibility(View.GONE);
        ibLeft.setOnClickListener(this);
        etPhone = (EditText) findViewById(R.id.activity_register_phone);
        etPwd1 = (EditText) findViewById(R.id.activity_register_pwd1);
        etPwd2 = (EditText) findViewById(R.id.activity_register_pwd2);
        etNick = (EditText) findViewById(R.id.activity_register_nick);
        etCode = (EditText) findViewById(R.id.activity_register_code);
        tvCode = (TextView) findViewById(R.id.activity_register_code_btn);
        tvRegister = (TextView) findViewById(R.id.activity_register_ok);

        etPhone.addTextChangedListener(textWatcher);
        etPwd1.addTextChangedListener(textWatcher);
        etPwd2.addTextChangedListener(textWatcher);
        etNick.addTextChangedListener(textWatcher);
        etCode.addTextChangedListener(textWatcher);
        // Sets the initial disabled state before any text has been typed.
        setRegisterEnable();

        tvCode.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
    }

    /**
     * Only checks that each field has at least one character; the phone format is checked when a
     * code is requested, and the password match on submit.
     */
    private void setRegisterEnable(){
        boolean et1 = etPhone.getText().length() > 0 ;
        boolean et2 = etPwd1.getText().length() > 0 ;
        boolean et3 = etPwd2.getText().length() > 0 ;
        boolean et4 = etCode.getText().length() > 0 ;
        boolean et5 = etNick.getText().length() > 0 ;

        if(et1 && et2 && et3 && et4 && et5){
            tvRegister.setEnabled(true);
            tvRegister.setBackgroundColor(ContextCompat.getColor(this,R.color.btn_fouced));
        }else {
            tvRegister.setEnabled(false);
            tvRegister.setBackgroundColor(ContextCompat.getColor(this,R.color.btn_normal));
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Every edit in any of the five watched fields re-evaluates the register button.
            setRegisterEnable();
        }
    };

    private ProgressDialog dialog = null;
    private RegisterParser parser;

    private void dissmissDialog(){
        if(dialog !=null && dialog.isShowing()){
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.common_nav_bar_left: // 返回去
                this.finish();
                break;
            case R.id.activity_register_code_btn: // 获取验证码
                getCode();
                break;
            case R.id.activity_register_ok: // 注册
                String phone = etPhone.getText().toString();
                String pwd1 = etPwd1.getText().toString();
                String pwd2 = etPwd2.getText().toString();
                String nick = etNick.getText().toString();
                String vercode = etCode.getText().toString();

                // Mismatched passwords stop submission before any request is made or dialog shown.
                if(!pwd1.equals(pwd2)){
                    MyToast.show(this,"两次密码输入不一致！");
                    etPwd2.requestFocus();
                    break;
                }

                if(parser != null){
                    if(inputMethodManager!=null){
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),  InputMethodManager
                                .HIDE_NOT_ALWAYS) ;
                    }

                    // Reuses the dialog if one is still referenced; dissmissDialog clears the
                    // reference, so the next submit creates a new one. The last argument makes it
                    // non-cancelable, so the user waits for the callback.
                    if(dialog == null ){
                        dialog = ProgressDialog.show(this, "", "注册中，请稍后...", true, false);
                    }
                    dialog.show();

                    // A fresh map per submit carries the registration fields, with the site id
                    // fixed from Api.
                    Map<String,String> map = new HashMap<>();
                    map.put(Api.REGISTER_USERNAME_KEY,phone);
                    map.put(Api.REGISTER_PASSWORD_KEY,pwd1);
                    map.put(Api.REGISTER_NICK_KEY,nick);
                    map.put(Api.REGISTER_SITEID_KEY,Api.REGISTER_SITEID_VALUE);
                    map.put(Api.REGISTER_VERCODE_KEY,vercode);
                    parser.startRegister(HttpWhat.NO_HTTP_WHAT_REGISTER,map,dataResultCallback);
                }
                break;
        }
    }

    private UserInfo userInfo ;

    /**
     * Success toasts and finishes whether or not the list holds a user; when it does, the first
     * UserInfo is stored in userInfo.
     */
    private DataResultCallback<UserInfo> dataResultCallback = new DataResultCallback<UserInfo>() {
        @Override
        public void onDataSucceed(List<UserInfo> userInfoList) {
            dissmissDialog();
            if(userInfoList !=null && userInfoList.size() >0){
                userInfo = userInfoList.get(0);
            }

            MyToast.show(RegisterActivity.this,"注册成功！");
            finish();
        }

        @Override
        public void onDataError(String msg) {
            dissmissDialog();
            MyToast.show(RegisterActivity.this,msg);
        }
    };

    /**
     * 获取验证码
     */
    private void getCode(){
        String phone = etPhone.getText().toString();
        // An empty or badly formatted number aborts before the button is disabled, so the user can
        // retry at once.
        if("".equals(phone) || !Utils.isMobile(phone)){
            MyToast.show(RegisterActivity.this,"请输入正确的手机号");
            etPhone.requestFocus();
            return;
        }
        tvCode.setBackgroundResource(R.drawable.code_gray_shape);
        tvCode.setEnabled(false);
        map.put(Api.SEND_SMS_TYPE_KEY,"1");
        map.put(Api.SEND_SMS_MOBILE_KEY,phone);
        // The check value is the MD5, via Md5Tools, of the phone number wrapped between two fixed
        // strings.
        map.put(Api.SEND_SMS_VERCODE_KEY, Md5Tools.getMD5Str("SMS_SALT_PREFIX"+phone+"SMS_SALT_SUFFIX"));
        if(parser != null) {
            parser.startSendSMS(HttpWhat.NO_HTTP_WHAT_SMS,map);
        }
        // The countdown starts even without a parser; the first tick comes after one second and
        // then every second after that.
        timer = new Timer();
        timer.schedule(new CountDown(), 1000, 1000);
    }

    private class CountDown extends TimerTask {
        @Override
        public void run() {
            // TimerTask runs on the Timer's own thread, so each tick switches to the UI thread
            // before touching TIME and the button.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TIME--;
                    tvCode.setText(""+TIME+"s");
                    // Trace from 60: tick 60 shows 0s. Tick 61 drops TIME to -1, briefly writes
                    // -1s, then resets TIME, cancels the timer and restores the label and button,
                    // about 61 seconds in all.
                    if(TIME<0){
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

}
