// 替身（stand-in）：代替 CityPicker 的 com.zaaach.citypicker.adapter.OnPickListener。
package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.model.City;

public interface OnPickListener {
    //点了某个城市
    void onPick(int position, City data);

    //弹出时还没有定位城市，请调用方定位后回调 locateComplete
    void onLocate();
}
