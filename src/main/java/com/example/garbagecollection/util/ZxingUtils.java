/*
 * Encodes text into a QR code with ZXing, paints the module matrix into an ARGB bitmap and can
 * draw a logo over the centre. Null or empty content returns null without encoding, and only
 * WriterException is caught.
 */
package com.example.garbagecollection.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码
 */
public class ZxingUtils {

    /**
     * 生成二维码图片
     *
     * @param content 二维码内容
     * @param width   宽
     * @param height  高
     * @param logo    中间的logo，可以为null
     * @return 二维码图片，内容为空或生成失败时返回null
     */
    public static Bitmap createQRImage(String content, int width, int height, Bitmap logo) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Level H error correction keeps the code readable even with its centre covered by the
        // logo.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int w = bitMatrix.getWidth();
            int h = bitMatrix.getHeight();
            // The bitmap takes the matrix's own size, and pixels is filled row by row, so pixel x,
            // y sits at index y * w + x. Set modules become opaque black and the rest opaque
            // white.
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    pixels[y * w + x] = bitMatrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            if (logo != null) {
                addLogo(bitmap, logo);
            }
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    //logo画在中间，占二维码的1/5
    private static void addLogo(Bitmap qr, Bitmap logo) {
        // For a 500 by 500 code, size is 100 and left and top are 200, so the logo is scaled into
        // the square from 200 to 300.
        int size = Math.min(qr.getWidth(), qr.getHeight()) / 5;
        int left = (qr.getWidth() - size) / 2;
        int top = (qr.getHeight() - size) / 2;
        Canvas canvas = new Canvas(qr);
        canvas.drawBitmap(logo, null, new Rect(left, top, left + size, top + size), null);
    }
}
