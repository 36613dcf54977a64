// 替身（stand-in）：代替美洽客服 SDK 的 com.meiqia.meiqiasdk.imageloader.MQImage，只保存图片加载器。
package com.meiqia.meiqiasdk.imageloader;

public class MQImage {
    private static MQImageLoader imageLoader;

    public static void setImageLoader(MQImageLoader loader) {
        imageLoader = loader;
    }
}
