// 替身（stand-in）：代替高德 2D 地图的 com.amap.api.maps2d.AMap。App 只取得它，不调用任何方法。
package com.amap.api.maps2d;

public class AMap {
    AMap() {
    }
}
