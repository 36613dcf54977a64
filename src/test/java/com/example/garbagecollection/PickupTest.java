/*
 * Covers the address book, joined communities, posting a pickup request and the record list, each
 * driven through the screens against the in-process backend. openMine signs up a fixed number,
 * opens the "my" tab and enters one of its rows. resident and release seed state by posting
 * straight to backend endpoints, so a test can begin with an address, a community and existing
 * orders. Results are checked on screen text, toasts and the server's address and order lists.
 */
package com.example.garbagecollection;

import static com.example.garbagecollection.AppDriver.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.garbagecollection.activity.EditSiteActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/** 地址、小区、发布上门回收（含为发布选地址、选小区）、我的记录 */
@RunWith(RobolectricTestRunner.class)
public class PickupTest extends AppDriver {
    /** 打开“我的”里的一行 */
    private Activity openMine(int rowId) {
        // Signs up before every use, so each caller starts logged in without its own setup.
        signUp("13800000101");
        Activity main = openMain();
        click(main, R.id.ll_main_my);
        click(main, rowId);
        return openNext(main);
    }

    @Test
    public void addEditSetDefaultAndDeleteAddresses() {
        Activity mySite = openMine(R.id.rel_my_site);
        // Each save closes the add form; going back must show the new address in the list.
        for (String address : new String[]{"北京市朝阳区望京小区5号楼", "上海市浦东新区世纪大道1号"}) {
            click(mySite, R.id.rel_mysite_add);
            Activity add = next(mySite);
            type(add, R.id.et_addsite_site, address);
            tap(add, R.id.bt_addsite_save);
            assertTrue(add.isFinishing());
            back(mySite);
            assertTrue(screenText(mySite).contains(address));
        }
        click(mySite, R.id.rel_site_manag);
        Activity manage = openNext(mySite);
        click(row(manage, R.id.recy_manag, 0, R.id.rel_itemmanag_edit));
        Activity edit = next(manage);
        // The stored address "北京市朝阳区望京小区5号楼" is split into region "北京市朝阳区" and detail "望京小区5号楼".
        assertEquals("北京市朝阳区|望京小区5号楼", text(edit, R.id.edit_edit_site_city) + "|" + text(edit, R.id.edit_edit_site_adderss));
        click(edit, R.id.edit_img_site_select);
        // Picking province, city and district replaces only the region, so the list then shows
        // "北京市北京市海淀区" followed by the unchanged detail.
        pick("北京市", "北京市", "海淀区");
        tap(edit, R.id.edit_but_submit);
        assertEquals("修改成功", toast());
        back(manage);
        assertTrue(screenText(manage).contains("北京市北京市海淀区望京小区5号楼"));

        // Setting the second row as default must leave only the second server address flagged.
        tap(row(manage, R.id.recy_manag, 1, R.id.rel_itemmanag_set));
        assertEquals("默认地址设置成功", toast());
        assertTrue(server.addresses.get(1).isDefault && !server.addresses.get(0).isDefault);
        // Deleting row 0 removes the first address, so no "望京" text remains.
        tap(row(manage, R.id.recy_manag, 0, R.id.rel_itemmanag_del));
        assertEquals("删除成功", toast());
        assertFalse(screenText(manage).contains("望京"));
    }

    @Test
    public void addTickDeleteAndSetDefaultCommunities() {
        Activity house = openMine(R.id.rel_my_house);
        // With no community joined, the empty-state view is visible.
        assertTrue(house.findViewById(R.id.tv_house_null).isShown());
        // 翠湖苑 is joined twice; the duplicate is refused with the toast checked below, leaving
        // three rows.
        for (String name : new String[]{"阳光花园", "翠湖苑", "和平里小区", "翠湖苑"}) {
            click(house, R.id.bt_add_house);
            pick(name);
            settle();
        }
        assertEquals("您已加入该小区", toast());
        assertEquals(3, rows(house, R.id.recycle_add_house));
        // The first joined community starts as default; tapping the third row moves the default
        // mark there.
        assertTrue(isDefault(house, 0));
        tap(row(house, R.id.recycle_add_house, 2, R.id.rel_item_house));
        assertTrue(isDefault(house, 2) && !isDefault(house, 0));

        // In edit mode, deleting with nothing ticked only shows a prompt.
        click(house, R.id.rel_addhouse_edit);
        click(house, R.id.bt_del_house);
        assertEquals("请选择要删除的小区", toast());
        // Deleting rows 0 and 1 leaves 和平里小区, which was default and is now row 0, still marked.
        click(row(house, R.id.recycle_add_house, 0, R.id.checkBox_house));
        click(row(house, R.id.recycle_add_house, 1, R.id.checkBox_house));
        tap(house, R.id.bt_del_house);
        assertEquals(1, rows(house, R.id.recycle_add_house));
        assertTrue(screenText(house).contains("和平里小区") && isDefault(house, 0));
    }

