/*
 * Opens the app from its launcher intent against the in-process server, prints the visible text
 * and saves one frame as a PNG. The configuration fixes a 360dp by 640dp xhdpi screen, which at
 * density 2 is the 720 by 1280 pixel bitmap drawn below. When a dialog is showing, the activity is
 * drawn first and the dialog is then measured on its own and drawn centred over it. The server is
 * stopped in finally, so a failed launch still releases it.
 */
package com.example.garbagecollection;

import static com.example.garbagecollection.AppDriver.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * 启动应用（README 的启动命令）：后端替身在本进程中运行，从清单的启动器意图打开应用，
 * 打印屏幕上的文字并把画面存为 target/screen.png。不是测试，默认不运行。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    @Test
    public void start() throws Exception {
        // Called directly, because this class does not extend AppDriver and so its @Before never
        // runs.
        startServer();
        //像一台已定位的手机（可用 -Damap.location=... 改）
        if (System.getProperty("amap.location") == null) {
            System.setProperty("amap.location", "北京市,北京市,010,39.9,116.4");
        }
        try {
            Activity activity = launch();
            System.out.println("== " + activity.getClass().getSimpleName() + " ==");
            System.out.println(screenText(activity));
            // Uses the latest dialog's window while it is showing; otherwise view is the activity
            // root and only one draw happens.
            View view = ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    ? ShadowDialog.getLatestDialog().getWindow().getDecorView() : activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            Canvas canvas = new Canvas(bitmap);
            root.draw(canvas);
            if (view != root) {
                // AT_MOST lets the dialog wrap its content before it is centred. For example, a
                // 600 by 400 dialog is offset by 60 and 440 pixels.
                view.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                canvas.translate((720 - view.getMeasuredWidth()) / 2f, (1280 - view.getMeasuredHeight()) / 2f);
                view.draw(canvas);
            }
            // The path is relative to the working directory, and the target directory must already
            // exist or the stream throws.
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("(画面已存为 target/screen.png)");
        } finally {
            stopServer();
        }
    }
}
