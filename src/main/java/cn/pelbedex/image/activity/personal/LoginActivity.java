/*
 * Login screen: the login button is enabled only while both the username and password fields have
 * text. Pressing it hides the keyboard, shows a dialog that cannot be cancelled and passes the
 * username, password and a fixed site id to LoginParser. Results come back through
 * dataResultCallback, which closes the dialog. On success it stores the first UserInfo in shared
 * preferences and finishes with RESULT_OK, carrying the user under "userinfo"; on failure it shows
 * the reason. The other links open the forget-password and register screens on top of this one.
 */
package cn.pelbedex.image.activity.personal;

import android.app.ProgressDialog;
import android.content.Intent;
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
import cn.pelbedex.image.utils.SharedPreferencesTools;
import cn.pelbedex.image.widget.MyToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录Activity
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    
    private EditText etUserName, etPwd;
    private TextView tvForget, tvLogin, tvRegister;
    
    /**
     * The credentials last submitted, overwritten from the fields on every login attempt.
     */
    private String name = "";
    private String pwd = "";
    
    private LoginParser parser = null;
    
    private ProgressDialog dialog = null;
    
    private InputMethodManager inputMethodManager;
    
    /**
     * Only the first user is used. A null or empty list just closes the dialog and leaves the
     * screen open with no message.
     */
    private DataResultCallback<UserInfo> dataResultCallback = new DataResultCallback<UserInfo>() {
        
        @Override
        public void onDataSucceed(List<UserInfo> userInfoList) {
            dissmissDialog();
            if (userInfoList != null && userInfoList.size() > 0) {
                UserInfo userInfo = userInfoList.get(0);
                SharedPreferencesTools.setUserInfo(LoginActivity.this, userInfo);
                Intent data = new Intent();
                // putExtra only accepts this because UserInfo is Parcelable or Serializable; a
                // caller started for a result reads it under "userinfo".
                data.putExtra("userinfo", userInfo);
                setResult(RESULT_OK, data);
                finish();
            }
        }
        
        @Override
        public void onDataError(String reason) {
            dissmissDialog();
            MyToast.show(LoginActivity.this, reason);
        }
    };
    
    private TextWatcher textWatcher = new TextWatcher() {
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            
        }
        
        @Override
        public void afterTextChanged(Editable s) {
            setLoginEnable();
        }
    };
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The parser makes the HTTP call and reports back through dataResultCallback. That field
        // is set by its initialiser before onCreate runs.
        parser = new LoginParser(this, dataResultCallback);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        initView();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (parser != null) {
            parser.onDestory();
        }
        // Closes a dialog still open if the screen is destroyed mid-request.
        dissmissDialog();
    }
    
    private void initView() {
        initNavBar("登录");
        tvRight.setVisibility(View.GONE);
        ibLeft.setOnClickListener(this);
        etUserName = (EditText) findViewById(R.id.activity_login_phone);
        etPwd = (EditText) findViewById(R.id.activity_login_pwd);
        tvForget = (TextView) findViewById(R.id.activity_login_forget);
        tvRegister = (TextView) findViewById(R.id.activity_login_register);
        tvLogin = (TextView) findViewById(R.id.activity_login_btn);
        etUserName.addTextChangedListener(textWatcher);
        etPwd.addTextChangedListener(textWatcher);
        // Sets the first button state before any edit fires the watcher.
        setLoginEnable();
        tvRegister.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvForget.setOnClickListener(this);
    }
    
    private void dissmissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_login_forget:
                Intent intent = new Intent(this, ForgetPassword.class);
                startActivity(intent);
                break;
            case R.id.activity_login_register:
                Intent intent1 = new Intent(this, RegisterActivity.class);
                startActivity(intent1);
                break;
            case R.id.activity_login_btn:
                startLogin();
                break;
            case R.id.common_nav_bar_left:
                finish();
                break;
        }
    }
    
    /**
     * 开始登录
     */
    private void startLogin() {
        name = etUserName.getText().toString();
        pwd = etPwd.getText().toString();
        if (parser != null) {
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // A hidden dialog that still exists is shown again. A new one is indeterminate and
            // cannot be cancelled, so it stays until dataResultCallback dismisses it.
            if (dialog == null) {
                dialog = ProgressDialog.show(this, "", "登录中，请稍后...", true, false);
            }
            dialog.show();
            Map<String, String> map = new HashMap<>();
            map.put(Api.LOGIN_USERNAME_KEY, name);
            map.put(Api.LOGIN_PWD_KEY, pwd);
            // The same constant site id goes with every login.
            map.put(Api.LOGIN_SITEID_KEY, Api.LOGIN_SITEID_VALUE);
            parser.startLogin(map);
        }
    }
    
    /**
     * 设置登录按钮状态
     */
    private void setLoginEnable() {
        // Only length is checked, so input made only of spaces still enables the button.
        boolean et1 = etUserName.getText().length() > 0;
        boolean et2 = etPwd.getText().length() > 0;
        if (et1 && et2) {
            tvLogin.setEnabled(true);
            tvLogin.setBackgroundColor(ContextCompat.getColor(this, R.color.btn_fouced));
        } else {
            tvLogin.setEnabled(false);
            tvLogin.setBackgroundColor(ContextCompat.getColor(this, R.color.btn_normal));
        }
    }
    
}
