/*
 * Clips the image view's drawing to a circle centred in the view, with a radius of half the
 * shorter side; a 200 by 100 view gives radius 50 centred at 100, 50.
 */
package com.example.garbagecollection.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆形头像：把图片裁成圆形显示
 */
public class RoundImageView extends AppCompatImageView {
    private Path mPath = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float radius = Math.min(width, height) / 2f;
        mPath.reset();
        mPath.addCircle(width / 2f, height / 2f, radius, Path.Direction.CW);
        // save and restore bracket the clip, so it applies only to the image drawn by the
        // superclass.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
