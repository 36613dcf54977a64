/*
 * Shows the names from a house list in a one-level options picker and posts the chosen MyHouseBean
 * on the default EventBus, so any subscriber for that type receives it.
 */
package com.example.garbagecollection.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.example.garbagecollection.adapter.MyHouseAdapter;
import com.example.garbagecollection.bean.MyHouseBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 小区选择
 */
public class SelectHouseUtil {

    /**
     * 显示所有小区的名字，选中后通过EventBus发送选中的小区
     * adapter可以为null，列表由接收事件的界面自己刷新
     */
    public static void showPickerView(Activity activity, final List<MyHouseBean> houseList, MyHouseAdapter adapter) {
        // names is filled in houseList order, so the picker index options1 points straight back to
        // the matching bean.
        final List<String> names = new ArrayList<>();
        for (MyHouseBean bean : houseList) {
            names.add(bean.getName());
        }
        OptionsPickerView pvOptions = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The bound check skips posting when the index falls outside the list, for example
                // when houseList is empty.
                if (options1 < houseList.size()) {
                    EventBus.getDefault().post(houseList.get(options1));
                }
            }
        }).setSubmitText("确定")
                .setCancelText("取消")
                .setSubmitColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setTitleText("选择小区")
                .setTextColorCenter(Color.BLACK)
                .build();
        pvOptions.setPicker(names);//一级选择器
        pvOptions.show();
    }
}
