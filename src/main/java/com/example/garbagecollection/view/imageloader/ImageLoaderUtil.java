/*
 * Loads a URL into an ImageView with Glide, scoped to the given Context.
 */
package com.example.garbagecollection.view.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载
 */
public class ImageLoaderUtil {

    //用Glide加载网络图片
    public static void load(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
