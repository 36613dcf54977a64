/*
 * Loads a province, city and area tree from the province.json asset into three static lists and
 * shows it in a three-level options picker. parseData must run before showPickerView, because the
 * picker reads whatever the lists hold at that moment and shows nothing if they are empty. The
 * three lists are index-aligned: entry i of the second list holds the city names of province i,
 * and entry i, j of the third holds the areas of city j in that province.
 */
package com.example.garbagecollection.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.example.garbagecollection.bean.ProvinceBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市区三级选择
 */
public class ChooseCityUtil {
    private static List<ProvinceBean> options1Items = new ArrayList<>();
    private static List<List<String>> options2Items = new ArrayList<>();
    private static List<List<List<String>>> options3Items = new ArrayList<>();

    /**
     * 解析assets里的province.json
     */
    public static void parseData(Context context) {
        // An unreadable asset yields an empty string, for which Gson returns null; the null check
        // below then leaves all three lists empty.
        String json = getJson(context, "province.json");
        List<ProvinceBean> provinceList = new Gson().fromJson(json, new TypeToken<List<ProvinceBean>>() {
        }.getType());

        // Clearing first keeps a repeated parseData call from appending a second copy of every
        // province.
        options1Items.clear();
        options2Items.clear();
        options3Items.clear();
        if (provinceList == null) {
            return;
        }
        options1Items.addAll(provinceList);
        for (ProvinceBean province : provinceList) {
            List<String> cityList = new ArrayList<>();//该省的城市
            List<List<String>> areaList = new ArrayList<>();//该省所有城市的区
            for (ProvinceBean.City city : province.city) {
                cityList.add(city.name);
                // Each city's area list is copied, so later changes to the parsed beans do not
                // alter the picker data.
                areaList.add(new ArrayList<>(city.area));
            }
            options2Items.add(cityList);
            options3Items.add(areaList);
        }
    }

    /**
     * 显示选择器，选中后把“省市区”连在一起写入textView，如“北京市北京市朝阳区”
     */
    public static void showPickerView(Activity activity, final TextView textView) {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Takes the same indexes out of all three lists; for example, options1 0, options2
                // 1 and options3 2 join province 0's name, its second city and that city's third
                // area.
                String tx = options1Items.get(options1).getPickerViewText()
                        + options2Items.get(options1).get(options2)
                        + options3Items.get(options1).get(options2).get(options3);
                textView.setText(tx);
            }
        }).setSubmitText("确定")
                .setCancelText("取消")
                .setSubmitColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setTitleText("城市选择")
                .setTextColorCenter(Color.BLACK)
                .build();
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    //读取assets文件
    private static String getJson(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }
}
