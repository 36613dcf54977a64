// 替身（stand-in）：代替 CityPicker 的 com.zaaach.citypicker.model.HotCity（热门城市）。
package com.zaaach.citypicker.model;

public class HotCity extends City {

    public HotCity(String name, String province, String code) {
        super(name, province, "热门城市", code);
    }
}
