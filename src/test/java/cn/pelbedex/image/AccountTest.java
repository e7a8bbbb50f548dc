/*
 * Robolectric tests that drive the app's account screens against a local SiteServer. Each test
 * starts a site, walks from Me to the login, register, forget-password or modify screen by tapping
 * and typing through AppDriver, and checks toasts, button state and whether the screen finished.
 * Some checks also call the site's login API directly, with errno 0 meaning the login was
 * accepted.
 */
package cn.pelbedex.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.pelbedex.image.api.Api;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import site.SiteServer;

/** Register and forget password with the site's SMS code, and change password, from Me's login screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Each test gets a fresh site, and tests read the SMS codes it sent through lastSms.
     */
    private SiteServer site;

    @Before
    public void setUp() throws Exception {
        site = AppDriver.startSite();
    }

    @After
    public void tearDown() {
        // AppDriver.closeAll runs before the site is stopped.
        AppDriver.closeAll();
        site.stop();
    }

    @Test
    public void registerWithTheSmsCodeThenLogIn() throws Exception {
        Activity login = loginScreen();
        AppDriver.tap(login, "注册");
        Activity register = AppDriver.next(login);
        // A seven-digit number is refused with 请输入正确的手机号 on the code button.
        AppDriver.type(register, R.id.activity_register_phone, "1391111");
        register.findViewById(R.id.activity_register_code_btn).performClick();
        assertEquals("请输入正确的手机号", AppDriver.toast());
        AppDriver.type(register, R.id.activity_register_phone, "13911112222");
        register.findViewById(R.id.activity_register_code_btn).performClick();
        TextView codeButton = (TextView) register.findViewById(R.id.activity_register_code_btn);
        // Once a code is sent, the button counts down, so the test waits for 58s and for the site
        // to have an SMS for the number; the button stays disabled meanwhile.
        AppDriver.waitFor(() -> "58s".equals(codeButton.getText().toString()) && site.lastSms("13911112222") != null);
        assertFalse(codeButton.isEnabled());
        AppDriver.type(register, R.id.activity_register_code, site.lastSms("13911112222"));
        AppDriver.type(register, R.id.activity_register_nick, "新摄影师");
        AppDriver.type(register, R.id.activity_register_pwd1, "abc123");
        // Mismatched passwords are refused with a toast while the screen stays open; the second
        // field is then corrected.
        AppDriver.type(register, R.id.activity_register_pwd2, "abc124");
        register.findViewById(R.id.activity_register_ok).performClick();
        assertEquals("两次密码输入不一致！", AppDriver.toast());
        AppDriver.type(register, R.id.activity_register_pwd2, "abc123");
        register.findViewById(R.id.activity_register_ok).performClick();
        // A successful register finishes the register screen and returns to login, where the new
        // account then logs in and login finishes.
        AppDriver.waitFor(register::isFinishing);
        assertEquals("注册成功！", AppDriver.toast());

        logIn(login, "13911112222", "abc123");
        AppDriver.waitFor(login::isFinishing);
    }

    @Test
    public void registerWithAWrongCodeIsRefused() throws Exception {
        Activity login = loginScreen();
        AppDriver.tap(login, "注册");
        Activity register = AppDriver.next(login);
        AppDriver.type(register, R.id.activity_register_phone, "13911112222");
        register.findViewById(R.id.activity_register_code_btn).performClick();
        AppDriver.waitFor(() -> site.lastSms("13911112222") != null);
        // Turns the real code into a wrong four-digit one: 0417 becomes 0418, and 9999 wraps to
        // 0000.
        String wrong = String.format("%04d", (Integer.parseInt(site.lastSms("13911112222")) + 1) % 10000);
        AppDriver.type(register, R.id.activity_register_code, wrong);
        AppDriver.type(register, R.id.activity_register_nick, "新摄影师");
        AppDriver.type(register, R.id.activity_register_pwd1, "abc123");
        AppDriver.type(register, R.id.activity_register_pwd2, "abc123");
        register.findViewById(R.id.activity_register_ok).performClick();
        AppDriver.waitFor(() -> "验证码错误".equals(AppDriver.toast()));
        assertFalse(register.isFinishing());
        // Login for the number gives errno 1 rather than 0, so the refused register created no
        // account.
        assertEquals(1, AppDriver.json(AppDriver.siteCall("a=mobapi&f=mobUser&m=login", "username=13911112222&userpass=abc123", null)).getInt("errno"));
    }

    @Test
    public void registerWhenTheSiteCannotBeReachedSaysSoAndLetsTheUserGoOn() throws Exception {
        Activity login = loginScreen();
        AppDriver.tap(login, "注册");
        Activity register = AppDriver.next(login);
        AppDriver.type(register, R.id.activity_register_phone, "13911112222");
        AppDriver.type(register, R.id.activity_register_code, "1234");
        AppDriver.type(register, R.id.activity_register_nick, "新摄影师");
        AppDriver.type(register, R.id.activity_register_pwd1, "abc123");
        AppDriver.type(register, R.id.activity_register_pwd2, "abc123");
        // The site is stopped only after the form is filled, so it is the register request itself
        // that fails; the waiting dialog must close and the screen stay open.
        site.stop();
        register.findViewById(R.id.activity_register_ok).performClick();
        AppDriver.waitFor(() -> "网络错误！".equals(AppDriver.toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(register.isFinishing());
    }

    @Test
    public void forgetPasswordSetsTheNewOneWithTheSmsCode() throws Exception {
        Activity login = loginScreen();
        AppDriver.tap(login, "忘记密码？");
        Activity forget = AppDriver.next(login);
        // The web reset link opens as an ACTION_VIEW intent for Api.URL_RESET_LINK; the test then
        // uses the SMS route on the same screen.
        AppDriver.tap(forget, "通过网页重置密码");
        Intent browser = shadowOf(forget).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Api.URL_RESET_LINK, browser.getDataString());

        AppDriver.type(forget, R.id.activity_forget_phone, "13800000000");
        forget.findViewById(R.id.activity_forget_code_btn).performClick();
        AppDriver.waitFor(() -> site.lastSms("13800000000") != null);
        AppDriver.type(forget, R.id.activity_forget_code, site.lastSms("13800000000"));
        AppDriver.type(forget, R.id.activity_forget_pwd1, "654321");
        AppDriver.type(forget, R.id.activity_forget_pwd2, "654321");
        forget.findViewById(R.id.activity_forget_ok).performClick();
        AppDriver.waitFor(forget::isFinishing);
        assertEquals("密码重置成功", AppDriver.toast());

        // The seeded account's old password, 123456 (the one modifyScreen logs in with), is now
        // refused, and only the new one logs in.
        logIn(login, "13800000000", "123456");
        AppDriver.waitFor(() -> "用户名或密码错误".equals(AppDriver.toast()));
        logIn(login, "13800000000", "654321");
        AppDriver.waitFor(login::isFinishing);
    }

    @Test
    public void changePasswordThenTheNewOneLogsIn() throws Exception {
        Activity modify = modifyScreen();
        AppDriver.type(modify, R.id.activity_modify_old, "123456");
        AppDriver.type(modify, R.id.activity_modify_new1, "abcdef");
        AppDriver.type(modify, R.id.activity_modify_new2, "abcdeg");
        modify.findViewById(R.id.activity_modify_ok).performClick();
        assertEquals("两次密码输入不一致！", AppDriver.toast());
        AppDriver.type(modify, R.id.activity_modify_new2, "abcdef");
        modify.findViewById(R.id.activity_modify_ok).performClick();
        AppDriver.waitFor(modify::isFinishing);
        assertEquals("密码修改成功", AppDriver.toast());
        // The site itself accepts the new password, not just the app's toast.
        assertEquals(0, AppDriver.json(AppDriver.siteCall("a=mobapi&f=mobUser&m=login", "username=13800000000&userpass=abcdef", null)).getInt("errno"));
    }

    @Test
    public void changePasswordWithAWrongOldOneIsRefused() throws Exception {
        Activity modify = modifyScreen();
        AppDriver.type(modify, R.id.activity_modify_old, "654321");
        AppDriver.type(modify, R.id.activity_modify_new1, "abcdef");
        AppDriver.type(modify, R.id.activity_modify_new2, "abcdef");
        modify.findViewById(R.id.activity_modify_ok).performClick();
        AppDriver.waitFor(() -> "原密码错误".equals(AppDriver.toast()));
        assertFalse(modify.isFinishing());
        // The site still accepts the old password, so the refused change altered nothing.
        assertEquals(0, AppDriver.json(AppDriver.siteCall("a=mobapi&f=mobUser&m=login", "username=13800000000&userpass=123456", null)).getInt("errno"));
    }

    /** The login screen, opened from Me's info row. */
    private Activity loginScreen() throws Exception {
        // Reaches login from Me's info row; AppDriver.next returns the activity started from main.
        Activity main = AppDriver.launch();
        AppDriver.tap(main, "我的");
        main.findViewById(R.id.fragment_my_info_layout).performClick();
        return AppDriver.next(main);
    }

    /** Logged in, Me's 修改密码. */
    private Activity modifyScreen() throws Exception {
        // Logs in the seeded account before opening the modify screen from Me.
        Activity main = AppDriver.login(AppDriver.launch(), "13800000000", "123456");
        main.findViewById(R.id.fragment_my_modify_layout).performClick();
        return AppDriver.next(main);
    }

    private void logIn(Activity login, String user, String password) {
        AppDriver.type(login, R.id.activity_login_phone, user);
        AppDriver.type(login, R.id.activity_login_pwd, password);
        login.findViewById(R.id.activity_login_btn).performClick();
    }
}
