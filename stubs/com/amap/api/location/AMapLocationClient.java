// 替身（stand-in）：代替高德定位 SDK 的 com.amap.api.location.AMapLocationClient（定位设备）。
// startLocation() 在主线程向监听者报一次结果：Java 系统属性 amap.location
// 设为 "城市,省份,城市编码,纬度,经度"（如 "北京市,北京市,010,39.9,116.4"）时报这个位置；
// 未设定时报错误码 12（没有定位权限/无法定位）。
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private AMapLocationListener listener;
    private AMapLocationClientOption option;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        final AMapLocation location = readLocation();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    //每次定位时读取 amap.location
    private AMapLocation readLocation() {
        AMapLocation location = new AMapLocation("lbs");
        String value = System.getProperty("amap.location");
        String[] parts = value == null ? new String[0] : value.split(",");
        if (parts.length < 5) {
            location.setErrorCode(12);
            location.setErrorInfo("缺少定位权限或无法定位（未设置 amap.location）");
            return location;
        }
        location.setCountry("中国");
        location.setCity(parts[0].trim());
        location.setProvince(parts[1].trim());
        location.setCityCode(parts[2].trim());
        location.setLatitude(Double.parseDouble(parts[3].trim()));
        location.setLongitude(Double.parseDouble(parts[4].trim()));
        return location;
    }
}
