/*
 * Writes a bitmap as a PNG into the app cache directory, under a name built from the current time
 * in milliseconds. The quality value 100 has no effect for PNG, which is lossless. On IOException
 * the trace is printed and the same File is still returned, possibly empty.
 */
package com.example.garbagecollection.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把bitmap保存成png文件，用于上传
 */
public class SaveImageFile {

    //保存到缓存目录，返回文件
    public static File savebitmap(Bitmap bitmap, Context context) {
        File file = new File(context.getCacheDir(), "qrcode_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }
}
