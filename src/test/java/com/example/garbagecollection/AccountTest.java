/*
 * Drives the account screens under Robolectric through the AppDriver helpers. Each test starts the
 * app, types into fields by view id, clicks, waits for toasts or the next activity, and checks the
 * results against server and the saved preferences. Tests that need an existing account call
 * signUp and then clear the token, so the app opens on the login screen.
 */
package com.example.garbagecollection;

import static com.example.garbagecollection.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.example.garbagecollection.activity.LoginActivity;
import com.example.garbagecollection.activity.NewPassActivity;
import com.example.garbagecollection.activity.RetrievePassActivity;
import com.example.garbagecollection.activity.TextLoginActivity;
import com.example.garbagecollection.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 密码登录、注册、验证码登录、忘记密码、微信登录按钮、退出 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppDriver {
    /**
     * Marks the first-run agreement as accepted before every test, so startup goes past it.
     */
    @Before
    public void setUp() {
        SPUtils.saveState(true);
    }

    /** 从桌面打开应用，没有 token，进入登录页 */
    private Activity openLogin() {
        Activity splash = launch();
        // Advances time by two seconds so the splash screen moves on before next picks up the
        // activity it started.
        idleFor(2000);
        return next(splash);
    }

    private void login(Activity login, String phone, String password) {
        type(login, R.id.et_flogin_username, phone);
        type(login, R.id.et_flogin_pass, password);
        click(login, R.id.bt_flog_login);
    }

    @Test
    public void passwordLogin() {
        signUp("13800000001");
        // Clearing the token makes the launch land on the login page.
        SPUtils.saveToken("");
        Activity login = openLogin();
        login(login, "13800000001", "wrong");
        assertEquals("密码错误", waitToast("密码错误"));

        // The test expects the password set by signUp to be 123456; after login, the saved token
        // must match the one server holds for that phone.
        login(login, "13800000001", "123456");
        assertTrue(waitNext(login) instanceof MainActivity);
        assertEquals(server.userByPhone("13800000001").token, SPUtils.getToken());
    }

    @Test
    public void registerWithSmsCodeThenLogIn() {
        Activity login = openLogin();
        click(login, R.id.ll_login_register);
        click(login, R.id.reg_tv_service);
        // The service link opens a separate activity; the registration form stays on the login
        // activity, which the following steps keep using.
        assertTrue(next(login) instanceof com.example.garbagecollection.activity.ServiceActivity);

        type(login, R.id.et_reg_phonecode, "13800000002");
        click(login, R.id.tv_reg_vercode);
        waitToast("验证码已发送");
        // A fixed wrong code must be rejected before the real one, read from server.smsCodes, is
        // accepted.
        type(login, R.id.et_reg_regver, "000000");
        type(login, R.id.et_reg_pass, "abc123");
        click(login, R.id.bt_reg_reg);
        waitToast("验证码错误");

        type(login, R.id.et_reg_regver, server.smsCodes.get("13800000002"));
        click(login, R.id.bt_reg_reg);
        waitToast("注册成功");
        // A second registration with the same phone and a fresh code must fail as already
        // registered.
        click(login, R.id.tv_reg_vercode);
        waitToast("验证码已发送");
        type(login, R.id.et_reg_regver, server.smsCodes.get("13800000002"));
        click(login, R.id.bt_reg_reg);
        waitToast("该手机号已注册");

        click(login, R.id.ll_login_goto);
        login(login, "13800000002", "abc123");
        assertTrue(waitNext(login) instanceof MainActivity);
    }

    @Test
    public void smsCodeLogin() {
        signUp("13800000003");
        SPUtils.saveToken("");
        Activity login = openLogin();
        click(login, R.id.tv_flog_textlogin);
        Activity text = next(login);
        assertTrue(text instanceof TextLoginActivity);
        type(text, R.id.et_text_phone, "13800000003");
        click(text, R.id.tv_textlog_vercode);
        waitToast("验证码已发送");
        type(text, R.id.et_text_ver, server.smsCodes.get("13800000003"));
        click(text, R.id.bt_login);
        assertTrue(waitNext(text) instanceof MainActivity);
        assertEquals(server.userByPhone("13800000003").token, SPUtils.getToken());
    }

    @Test
    public void forgotPasswordThenLogInWithTheNewOne() {
        signUp("13800000004");
        SPUtils.saveToken("");
        Activity login = openLogin();
        click(login, R.id.tv_flog_retpass);
        Activity retrieve = next(login);
        assertTrue(retrieve instanceof RetrievePassActivity);
        type(retrieve, R.id.et_retrieve_phone, "13800000004");
        click(retrieve, R.id.tv_retpass_vercord);
        waitToast("验证码已发送");
        type(retrieve, R.id.et_retrieve_ver, server.smsCodes.get("13800000004"));
        // A correct code moves to NewPassActivity, where mismatched passwords are rejected before
        // a matching pair shows the success dialog.
        click(retrieve, R.id.bt_netxstep);
        Activity newPass = waitNext(retrieve);
        assertTrue(newPass instanceof NewPassActivity);

        type(newPass, R.id.et_new_pass, "newpass1");
        type(newPass, R.id.et_new_newpass, "newpass2");
        click(newPass, R.id.bt_newpass_ok);
        waitToast("两次输入的密码不一致");
        type(newPass, R.id.et_new_newpass, "newpass1");
        click(newPass, R.id.bt_newpass_ok);
        waitFor("修改成功弹窗", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The dialog's button leads back to LoginActivity, where the old password fails and the
        // new one logs in.
        click(ShadowDialog.getLatestDialog(), R.id.bt_dialod_mod);
        Activity again = next(newPass);
        assertTrue(again instanceof LoginActivity);

        login(again, "13800000004", "123456");
        waitToast("密码错误");
        login(again, "13800000004", "newpass1");
        assertTrue(waitNext(again) instanceof MainActivity);
    }

    @Test
    public void wechatButtonFollowsTheSwitch() {
        Activity login = openLogin();
        View wx = login.findViewById(R.id.image_wx);
        waitFor("开关打开时显示微信登录", wx::isShown);
        click(login, R.id.image_wx);
        // With no WeChat app installed on the test device, tapping the button only shows a toast.
        assertEquals("您还未安装微信客户端", toast());

        // Seeding switch with 1 makes a fresh launch leave Constant.isSwitch false, which the test
        // expects to hide both the WeChat button and the third-party login row.
        server.seed.put("switch", 1);
        Activity other = openLogin();
        waitFor("开关关闭", () -> !com.example.garbagecollection.util.Constant.isSwitch);
        assertEquals(View.GONE, other.findViewById(R.id.image_wx).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.rl_login_disanfang).getVisibility());
    }

    @Test
    public void logoutReturnsToLoginAndClearsTheToken() {
        signUp("13800000005");
        Activity main = openMain();
        click(main, R.id.ll_main_my);
        click(main, R.id.bt_my_out);
        // Logging out must open LoginActivity, empty the stored token and finish MainActivity.
        assertTrue(waitNext(main) instanceof LoginActivity);
        assertEquals("", SPUtils.getToken());
        assertTrue(main.isFinishing());
    }
}
