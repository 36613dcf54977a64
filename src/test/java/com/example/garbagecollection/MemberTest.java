/*
 * Tests the membership purchase, the agent page and feedback, each starting from a new user signed
 * up in setUp. openFromMy builds the main page once per test instance, switches to the my tab and
 * waits for the nickname before tapping a row, so later calls reuse the same page. dialog waits
 * for the latest dialog to show, and pay taps the purchase button and then a payment channel in
 * that dialog. Balances and expiry times are set directly on the server's user objects to steer
 * the answers the app gets.
 */
package com.example.garbagecollection;

import static com.example.garbagecollection.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.math.BigDecimal;
import java.util.ArrayList;

import server.BackendServer;

/** 会员、代理商、意见反馈 */
@RunWith(RobolectricTestRunner.class)
public class MemberTest extends AppDriver {
    /**
     * JUnit makes a new instance for each test, so main starts as null and the first openFromMy
     * builds it.
     */
    private BackendServer.User user;
    private Activity main;

    @Before
    public void setUp() {
        user = signUp("13900000002");
    }

    /** 从“我的”页打开一行 */
    private Activity openFromMy(int row) {
        if (main == null) {
            main = openMain();
            click(main, R.id.ll_main_my);
            // Waiting for the nickname makes sure the profile request has answered before a row is
            // tapped.
            waitFor("我的资料", () -> text(main, R.id.tv_my_name).equals(user.nickname));
        }
        click(main, row);
        return next(main);
    }

