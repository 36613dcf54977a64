// 替身（stand-in）：代替美洽客服 SDK 的 com.meiqia.meiqiasdk.imageloader.MQImageLoader 接口。
package com.meiqia.meiqiasdk.imageloader;

import android.app.Activity;
import android.widget.ImageView;

public interface MQImageLoader {
    void displayImage(Activity activity, ImageView imageView, String path);
}
