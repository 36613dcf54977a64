package com.example.garbagecollection;

import static com.example.garbagecollection.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.example.garbagecollection.activity.LoginActivity;
import com.example.garbagecollection.activity.SplashActivity;
import com.example.garbagecollection.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J1 启动、J7 主页面 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppDriver {
    @Test
    public void firstStartShowsAgreementAndAgreeingOpensLogin() {
        Activity splash = launch();
        assertTrue(splash instanceof SplashActivity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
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
        assertTrue(main.findViewById(R.id.rel_home_vp).isShown());

        click(main, R.id.ll_main_news);
        assertTrue(main.findViewById(R.id.news_list).isShown());
        assertTrue(!main.findViewById(R.id.rel_home_vp).isShown());

        click(main, R.id.ll_main_my);
        assertTrue(main.findViewById(R.id.rel_my_about).isShown());
        assertTrue(!main.findViewById(R.id.news_list).isShown());
    }
}