    private static Dialog dialog() {
        waitFor("弹窗", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void pay(Activity vip, int channel) {
        click(vip, R.id.bt_vip_ok);
        click(dialog(), channel);
    }

    @Test
    public void membershipPaidFromTheBalanceThenApplyForTheQrCode() {
        Activity vip = openFromMy(R.id.rel_my_vip);
        waitFor("资料", () -> text(vip, R.id.tv_vip_nickname).equals("用户0002"));
        // Waits for three plans and taps the second; its price and duration then show.
        clickRow(vip, R.id.recl_vip, 3, 1);
        assertTrue(screenText(vip).contains("80.00\n元\n3个月"));
        click(vip, R.id.bt_vip_request);
        assertTrue(dialog().isShowing() && screenText(vip).contains("您还不是会员，请先开通会员"));
        click(dialog(), R.id.bt_dialog_isvip);

        // The three channels in turn: the balance channel is refused, the second channel logs one
        // answer under the pay tag, and the third leaves a second unpaid order on the server.
        pay(vip, R.id.tv_dialogvip_zhye);
        waitToast("余额不足");
        pay(vip, R.id.tv_dialogvip_zfb);
        waitFor("支付宝答复", () -> ShadowLog.getLogsForTag("pay").size() == 1);
        pay(vip, R.id.tv_dialogvip_wx);
        waitFor("微信订单", () -> server.payOrders.size() == 2);
        assertEquals("vip:2 unpaid", server.payOrders.get(1).get("kind") + " " + server.payOrders.get(1).get("status"));
        // None of these channels has granted membership.
        assertNull(user.member_time);

        // With 100 in the balance, the 80 plan succeeds: 100 − 80 leaves 20.00.
        user.balance = new BigDecimal("100.00");
        pay(vip, R.id.tv_dialogvip_zhye);
        // The toast includes the expiry the server has just stored on the user.
        waitFor("开通成功", () -> ("开通成功，会员到期时间" + user.member_time).equals(toast()));
        assertEquals("20.00", user.balance.toPlainString());

        // The second open reuses main and shows the expiry instead of the non-member text.
        Activity again = openFromMy(R.id.rel_my_vip);
        waitFor("到期时间", () -> again.findViewById(R.id.tv_vip_time2).isShown());
        assertEquals(user.member_time, text(again, R.id.tv_vip_time2));
        click(again, R.id.bt_vip_request);
        Activity apply = next(again);
        type(apply, R.id.et_subinfo_name, "王五");
        type(apply, R.id.et_subinfo_phone, "13900000002");
        click(apply, R.id.rel_subinfo_site);
        ArrayList<View> ok = new ArrayList<>();
        // Confirms the region dialog with its first matching text, keeping the default selection.
        dialog().getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        type(apply, R.id.et_subinfo_address, "幸福路1号");
        click(apply, R.id.bt_subinfo_submit);
        waitToast("提交成功");
        assertTrue(apply.isFinishing());
        JSONObject sent = server.qrApplications.get(0);
        // The chosen region text and the street are sent as address and addressinfo.
        assertEquals(text(apply, R.id.tv_subinfo_site) + " 幸福路1号", sent.get("address") + " " + sent.get("addressinfo"));
        // The image sent with the application is the same as the user's qrcode.
        assertEquals(sent.get("image"), user.qrcode);
    }

    @Test
    public void agentPageShowsMyQrMyMembersAndTheAnnouncement() {
        // 我的二维码：已上传到后端替身的一张图片
        server.uploads.put("qr.png", java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNgAAAAAgABSK+kcQAAAABJRU5ErkJggg=="));
        // The URL points at the server's uploads path, so the agent page loads the image from the
        // server.
        user.qrcode = "http://127.0.0.1:" + server.port() + "/uploads/qr.png";
        BackendServer.User paid = invitee("13900000003");
        paid.balance = new BigDecimal("30.00");
        // Opens plan 1 for the first invitee from its own balance; the page is then expected to
        // show 3.00 earned from that invitee.
        post("/index/Personal/openvip", "token", paid.token, "id", "1", "status", "3");
        // The second invitee stays a non-member, so its row shows 0.00 and the not-opened text.
        invitee("13900000004");

        Activity agency = openFromMy(R.id.rel_my_agency);
        rows(agency, R.id.rlv_agency, 2);
        String text = screenText(agency);
        assertTrue(text.contains("用户0003\n收益：\n3.00\n会员时间：\n" + paid.member_time));
        assertTrue(text.contains("用户0004\n收益：\n0.00\n会员时间：\n未开通"));
        ImageView qr = agency.findViewById(R.id.qr_img);
        waitFor("我的二维码", () -> qr.getDrawable() != null);

        click(agency, R.id.tv_agency_rhdl);
        TextView notice = dialog().findViewById(R.id.tv_rhdl_gg);
        waitFor("公告", () -> notice.getText().toString().equals(server.seed.getString("announcement")));
    }

    /** 用本用户的邀请码注册 */
    private BackendServer.User invitee(String phone) {
        post("/index/Xuser/sendsms", "phone", phone);
        // pid is this user's id, which makes the new account this user's referral.
        post("/index/Xuser/register", "phone", phone, "password", "1", "pid", "" + user.id, "code", server.smsCodes.get(phone));
        post("/index/Xuser/login", "type", "1", "phone", phone, "password", "1");
        return server.userByPhone(phone);
    }

    @Test
    public void feedbackRefusesEmptyTextAndThanksForSentText() {
        Activity advice = openFromMy(R.id.rel_my_advice);
        click(advice, R.id.bt_advice_post);
        assertEquals("请输入意见并提交", toast());
        // Non-empty text brings up the thanks dialog, and closing that dialog also finishes the
        // page.
        type(advice, R.id.et_adv_context, "希望增加周末上门");
        click(advice, R.id.bt_advice_post);
        Dialog thanks = dialog();
        assertTrue(screenText(advice).contains("提交成功，感谢您的反馈！"));
        click(thanks, R.id.bt_dialogadvice);
        assertFalse(thanks.isShowing());
        assertTrue(advice.isFinishing());
        // The server stored the submitted text under content.
        assertEquals("希望增加周末上门", server.feedbacks.get(0).getString("content"));
    }

    @Test
    public void expiredMembershipCountsAsNoneAndNoReferralsIsSaid() {
        // A past expiry must count as no membership at all.
        user.member_time = "2000-01-01 00:00:00";
        Activity vip = openFromMy(R.id.rel_my_vip);
        waitFor("资料", () -> text(vip, R.id.tv_vip_nickname).length() > 0);
        assertTrue(vip.findViewById(R.id.tv_vip_time1).isShown());
        click(vip, R.id.bt_vip_request);
        assertTrue(dialog().isShowing() && screenText(vip).contains("您还不是会员"));

        Activity agency = openFromMy(R.id.rel_my_agency);
        waitFor("暂无推荐会员", () -> agency.findViewById(R.id.tv_agency_no).isShown());
        // With no invitees the list is hidden and only the empty message is shown.
        assertFalse(agency.findViewById(R.id.rlv_agency).isShown());
    }
}
