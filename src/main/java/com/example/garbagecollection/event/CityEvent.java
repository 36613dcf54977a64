/*
 * Carries a chosen city as four independent strings: name, code, province and pinyin. Each stays
 * null until set, and nothing here keeps them consistent with one another.
 */
package com.example.garbagecollection.event;

/**
 * 城市选择结果（粘性事件）
 */
public class CityEvent {
    private String name;
    private String code;
    private String province;
    private String pinyin;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
