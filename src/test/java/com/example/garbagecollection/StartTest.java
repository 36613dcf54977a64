/*
 * Checks start-up routing and the main screen's tabs, plus screens closing before their replies
 * arrive. The splash screen routes to the agreement dialog, login or main depending on the saved
 * state and token; tests set these through SPUtils before launching. The last test holds the lock
 * on the server object while each screen is created, used and closed. Only after the lock is
 * released does settle let the pending replies be delivered.
 */
package com.example.garbagecollection;

import static com.example.garbagecollection.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.example.garbagecollection.activity.LoginActivity;
import com.example.garbagecollection.activity.SplashActivity;
import com.example.garbagecollection.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 启动、主页面 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppDriver {
    @Test
    public void firstStartShowsAgreementAndAgreeingOpensLogin() {
        Activity splash = launch();
        assertTrue(splash instanceof SplashActivity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog text names both agreements.
        assertTrue(screenText(splash), screenText(splash).contains("《用户服务协议》和《隐私政策》的全部条款，"));

        click(dialog, R.id.first_ok);
        Activity login = next(splash);
        assertTrue(login instanceof LoginActivity);

        // 再次启动：不再弹协议，没有 token 就去登录页
        Activity again = launch();
        idleFor(2000);
        assertEquals(LoginActivity.class.getName(), org.robolectric.Shadows.shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void returningUserWithTokenGoesToMainScreen() {
        // A saved state of true plus a token must send the splash to the main screen.
        SPUtils.saveState(true);
        SPUtils.saveToken("token-of-a-returning-user");
        Activity splash = launch();
        idleFor(2000);
        assertTrue(next(splash) instanceof MainActivity);
    }

    @Test
    public void mainScreenSwitchesBetweenItsThreeTabs() {
        SPUtils.saveState(true);
        SPUtils.saveToken("token");
        Activity splash = launch();
        idleFor(2000);
        Activity main = next(splash);
        String text = screenText(main);
        assertTrue(text, text.contains("首页") && text.contains("资讯") && text.contains("我的"));
        // The home pager shows first; each tab tap shows its own view and hides the previous one.
        assertTrue(main.findViewById(R.id.rel_home_vp).isShown());

        click(main, R.id.ll_main_news);
        assertTrue(main.findViewById(R.id.news_list).isShown());
        assertTrue(!main.findViewById(R.id.rel_home_vp).isShown());

        click(main, R.id.ll_main_my);
        assertTrue(main.findViewById(R.id.rel_my_about).isShown());
        assertTrue(!main.findViewById(R.id.news_list).isShown());
    }

    /** 回应到达前页面已关闭（后端替身先不回答）：分类页、“我的”、首页（登录已过期）、登录页都不再处理它 */
    @Test
    public void answersArrivingAfterTheScreenClosedAreDropped() {
        signUp("13800000041");
        Activity main = openMain();
        click(main, R.id.line_home_wet);
        synchronized (server) {
            // The category screen is opened, its back button pressed and the activity closed while
            // the lock is held; settle then lets the late reply reach the closed screen.
            Activity wet = create(org.robolectric.Shadows.shadowOf(main).getNextStartedActivity());
            click(wet, R.id.rel_wet_back);
            close(wet);
        }
        settle();

        synchronized (server) {
            // Opens the "my" tab and runs pending fragment transactions so its request starts
            // before the screen closes.
            Activity my = create(new Intent(context(), MainActivity.class));
            click(my, R.id.ll_main_my);
            ((FragmentActivity) my).getSupportFragmentManager().executePendingTransactions();
            close(my);
        }
        settle();

        // The home page case runs with this token value stored.
        SPUtils.saveToken("登录已过期");
        synchronized (server) {
            close(create(new Intent(context(), MainActivity.class)));
        }
        settle();

        // An empty token, then a login whose reply can only arrive after the login screen closed.
        SPUtils.saveToken("");
        synchronized (server) {
            Activity login = create(new Intent(context(), LoginActivity.class));
            type(login, R.id.et_flogin_username, "13800000041");
            type(login, R.id.et_flogin_pass, "123456");
            click(login, R.id.bt_flog_login);
            close(login);
        }
        settle();
    }
}