    /** 编辑时勾选一行再滚动：复用那一行的其他小区不显示勾选 */
    @Test
    public void tickStaysWithItsCommunityWhenTheListScrolls() {
        BackendServer.User user = signUp("13800000101");
        // Adds eight communities with ids 100 to 107 and empty passwords to the backend seed, and
        // joins the user to each by posting directly.
        for (int i = 0; i < 8; i++) {
            server.seed.getJSONArray("communities").add(new com.alibaba.fastjson.JSONObject()
                    .fluentPut("id", 100 + i).fluentPut("name", "新小区" + i).fluentPut("password", ""));
            post("/index/personal/add_community", "token", user.token, "id", String.valueOf(100 + i));
        }
        Activity house = openMine(R.id.rel_my_house);
        click(house, R.id.rel_addhouse_edit);
        androidx.recyclerview.widget.RecyclerView list = rows(house, R.id.recycle_add_house, 8);
        // Only the first community is ticked.
        click(row(house, R.id.recycle_add_house, 0, R.id.checkBox_house));
        // 一屏只放得下一行，逐行滚到底
        int height = list.getChildAt(0).getHeight();
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, height);
        for (int i = 1; i < 8; i++) {
            list.scrollBy(0, height);
            // The assertion message names the community whose box is wrongly ticked.
            assertFalse("新小区" + i, ((android.widget.CheckBox) row(house, R.id.recycle_add_house, i, R.id.checkBox_house)).isChecked());
        }
    }

    /**
     * A row counts as default when its default label is visible.
     */
    private static boolean isDefault(Activity house, int position) {
        return row(house, R.id.recycle_add_house, position, R.id.tv_item_default).isShown();
    }

    /** 编辑地址按第一个“区”（或“市”“县”）拆成地区和详细地址，其后完整保留 */
    @Test
    public void editSplitsTheAddressKeepingTheRestWhole() {
        // "|" marks the expected split: it is removed to form the input, and the two fields are
        // joined with "|" to compare. In "长兴县|城关镇县前街8号" the split falls after 县; "|人民路1号" has no
        // region marker, so the region is empty.
        for (String split : new String[]{"北京市朝阳区|望京小区5号楼", "苏州市昆山市|玉山镇人民路菜市场", "长兴县|城关镇县前街8号", "|人民路1号"}) {
            Bundle bundle = new Bundle();
            bundle.putString("address", split.replace("|", ""));
            // The address travels in a Bundle under "address", placed in the intent extra
            // "message".
            Activity edit = start(new Intent(context(), EditSiteActivity.class).putExtra("message", bundle));
            assertEquals(split, text(edit, R.id.edit_edit_site_city) + "|" + text(edit, R.id.edit_edit_site_adderss));
        }
    }

    /** 有一个地址、加入了一个小区的用户（已登录） */
    static BackendServer.User resident(String phone, String communityId) {
        BackendServer.User user = signUp(phone);
        // One address and one joined community, added through the same endpoints the screens use;
        // the user is not a member.
        post("/index/Personal/add_address", "token", user.token, "addressinfo", "北京市朝阳区望京小区5号楼");
        post("/index/personal/add_community", "token", user.token, "id", communityId);
        return user;
    }

    /** 用户已发布的上门回收（塑料） */
    static void release(BackendServer.User user, String communityId) {
        // address_id is the first address the server holds, the one resident just added for this
        // user.
        post("/index/Release/release", "token", user.token, "time", "2024-05-01 09:00-10:00", "address", "北京市北京市朝阳区",
                "address_id", String.valueOf(server.addresses.get(0).id), "type", "12", "phone", user.phone, "community_id", communityId);
    }

    @Test
    public void nonMemberGetsTheNoticeAndMemberPostsWithThePickers() {
        BackendServer.User user = resident("13800000201", "2");
        Activity main = openMain();
        click(main, R.id.left_big_button);
        Activity issue = next(main);
        // Without membership, posting opens the notice dialog, and its button closes the post
        // screen.
        tap(issue, R.id.bt_issue_post);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        click(notice, R.id.bt_dialog_isvip);
        assertTrue("会员提示关闭发布页", issue.isFinishing());

        // A membership end time far ahead makes the second attempt run as a member.
        user.member_time = "2099-12-31 00:00:00";
        click(main, R.id.left_big_button);
        issue = openNext(main);
        tap(issue, R.id.bt_issue_post);
        // Posting with nothing filled in is refused.
        assertEquals("信息不完整", toast());
        click(issue, R.id.rel_issue_address);
        Activity site = openNext(issue);
        // Each pick closes its list and fills the post screen; community id 2 shows as 翠湖苑.
        click(row(site, R.id.recy_site, 0, R.id.rel_itemsite_b));
        assertTrue(site.isFinishing());
        back(issue);
        click(issue, R.id.rel_issue_house);
        Activity house = openNext(issue);
        click(row(house, R.id.recycle_add_house, 0, R.id.rel_item_house));
        assertTrue(house.isFinishing());
        back(issue);
        assertEquals("北京市朝阳区望京小区5号楼|翠湖苑", text(issue, R.id.tv_issue_xsdz) + "|" + text(issue, R.id.tv_issue_house));
        click(issue, R.id.rel_issue_smsj);
        // The stored time must end with the picked slot, whatever day comes before it.
        pick(null, "14:00-15:00");
        click(issue, R.id.rel_issue_site);
        pick("北京市", "北京市", "朝阳区");
        click(issue, R.id.rel_issue_type);
        pick("可回收垃圾", "金属");
        type(issue, R.id.et_issue_phone, "13800000201");
        tap(issue, R.id.bt_issue_post);
        assertEquals("发布成功", toast());
        // The single order holds the picked region as address, the chosen address as addressinfo,
        // the picked type name, community 2 and the typed phone.
        BackendServer.Order o = server.orders.get(0);
        assertTrue(o.time, o.time.endsWith(" 14:00-15:00"));
        assertEquals("北京市北京市朝阳区|北京市朝阳区望京小区5号楼|金属|2|13800000201",
                o.address + "|" + o.addressinfo + "|" + o.type_name + "|" + o.community_id + "|" + o.phone);
    }

    /** 下拉刷新或上拉加载：等回应，再等头尾收起 */
    private static void pull(Runnable gesture) {
        gesture.run();
        idleFor(1000);
        settle();
        idleFor(2000);
    }

    @Test
    public void recordsShowWeightAndAmountRefreshAndLoadMore() {
        BackendServer.User cleaner = signUp("13800000202");
        // A second user certifies against community 1 with its password so it can settle orders
        // there.
        post("/index/Personal/certification", "token", cleaner.token, "id", "1", "password", "yg2024");
        BackendServer.User user = resident("13800000203", "1");
        // 21 orders make the list need a second page; the cleaner settles only the last one, index
        // 20, with weight 2.
        for (int i = 0; i < 21; i++) {
            release(user, "1");
        }
        post("/index/Release/account", "token", cleaner.token, "type", "13", "weight", "2", "uid", String.valueOf(user.id),
                "order_id", String.valueOf(server.orders.get(20).id));
        Activity main = openMain();
        click(main, R.id.right_big_button);
        Activity records = openNext(main);
        // The first page holds 20 of the 21 orders.
        assertEquals(20, rows(records, R.id.recyclerView));
        // time matches a month-day stamp and an hour:minute stamp. The settled order must show 2kg
        // and +3.00元 with both times, followed by an unsettled one with 0kg and +0.00元, and "——"
        // somewhere after.
        String time = "\\d\\d月\\d\\d日  \\d\\d:\\d\\d\n";
        assertTrue(screenText(records), screenText(records).matches("(?s).*金属\n重量：\n2kg\n金额：\n\\+3\\.00元\n发布时间：\n"
                + time + "结算时间：\n" + time + "类型：\n塑料\n重量：\n0kg\n金额：\n\\+0\\.00元\n.*——.*"));

        RefreshLayout refresh = records.findViewById(R.id.refreshLayout);
        // Loading more adds the 21st row; a second load adds nothing, and autoLoadMore then
        // returns false.
        pull(refresh::autoLoadMore);
        assertEquals(21, rows(records, R.id.recyclerView));
        pull(refresh::autoLoadMore);
        assertEquals(21, rows(records, R.id.recyclerView));
        assertFalse("没有更多数据后不再加载", refresh.autoLoadMore());
        // Refreshing resets to the first page of 20 instead of adding to the loaded rows.
        pull(refresh::autoRefresh);
        assertEquals(20, rows(records, R.id.recyclerView));
        // 离开再回来：重新加载第一页，不重复
        back(records);
        assertEquals(20, rows(records, R.id.recyclerView));
    }
}
