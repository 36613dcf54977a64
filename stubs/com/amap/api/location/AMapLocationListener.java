// 替身（stand-in）：代替高德定位 SDK 的 com.amap.api.location.AMapLocationListener。
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
