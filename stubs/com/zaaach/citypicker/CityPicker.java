// 替身（stand-in）：代替城市选择库 CityPicker（com.zaaach.citypicker.CityPicker）。
// 弹出一个对话框（DialogFragment），列出定位城市和热门城市，每个城市是一个显示城市名的 TextView；
// 点了就回调 onPick 并关闭。弹出时若没有定位城市，回调一次 onLocate，等 locateComplete 更新。
package com.zaaach.citypicker;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

public class CityPicker {
    //locateComplete 的 state：132 表示定位成功
    private static final int LOCATE_SUCCESS = 132;

    private static CityPicker instance;
    private FragmentManager fragmentManager;
    private boolean enableAnim;
    private int animStyle;
    private LocatedCity locatedCity;
    private List<HotCity> hotCities = new ArrayList<>();
    private OnPickListener listener;
    private PickerDialogFragment fragment;

    public static CityPicker getInstance() {
        if (instance == null) {
            instance = new CityPicker();
        }
        return instance;
    }

    public CityPicker setFragmentManager(FragmentManager fm) {
        fragmentManager = fm;
        return this;
    }

    public CityPicker enableAnimation(boolean enable) {
        enableAnim = enable;
        return this;
    }

    //对话框窗口动画
    public CityPicker setAnimationStyle(int style) {
        animStyle = style;
        return this;
    }

    public CityPicker setLocatedCity(LocatedCity city) {
        locatedCity = city;
        return this;
    }

    public CityPicker setHotCities(List<HotCity> cities) {
        hotCities = cities == null ? new ArrayList<HotCity>() : cities;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        fragment = new PickerDialogFragment();
        fragment.show(fragmentManager, "CityPicker");
    }

    //定位完成：更新对话框里的定位城市
    public void locateComplete(LocatedCity city, int state) {
        locatedCity = state == LOCATE_SUCCESS ? city : null;
        if (fragment != null) {
            fragment.showLocated(state == LOCATE_SUCCESS ? null : "定位失败");
        }
    }

    //城市列表对话框，数据取自 CityPicker
    public static class PickerDialogFragment extends DialogFragment {
        private TextView tv_located;
        private boolean locateAsked;

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final CityPicker picker = getInstance();
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(requireContext());
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            root.setPadding(pad, pad, pad, pad);

            root.addView(header("当前定位城市"));
            tv_located = item();
            tv_located.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (picker.locatedCity != null) {
                        pick(0, picker.locatedCity);
                    }
                }
            });
            root.addView(tv_located);
            showLocated("正在定位…");

            root.addView(header("热门城市"));
            for (int i = 0; i < picker.hotCities.size(); i++) {
                final int position = i + 1;
                final HotCity city = picker.hotCities.get(i);
                TextView tv_city = item();
                tv_city.setText(city.getName());
                tv_city.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pick(position, city);
                    }
                });
                root.addView(tv_city);
            }

            ScrollView scrollView = new ScrollView(requireContext());
            scrollView.addView(root);
            Dialog dialog = new Dialog(requireContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(scrollView);
            if (picker.enableAnim && picker.animStyle != 0 && dialog.getWindow() != null) {
                dialog.getWindow().setWindowAnimations(picker.animStyle);
            }
            return dialog;
        }

        @Override
        public void onStart() {
            super.onStart();
            CityPicker picker = getInstance();
            //没有定位城市时请调用方定位一次
            if (!locateAsked && picker.locatedCity == null && picker.listener != null) {
                locateAsked = true;
                picker.listener.onLocate();
            }
        }

        //有定位城市显示城市名，否则显示 noCityText
        void showLocated(String noCityText) {
            if (tv_located == null) {
                return;
            }
            LocatedCity city = getInstance().locatedCity;
            tv_located.setText(city != null ? city.getName() : noCityText);
        }

        private void pick(int position, City city) {
            OnPickListener listener = getInstance().listener;
            if (listener != null) {
                listener.onPick(position, city);
            }
            dismiss();
        }

        private TextView header(String text) {
            TextView tv = new TextView(requireContext());
            tv.setText(text);
            tv.setTextColor(Color.GRAY);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tv.setPadding(0, 16, 0, 8);
            return tv;
        }

        private TextView item() {
            TextView tv = new TextView(requireContext());
            tv.setTextColor(Color.BLACK);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            int pad = (int) (10 * getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad, pad, pad);
            return tv;
        }
    }
}
