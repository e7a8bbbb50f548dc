/*
 * Collects the old password and the new one typed twice, then submits them to the password-change
 * endpoint through a BaseInvoker. A text watcher on all three fields keeps the confirm button
 * enabled only while none is empty. On confirm, a mismatch between the two new entries is rejected
 * locally. Otherwise a progress dialog opens, the keyboard is hidden and a map of the old and new
 * password is sent. The response listener closes the dialog itself in onSucceed or onFailed, and
 * the screen finishes when the server reports errno 0.
 */
package cn.pelbedex.image.activity.personal;

import android.app.ProgressDialog;
import android.content.Context;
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
import cn.pelbedex.image.what.HttpWhat;
import cn.pelbedex.image.widget.MyToast;

import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText etOld;
    private EditText etNew1;
    private EditText etNew2;
    private TextView tvOk;

    private String strOld;
    private String strNew1;
    private String strNew2;

    private BaseInvoker invoker = null;

    private String url = Api.URL_MODIFY_PWD;

    private InputMethodManager inputMethodManager;

    private ProgressDialog dialog = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);

        // The listener field is initialized before onCreate runs, so the invoker receives a
        // non-null listener.
        invoker = new BaseInvoker(this, onResponseListener);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (invoker != null) {
            invoker.onDestory();
        }
        // The dialog is also closed here so it is not left showing over a destroyed activity.
        dissmissDialog();
    }

    private void initView() {
        initNavBar("密码修改");
        ibLeft.setOnClickListener(this);
        tvRight.setVisibility(View.GONE);

        etOld = (EditText) findViewById(R.id.activity_modify_old);
        etNew1 = (EditText) findViewById(R.id.activity_modify_new1);
        etNew2 = (EditText) findViewById(R.id.activity_modify_new2);
        tvOk = (TextView) findViewById(R.id.activity_modify_ok);
        tvOk.setOnClickListener(this);

        etOld.addTextChangedListener(textWatcher);
        etNew1.addTextChangedListener(textWatcher);
        etNew2.addTextChangedListener(textWatcher);
        // Runs once after the watchers are attached, so the button starts disabled and grey while
        // the fields are empty.
        setBtnEnable();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_nav_bar_left:
                finish();
                break;
            case R.id.activity_modify_ok:
                strOld = etOld.getText().toString();
                strNew1 = etNew1.getText().toString();
                strNew2 = etNew2.getText().toString();
                // Only the two new entries are compared; the old password is sent as typed.
                if (!strNew1.equals(strNew2)) {
                    MyToast.show(ModifyPasswordActivity.this, "两次密码输入不一致！");
                    etNew2.requestFocus();
                } else {
                    // The dialog is opened here rather than in onStart, which is empty.
                    if (dialog == null) {
                        dialog = ProgressDialog.show(this, "", "密码修改中，请稍后...", true, false);
                    }
                    dialog.show();
                    Map<String, String> map = new HashMap<>();
                    map.put(Api.MODIFY_PWD_OLD_KEY, strOld);
                    // Only the first new entry is sent, since it is already known to equal the
                    // second.
                    map.put(Api.MODIFY_PWD_NEW_KEY, strNew1);

                    if (inputMethodManager != null) {
                        // Hides the soft keyboard from the currently focused view before the
                        // request starts.
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    if (invoker != null) {
                        // The what code lets onSucceed pick out this request.
                        invoker.startHttp(url, HttpWhat.NO_HTTP_WHAT_MODIFY_PWD, map);
                    }
                }
                break;
        }
    }

    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {

        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            if (what == HttpWhat.NO_HTTP_WHAT_MODIFY_PWD) {
                // The status comes from the response headers; only a 200 response is parsed as
                // JSON, and any other code shows a generic error.
                int code = response.getHeaders().getResponseCode();
                if (code == 200) {
                    String result = response.get();
                    try {
                        JSONObject object = new JSONObject(result);
                        int errno = object.getInt("errno");
                        String err = object.getString("err");

                        // The dialog closes before either outcome's toast.
                        dissmissDialog();
                        if (errno == 0) {
                            MyToast.show(ModifyPasswordActivity.this, "密码修改成功");
                            finish();
                        } else {
                            MyToast.show(ModifyPasswordActivity.this, err);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dissmissDialog();
                        MyToast.show(ModifyPasswordActivity.this, "解析错误");
                    }
                } else {
                    dissmissDialog();
                    MyToast.show(ModifyPasswordActivity.this, "其他错误");
                }
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            dissmissDialog();
            MyToast.show(ModifyPasswordActivity.this, "网络请求失败");
        }

        // Left empty because each branch that handles this request closes the dialog itself.
        @Override
        public void onFinish(int what) {

        }
    };

    /**
     * Dismisses the dialog and drops the reference so the next submit creates a new one. Does
     * nothing when no dialog is showing.
     */
    private void dissmissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Re-checks all three fields after each edit to any one of them.
            setBtnEnable();
        }
    };

    private void setBtnEnable() {
        // The button is enabled only when all three lengths are positive. For example, text in the
        // old field and the first new field with the second new field empty leaves it disabled
        // with the btn_normal colour.
        boolean et1 = etOld.getText().length() > 0 ? true : false;
        boolean et2 = etNew1.getText().length() > 0 ? true : false;
        boolean et3 = etNew2.getText().length() > 0 ? true : false;

        if (et1 && et2 && et3) {
            tvOk.setEnabled(true);
            tvOk.setBackgroundColor(ContextCompat.getColor(this, R.color.btn_fouced));
        } else {
            tvOk.setEnabled(false);
            tvOk.setBackgroundColor(ContextCompat.getColor(this, R.color.btn_normal));
        }
    }
}
