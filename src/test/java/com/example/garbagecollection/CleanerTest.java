/*
 * Tests the cleaner's side of the app: certifying as a cleaner of a community, working an assigned
 * pickup order by scanning the member's code and weighing the goods, and the cases the check page
 * refuses. The helpers set up data over HTTP and through PickupTest before any page opens, so each
 * page gets that data on its first requests. scan answers the check page's startActivityForResult
 * with the code text, as a camera scan would, and then waits for the lookup.
 */
package com.example.garbagecollection;

import static com.example.garbagecollection.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.example.garbagecollection.activity.CheckAndAcceptActivity;
import com.example.garbagecollection.activity.ScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/** 保洁验证、保洁员的订单和验货 */
@RunWith(RobolectricTestRunner.class)
public class CleanerTest extends AppDriver {
    /** 阳光花园的会员，发布了一个上门回收 */
    private static BackendServer.User member(String phone) {
        // The far-future member_time keeps the membership current, so the check page shows this
        // user as a member.
        BackendServer.User member = PickupTest.resident(phone, "1");
        member.member_time = "2099-12-31 00:00:00";
        PickupTest.release(member, "1");
        return member;
    }

    /** 阳光花园的保洁员（已登录） */
    private static void cleaner(String phone) {
        // Certifies the new user as a cleaner for community id 1 over HTTP, so the app starts
        // already certified.
        post("/index/Personal/certification", "token", signUp(phone).token, "id", "1", "password", "yg2024");
    }

    /** 去扫码，扫码页像相机扫到那样交回文字 */
    private static void scan(Activity check, String text) {
        click(check, R.id.edit_check_id);
        // Takes the pending startActivityForResult intent and asserts that it targets ScanActivity
        // before answering it.
        Intent scan = shadowOf(check).getNextStartedActivityForResult().intent;
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        // The result extra carries the scanned text, and settle waits for the lookup it starts.
        shadowOf(check).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", text));
        settle();
    }

    @Test
    public void verifyAsCleanerWithTheCommunityPassword() {
        signUp("13800000301");
        Activity main = openMain();
        tap(main, R.id.ll_main_my);
        // Before certification the order row is hidden; the checks after back(main) expect it to
        // be shown.
        assertFalse(main.findViewById(R.id.rel_my_order).isShown());
        click(main, R.id.rel_my_scan);
        Activity auth = openNext(main);
        click(auth, R.id.bt_authent_ok);
        // The page checks the message first and the community second.
        assertEquals("请填写验证信息", toast());
        type(auth, R.id.edit_authentication_message, "ch2024");
        click(auth, R.id.bt_authent_ok);
        assertEquals("请加入小区", toast());
        tap(auth, R.id.rel_authent_house);
        pick("翠湖苑");
        assertEquals("翠湖苑", text(auth, R.id.tv_authent_house));
        // 系统对话框盖住又离开：页面暂停、恢复
        back(auth);
        assertEquals("翠湖苑", text(auth, R.id.tv_authent_house));
        tap(auth, R.id.bt_authent_ok);
        assertEquals("验证成功", toast());
        // 1.5 s of looper time lets the page's delayed finish run.
        idleFor(1500);
        assertTrue(auth.isFinishing());

        // Resuming main must show the new cleaner state: the order row appears, and a second scan
        // tap reports that the user is already certified.
        back(main);
        assertTrue(main.findViewById(R.id.rel_my_order).isShown());
        click(main, R.id.rel_my_scan);
        assertEquals("已经验证成功", toast());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) //真实的文字宽度
    public void cleanerScansTheMemberWeighsAndTheOrderLeavesTheList() {
        BackendServer.User member = member("13800000302");
        cleaner("13800000303");
        Activity main = openMain();
        tap(main, R.id.ll_main_my);
        click(main, R.id.rel_my_order);
        Activity orders = openNext(main);
        assertEquals(1, rows(orders, R.id.recyclerView));
        // Relies on screenText order, where each label is followed by its value as the row lays
        // them out.
        assertTrue(screenText(orders).contains("塑料\n上门时间：\n2024-05-01 09:00-10:00\n联系电话：\n13800000302\n地址：\n北京市北京市朝阳区北京"));
        assertTrue(wholeLine(orders, R.id.recyclerView, 0, R.id.tv_itemclorder_time));
        click(row(orders, R.id.recyclerView, 0, R.id.bt_itemclorder_scanner));
        Activity check = openNext(orders);
        // The scanned code is JSON carrying the member's id.
        scan(check, "{\"id\":\"" + member.id + "\"}");
        assertEquals("是", text(check, R.id.edit_check_vip));
        click(check, R.id.rel_check_type);
        pick("可回收垃圾", "金属");
        type(check, R.id.edit_check_wieght, "2.5");
        tap(check, R.id.bt_check_ok);
        // The expected toast implies 1.5 per unit for metal: 2.5 × 1.5 = 3.75.
        assertEquals("验收成功，3.75元已存入会员余额", toast());
        assertTrue(check.isFinishing());
        back(orders);
        // The accepted order is gone once the list reloads on resume.
        assertEquals(0, rows(orders, R.id.recyclerView));
        // Cross-checks the member's own record over HTTP, comparing type, weight and price as
        // strings.
        JSONObject record = post("/index/personal/myorder", "token", member.token, "page", "1", "row", "20")
                .getJSONArray("data").getJSONObject(0);
        assertEquals("金属 2.5 3.75", record.getString("type") + " " + record.getString("weight") + " " + record.getString("price"));
    }

    /** 验货：信息不全、不是会员码、非会员、查不到的用户，都不提交 */
    @Test
    public void checkRefusesMissingFieldsBadCodesAndNonMembers() {
        BackendServer.User member = member("13800000304");
        BackendServer.User plain = signUp("13800000305");
        cleaner("13800000306");
        // Opens the check page directly with order_id 1 rather than through the order list.
        Activity check = start(new Intent(context(), CheckAndAcceptActivity.class).putExtra("order_id", "1"));
        settle();
        click(check, R.id.bt_check_ok);
        assertEquals("请填写完整信息", toast());
        // Text that is not the JSON code is echoed back in the error toast.
        scan(check, "http://example.com/a");
        assertEquals("二维码不正确http://example.com/a", toast());

        scan(check, "{\"id\":\"" + plain.id + "\"}");
        assertEquals("否", text(check, R.id.edit_check_vip));
        assertTrue(screenText(check).contains("该用户不是会员，暂停服务!"));
        // The non-member dialog is dismissed before the next scan.
        click(ShadowDialog.getLatestDialog(), R.id.bt_dialog_isvip);
        scan(check, "{\"id\":\"" + member.id + "\"}");
        assertEquals("是", text(check, R.id.edit_check_vip));
        // An unknown id also marks the user as not a member.
        scan(check, "{\"id\":\"99999\"}");
        assertEquals("否", text(check, R.id.edit_check_vip));
        click(ShadowDialog.getLatestDialog(), R.id.bt_dialog_isvip);
        click(check, R.id.rel_check_type);
        pick("可回收垃圾", "金属");
        type(check, R.id.edit_check_wieght, "2");
        tap(check, R.id.bt_check_ok);
        // Submitting after the unknown id leaves a dialog showing, and the order stays without a
        // cleaner (cleaner_id 0).
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, server.orders.get(0).cleaner_id);
    }
}
