package com.example.garbagecollection.bean;

/**
 * 我的地址列表：和地址管理列表是同一个接口、同样的数据
 */
public class MySiteBean extends ManagementAddressBean {
}
