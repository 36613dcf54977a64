/*
 * Lets the customer-service SDK display images through Glide; binding each request to the activity
 * ties its loading to that activity's lifecycle.
 */
package com.example.garbagecollection.glide;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.meiqia.meiqiasdk.imageloader.MQImageLoader;

/**
 * 客服界面用Glide加载图片
 */
public class MQGlideImageLoader implements MQImageLoader {

    public MQGlideImageLoader() {
    }

    @Override
    public void displayImage(Activity activity, ImageView imageView, String path) {
        Glide.with(activity).load(path).into(imageView);
    }
}
