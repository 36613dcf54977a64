// 替身（stand-in）：代替高德定位 SDK 的 com.amap.api.location.AMapLocationClientOption，只保存 App 设置的参数。
package com.amap.api.location;

public class AMapLocationClientOption {
    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean onceLocation;

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public void setLocationMode(AMapLocationMode mode) {
        locationMode = mode;
    }

    //替身每次 startLocation 都只报一次
    public void setOnceLocation(boolean once) {
        onceLocation = once;
    }
}
