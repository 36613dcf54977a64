/*
 * A plain string id and name with no status fields. Because both are strings, a numeric id in the
 * JSON arrives as text.
 */
package com.example.garbagecollection.bean;

/**
 * 小区：选择器里的一项，也作为 EventBus 事件
 */
public class MyHouseBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
