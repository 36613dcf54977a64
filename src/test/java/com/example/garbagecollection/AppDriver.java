/*
 * Drives the app under Robolectric the way a user would, against a backend server that runs in
 * this process and that each test starts before it runs and stops after it ends. Activities are
 * opened from intents, and their controllers are kept in a map so that close can run the rest of
 * the lifecycle. Click, type and pick act on views and then drain the main looper. The waiting
 * helpers poll a condition while idling the looper, and settle also watches the OkGo client's
 * dispatcher until no call is left. All state is static, so stopServer resets it for the next
 * test.
 */
package com.example.garbagecollection;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/**
 * 测试的基类：每个测试先在本进程中启动后端替身，结束时停掉。
 * 测试里“像用户一样”驱动应用：从启动器意图启动、点击、输入，等待后端替身的回应，读出屏幕上的文字。
 */
public class AppDriver {
    /**
     * Every helper builds its URLs from this server's port; it is null from stopServer until the
     * next startServer.
     */
    public static BackendServer server;

    @org.junit.Before
    public void startBackend() {
        startServer();
    }

    @org.junit.After
    public void stopBackend() {
        stopServer();
    }

    /** 在本进程中启动后端替身，应用的网络请求都指向它 */
    public static BackendServer startServer() {
        try {
            // Port 0 is passed in, and the port actually bound is read back through port(), so the
            // properties below follow whatever port the server reports.
            server = BackendServer.start(0);
        } catch (java.io.IOException e) {
            // An I/O failure becomes an AssertionError, so the test fails without every caller
            // needing a throws clause.
            throw new AssertionError(e);
        }
        // This can only be set after start, because the host needs the real port.
        System.setProperty("okgo.host", "http://127.0.0.1:" + server.port());
        //写死主机的图片地址（资讯封面）经 HTTP 代理到达后端替身，它只看路径
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    /** 直接向后端替身发一个表单请求，返回它的 JSON 回答 */
    public static com.alibaba.fastjson.JSONObject post(String path, String... keyValues) {
        // keyValues is read in pairs, key then value. An odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.add(keyValues[i], keyValues[i + 1]);
        }
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url("http://127.0.0.1:" + server.port() + path).post(form.build()).build();
        // A new OkHttpClient is made for each call, and try-with-resources closes the response
        // after its body has been read.
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return com.alibaba.fastjson.JSON.parseObject(response.body().string());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** 注册并登录一个用户（已同意协议，token 已保存），返回后端替身里的这个用户 */
    public static BackendServer.User signUp(String phone) {
        post("/index/Xuser/sendsms", "phone", phone);
        // The SMS code is read straight from the server's smsCodes map, so sendsms must run first.
        // Every account made here gets the same password.
        post("/index/Xuser/register", "phone", phone, "password", "123456", "pid", "", "code", server.smsCodes.get(phone));
        String token = post("/index/Xuser/login", "type", "1", "phone", phone, "password", "123456")
                .getJSONObject("data").getString("token");
        // The agreed flag and the token are stored in SPUtils so that the app starts as this
        // logged-in user.
        com.example.garbagecollection.util.SPUtils.saveState(true);
        com.example.garbagecollection.util.SPUtils.saveToken(token);
        return server.userByPhone(phone);
    }

    public static void stopServer() {
        //下一个测试像新进程一样：清掉上一个测试留下的静态状态（EventBus 订阅者、全局小区、开关）
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        MyApplicon.house = "默认小区";
        MyApplicon.house_id = "";
        // Drops the previous test's controllers so that close cannot reach activities from that
        // test.
        controllers.clear();
        com.example.garbagecollection.util.Constant.isSwitch = false;
        //选图库防连点的上次时间
        org.robolectric.util.ReflectionHelpers.setStaticField(com.luck.picture.lib.tools.DoubleUtils.class, "lastClickTime", 0L);
        // The null check makes a second call harmless.
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** 手机桌面点图标：清单里的启动器意图 */
    public static Activity launch() {
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        assertNotNull("清单中没有启动器页面", intent);
        return start(intent);
    }

    public static Activity start(Intent intent) {
        Activity activity = create(intent);
        // idle runs only the looper tasks posted during create; network callbacks may still be
        // pending, so use settle for those.
        idle();
        return activity;
    }

    /**
     * Maps each activity opened by create to its controller. close removes entries and stopServer
     * clears the map.
     */
    private static final java.util.Map<Activity, ActivityController<? extends Activity>> controllers = new java.util.HashMap<>();

    /** 打开页面，不等它的请求回应 */
    public static Activity create(Intent intent) {
        ActivityController<? extends Activity> controller;
        try {
            controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // setup() drives create, start, postCreate, resume and visible in turn, so the page is
        // fully shown when it returns.
        Activity activity = controller.setup().get();
        controllers.put(activity, controller);
        return activity;
    }

    /** 页面关闭（返回）：暂停、停止、销毁 */
    public static void close(Activity activity) {
        activity.finish();
        // An activity not opened through create has no entry, so remove returns null and the
        // chained call throws.
        controllers.remove(activity).pause().stop().destroy();
    }

    /** 已登录用户从桌面打开应用，经过启动页进入主页面 */
    public static Activity openMain() {
        Activity splash = launch();
        // Two seconds of looper time let the start page's delayed tasks run before its next
        // startActivity is followed.
        idleFor(2000);
        return next(splash);
    }

    /** 最近一条 Toast 的文字 */
    public static String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** 等待网络回应后弹出的 Toast */
    public static String waitToast(String expected) {
        // The whole latest toast must equal expected, so a toast with extra words never matches.
        waitFor("提示：" + expected, () -> expected.equals(toast()));
        return toast();
    }

    /** 等待页面打开下一个页面并打开它 */
    public static Activity waitNext(Activity from) {
        waitFor("打开新页面", () -> {
            Intent intent = shadowOf(from).peekNextStartedActivity();
            // Intents with no component, such as permission requests, are consumed here so that a
            // later round can peek at the next intent.
            if (intent != null && intent.getComponent() == null) {
                shadowOf(from).getNextStartedActivity();
            }
            return intent != null && intent.getComponent() != null;
        });
        return next(from);
    }

    /** 跟随页面发出的下一个 startActivity */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        //跳过系统的权限请求
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull("没有打开新页面", intent);
        return start(intent);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** 等待（如网络回应）直到条件成立 */
    public static void waitFor(String what, BooleanSupplier condition) {
        // Gives the condition ten seconds of wall-clock time, checked about every 20 ms. The
        // looper is idled before each check so that main-thread callbacks of finished requests run
        // first.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps polling until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        // fail throws, so a caller never continues past a wait that timed out.
        fail("等待超时：" + what);
    }

    /** 页面（及最新弹窗）上可见的全部文字 */
    public static String screenText(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        // Only the most recently created dialog is read, and only while it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        // Texts are joined with newlines in depth-first view order. The tests match sequences such
        // as the back label followed by the title.
        return String.join("\n", texts);
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE hides its whole subtree, even its visible children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are skipped so they add no blank lines.
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("找不到控件", view);
        view.performClick();
        idle();
    }

    public static void click(Dialog dialog, int id) {
        // A missing id throws NullPointerException here, unlike the Activity overload, which
        // asserts first.
        dialog.findViewById(id).performClick();
        idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** 点击 root 里显示这段文字的控件（或其可点击的上层） */
    public static void clickText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches substrings regardless of case, and only the first match is
        // used, so the text should be unique under root.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        // Climbs to the nearest clickable ancestor, for rows where the container rather than the
        // label takes the click.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** 等应用发出的请求都已回应、回调都在主线程跑完（回调里再发的请求也等） */
    public static void settle() {
        // Only calls made through the OkHttpClient in PostRequest's static client field are
        // watched.
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) org.robolectric.util.ReflectionHelpers
                .getStaticField(com.lzy.okgo.request.PostRequest.class, "client")).dispatcher();
        waitFor("请求回应", () -> {
            // The count is sampled before idle and again after it. If a callback run during idle
            // starts another request, the second count is 1 rather than 0 and the wait goes
            // another round.
            boolean quiet = calls.runningCallsCount() + calls.queuedCallsCount() == 0;
            idle();
            return quiet && calls.runningCallsCount() + calls.queuedCallsCount() == 0;
        });
    }

    /** 上层页面关闭，回到被它遮住（暂停）的这个页面，等它的请求回应 */
    public static void back(Activity activity) {
        // Runs the framework's pause and resume by reflection, without the controller, so onPause
        // and onResume fire. performResume is looked up with a boolean and a String parameter.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performPause");
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performResume",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(boolean.class, false),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(String.class, "back"));
        // Then waits for any requests that the resume started.
        settle();
    }

    /** 点击并等请求回应 */
    public static void tap(Activity activity, int id) {
        click(activity, id);
        settle();
    }

    public static void tap(View view) {
        click(view);
        settle();
    }

    /** 打开页面发出的下一个页面，等它的请求回应 */
    public static Activity openNext(Activity from) {
        Activity activity = next(from);
        settle();
        return activity;
    }

    /** 在弹出的选择器里逐列选中这些文字（null 为该列不动），再点“确定” */
    public static void pick(String... labels) {
        List<View> views = new ArrayList<>();
        // Collects every view of the latest dialog in depth-first order, so the NumberPicker
        // columns are met in tree order.
        all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), views);
        int column = 0;
        for (View view : views) {
            // column advances for each picker until the labels run out, even when the label is
            // null. For example, pick(null, "x") leaves the first wheel alone and sets the second
            // wheel to "x".
            if (view instanceof android.widget.NumberPicker && column < labels.length && labels[column++] != null) {
                android.widget.NumberPicker wheel = (android.widget.NumberPicker) view;
                // The index into the displayed values is used directly as the wheel value, which
                // relies on the wheel's minValue being 0.
                int i = java.util.Arrays.asList(wheel.getDisplayedValues()).indexOf(labels[column - 1]);
                if (i < 0) {
                    fail("选择器中没有：" + labels[column - 1]);
                }
                wheel.setValue(i);
            }
        }
        // Each TextView whose text is exactly the confirm label is clicked, after all the wheels
        // have been set.
        for (View view : views) {
            if (view instanceof TextView && "确定".contentEquals(((TextView) view).getText())) {
                click(view);
            }
        }
    }

