/*
 * Builds a two-level picker of visit dates and hour slots and writes the chosen pair into a
 * TextView. The dates are computed when the picker opens, not when the user confirms.
 */
package com.example.garbagecollection.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 上门时间选择：日期 + 时间段
 */
public class SelectTimeUtil {
    //每天的时间段
    private static final String[] TIMES = {"09:00-10:00", "10:00-11:00", "11:00-12:00", "14:00-15:00",
            "15:00-16:00", "16:00-17:00", "17:00-18:00"};

    /**
     * 选中后写入“yyyy-MM-dd HH:mm-HH:mm”，如“2024-05-01 09:00-10:00”
     */
    public static void showPickerView(Activity activity, final TextView textView) {
        //今天起7天
        final List<String> days = new ArrayList<>();
        // A two-level picker needs one slot list per date, so each of the seven days gets its own
        // copy of the same TIMES entries.
        final List<List<String>> times = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            days.add(format.format(calendar.getTime()));
            List<String> list = new ArrayList<>();
            for (String time : TIMES) {
                list.add(time);
            }
            times.add(list);
            // Calendar.add rolls over month and year ends, so starting on the 30th of a 31-day
            // month gives the 30th, the 31st and then the 1st of the next month.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        OptionsPickerView pvOptions = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // For example, options1 1 and options2 3 give tomorrow's date followed by
                // 14:00-15:00.
                textView.setText(days.get(options1) + " " + times.get(options1).get(options2));
            }
        }).setSubmitText("确定")
                .setCancelText("取消")
                .setSubmitColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setTitleText("上门时间")
                .setTextColorCenter(Color.BLACK)
                .build();
        pvOptions.setPicker(days, times);//二级选择器
        pvOptions.show();
    }
}
