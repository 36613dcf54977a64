// 替身（stand-in）：代替 CityPicker 的 com.zaaach.citypicker.model.LocatedCity（定位到的城市）。
package com.zaaach.citypicker.model;

public class LocatedCity extends City {

    public LocatedCity(String name, String province, String code) {
        super(name, province, "定位城市", code);
    }
}
