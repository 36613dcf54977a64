/*
 * Tests the home tab and the news tab against seed data read from the server, so the expected
 * texts come from server.seed rather than from literals. The home test fixes the location through
 * the amap.location property, and tearDown clears it so that it cannot carry over into later
 * tests.
 */
package com.example.garbagecollection;

import static com.example.garbagecollection.AppDriver.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.example.garbagecollection.activity.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 首页、资讯 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppDriver {
    @After
    public void tearDown() {
        System.clearProperty("amap.location");
    }

    @Test
    public void homeShowsIntroTilesButtonsAndCityPicker() {
        System.setProperty("amap.location", "杭州市,浙江省,0571,30.27,120.15");
        signUp("13800000011");
        Activity main = openMain();
        waitFor("平台介绍", () -> screenText(main).contains(server.seed.getString("introduce")));
        // The tiles are paired with the seed's rubbish types by index, so their order must follow
        // the seed array.
        int[] tiles = {R.id.line_home_recy, R.id.line_home_haz, R.id.line_home_dry, R.id.line_home_wet};
        for (int i = 0; i < tiles.length; i++) {
            JSONObject type = server.seed.getJSONArray("rubbish").getJSONObject(i);
            click(main, tiles[i]);
            // Each tile's page is opened but never closed; main stays the page that is clicked
            // next.
            Activity wet = next(main);
            String first = type.getJSONArray("junk").getJSONObject(0).getString("name");
            waitFor("分类内容", () -> screenText(wet).contains(type.getString("detail")) && screenText(wet).contains(first));
            // The page text must begin with the back label and then the type's name.
            assertTrue(screenText(wet).startsWith("返回\n" + type.getString("name")));
            // 分类头图和条目图片（后端替身的占位图）显示出来，价格一行完整显示
            waitPicture(wet.findViewById(R.id.image_ru));
            assertTrue(wholeLine(wet, R.id.recy_wet, 0, R.id.tv_waste_money));
            waitPicture(row(wet, R.id.recy_wet, 0, R.id.iv_wastwe_tu));
        }
        click(main, R.id.left_big_button);
        assertTrue(next(main) instanceof IssueActivity);
        click(main, R.id.right_big_button);
        assertTrue(next(main) instanceof MyRecordActivity);
        // 定位栏：城市选择，选中的城市显示在定位栏
        TextView city = main.findViewById(R.id.tv_home_city);
        click(main, R.id.rel_home_didain);
        // clickText uses the first view containing the text, then climbs to a clickable parent.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "上海");
        assertEquals("上海", city.getText().toString());
        click(main, R.id.rel_home_didain);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "杭州市");
        assertEquals("杭州市", city.getText().toString());
        // 粘性事件：再打开的首页也显示选中的城市
        assertEquals("杭州市", ((TextView) openMain().findViewById(R.id.tv_home_city)).getText().toString());
    }

    @Test
    public void newsListOpensTheTappedItem() {
        signUp("13800000012");
        Activity main = openMain();
        click(main, R.id.ll_main_news);
        JSONObject second = server.seed.getJSONArray("news").getJSONObject(1);
        waitFor("资讯列表", () -> screenText(main).contains(second.getString("title")));
        // 封面的地址写死了主机，经代理设置到达后端替身
        RecyclerView news = rows(main, R.id.news_list, 3);
        for (int i = 0; i < 3; i++) {
            waitPicture(news.getChildAt(i).findViewById(R.id.news_cover));
        }
        // Tapping the second laid-out row must open the second seed item.
        news.getChildAt(1).performClick();
        Activity detail = next(main);
        assertTrue(detail instanceof NewsDetailActivity);
        // The detail page must show exactly these four texts and no other visible text.
        assertEquals("返回\n资讯详情\n" + second.getString("title") + "\n" + second.getString("detail"), screenText(detail));
    }
}