    private static void all(View view, List<View> views) {
        views.add(view);
        // The ViewGroup test comes first in the loop condition, so a plain view adds only itself.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all(((ViewGroup) view).getChildAt(i), views);
        }
    }

    /** 列表（RecyclerView）第 position 行里的控件 */
    public static View row(Activity activity, int listId, int position, int id) {
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(listId);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so that
        // row must already be on screen.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** 列表（RecyclerView）的行数 */
    public static int rows(Activity activity, int listId) {
        // Counts adapter items whether they are laid out or not; the three-argument rows counts
        // laid-out children.
        return ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** 等列表排出 n 行 */
    public static androidx.recyclerview.widget.RecyclerView rows(Activity activity, int listId, int n) {
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(listId);
        waitFor("列表 " + n + " 行", () -> {
            // measure(0, 0) passes UNSPECIFIED specs, and the 1000x2000 layout then attaches child
            // views. getChildCount counts only those, so n rows must fit in that area.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            return list.getChildCount() == n;
        });
        return list;
    }

    /** 按屏幕大小排版页面后，列表第 position 行的这段文字是否一行完整显示 */
    public static boolean wholeLine(Activity activity, int listId, int position, int id) {
        View root = activity.getWindow().getDecorView();
        android.util.DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        // The decor view is measured with EXACTLY specs at the screen's pixel size, so rows get
        // the widths a device would give them.
        root.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, screen.widthPixels, screen.heightPixels);
        TextView view = (TextView) row(activity, listId, position, id);
        // True only when the text takes one line and the view is at least as wide as the unwrapped
        // text measured with the view's own paint. An ellipsized text has one line but fails the
        // width test.
        return view.getLineCount() == 1
                && view.getWidth() >= android.text.Layout.getDesiredWidth(view.getText(), view.getPaint());
    }

    /** 等图片（Glide 从网络加载）显示出来 */
    public static void waitPicture(View image) {
        waitFor("图片", () -> {
            // Each check moves looper time on by 20 ms so that posted image-loading work can run.
            idleFor(20);
            return ((android.widget.ImageView) image).getDrawable() != null;
        });
    }

    public static void clickRow(Activity activity, int listId, int n, int row) {
        // n is the row count to wait for, and row is an index into the laid-out children.
        rows(activity, listId, n).getChildAt(row).performClick();
        idle();
    }
}
