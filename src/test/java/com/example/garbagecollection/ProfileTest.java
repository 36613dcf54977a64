/*
 * Exercises the "my" tab and the profile screens reached from it against the in-process backend:
 * nickname, avatar from gallery or camera, password and phone changes, the QR code, the about
 * pages and customer service. openMy signs up a user when given a number and opens the tab on a
 * new main activity. It stores both in fields the other helpers read; passing null reopens the tab
 * for the existing user. State is seeded by editing the server's user record, uploads and seed
 * JSON, and SMS codes are read from the server to pass verification. Pickers and the camera cannot
 * be operated, so their results are delivered back through Robolectric's result calls.
 */
package com.example.garbagecollection;

import static com.example.garbagecollection.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.*;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.*;

import com.example.garbagecollection.activity.*;
import com.google.zxing.*;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.luck.picture.lib.*;
import com.luck.picture.lib.entity.LocalMedia;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.file.Files;
import java.util.*;

import server.BackendServer;

/** “我的”、个人资料和二维码、昵称、头像、改密码、换绑手机、关于、客服 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppDriver {
    /**
     * Set by openMy; shown, openPersonal and openHead read user and main, so openMy must run
     * first.
     */
    private BackendServer.User user;
    private Activity main;

    /** 登录的用户打开“我的” */
    private void openMy(String phone) {
        if (phone != null) {
            user = signUp(phone);
        }
        main = openMain();
        click(main, R.id.ll_main_my);
    }

    /**
     * Checks visibility in the current main activity's view tree.
     */
    private boolean shown(int id) {
        return main.findViewById(id).isShown();
    }

    /** 从“我的”打开个人资料，等资料显示出来 */
    private Activity openPersonal() {
        click(main, R.id.rel_my_personnal);
        Activity personal = next(main);
        waitFor("个人资料", () -> screenText(personal).contains(user.phone));
        return personal;
    }

    private void sendCode(Activity activity, int phoneField, String number, int button, int codeField) {
        type(activity, phoneField, number);
        click(activity, button);
        waitToast("验证码已发送");
        // Types the code the server recorded for that number.
        type(activity, codeField, server.smsCodes.get(number));
    }

    /** 一张真实的小图片 */
    private File image(String name) throws IOException {
        File file = new File(context().getCacheDir(), name);
        // An 8x8 RGB PNG, so uploads carry real image bytes.
        javax.imageio.ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    @Test
    public void myTabFollowsProfileSwitchAndCleanerFlag() throws Exception {
        openMy("13800000021");
        waitFor("昵称", () -> screenText(main).contains(user.nickname));
        // For a new non-cleaner user the member and agency rows show and the order row is hidden.
        waitFor("会员和代理行", () -> shown(R.id.rel_my_vip) && shown(R.id.rel_my_agency));
        assertFalse(shown(R.id.rel_my_order));

        // 同一账号在别处登录，这里的 token 失效：资料取不到，点“我的订单”得到非保洁员提示
        post("/index/Xuser/login", "type", "1", "phone", user.phone, "password", "123456");
        // null keeps the same user and only opens a new main screen.
        openMy(null);
        waitToast("请先登录");
        assertTrue(shown(R.id.rel_my_order));
        click(main, R.id.rel_my_order);
        // For a non-cleaner, the order row opens a dialog instead of a screen.
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.example.garbagecollection.dialog.IsCleanerDialog);

        // 保洁员、开关关闭：显示订单行，隐藏会员和代理
        com.example.garbagecollection.util.SPUtils.saveToken(user.token);
        server.uploads.put("me.png", Files.readAllBytes(image("me.png").toPath()));
        user.image = "http://127.0.0.1:" + server.port() + "/uploads/me.png";
        user.isstaff = "1";
        server.seed.put("switch", 1);
        openMy(null);
        waitFor("订单行，会员和代理隐藏", () -> shown(R.id.rel_my_order) && !shown(R.id.rel_my_vip) && !shown(R.id.rel_my_agency));
        // The avatar counts as loaded once the image view holds a drawable.
        waitFor("头像", () -> ((ImageView) main.findViewById(R.id.riv_my)).getDrawable() != null);
        click(main, R.id.rel_my_order);
        assertTrue(next(main) instanceof MyOrderActivity);
    }

    @Test
    public void personalDataAndMyQrCodeWithTheUserId() throws Exception {
        openMy("13800000022");
        Activity personal = openPersonal();
        // "" + user.id turns the numeric id into text for the search.
        assertTrue(screenText(personal).contains(user.nickname) && screenText(personal).contains("" + user.id));
        click(personal, R.id.rel_personal_qrcode);
        ImageView qr = ShadowDialog.getLatestDialog().findViewById(R.id.dig_img_qrcode);
        // Copies the dialog bitmap's ARGB pixels and decodes them with zxing; for id 5 the payload
        // must be {"id":"5"}, with the id as a string.
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        Result code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))));
        assertEquals("{\"id\":\"" + user.id + "\"}", code.getText());
    }

    @Test
    public void nicknameChangeShowsOnReturn() {
        openMy("13800000023");
        Activity personal = openPersonal();
        click(personal, R.id.rel_personal_nickname);
        Activity nick = next(personal);
        type(nick, R.id.et_nickname_name, "绿色小卫士");
        click(nick, R.id.rel_nickname_save);
        // Saving starts nothing right away; the profile screen opens only after the success toast.
        assertNull("改好之前不回个人资料", shadowOf(nick).peekNextStartedActivity());
        waitToast("昵称修改成功");
        Activity again = next(nick);
        // The reopened profile carries FLAG_ACTIVITY_CLEAR_TOP.
        assertTrue("回到下面那一页，不叠一页", (again.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        waitFor("新昵称", () -> screenText(again).contains(user.phone));
        assertEquals("绿色小卫士", ((TextView) again.findViewById(R.id.tv_personal_name)).getText().toString());
        // 那一页关闭后，先前的个人资料页照常显示二维码
        close(again);
        click(personal, R.id.rel_personal_qrcode);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** 从个人资料点头像，打开头像页面，点头像弹出选择 */
    private Activity openHead(int choice) {
        click(openPersonal(), R.id.rel_personal_head);
        Activity head = next(main);
        click(head, R.id.img_head);
        // choice is the popup option's id: tv_take_pic for the gallery, tv_take_photo for the
        // camera.
        click(ShadowDialog.getLatestDialog(), choice);
        return head;
    }

    /**
     * Confirming uploads the avatar; success means the toast and the screen closing.
     */
    private void use(Activity head) {
        click(head, R.id.rel_head_sue);
        waitToast("头像修改成功");
        assertTrue(head.isFinishing());
    }

    @Test
    public void avatarFromTheGalleryIsUploadedAndInTheProfile() throws Exception {
        openMy("13800000024");
        Activity head = openHead(R.id.tv_take_pic);
        // Confirming before any image is picked keeps the screen open.
        click(head, R.id.rel_head_sue);
        assertFalse("没选图片，没有可上传的", head.isFinishing());
        IntentForResult gallery = shadowOf(head).peekNextStartedActivityForResult();
        assertEquals(PictureSelectorActivity.class.getName(), gallery.intent.getComponent().getClassName());
        // 相册页面在这里无法操作：像系统那样把选择库的结果（压缩后的图片）交回
        File file = image("pick.png");
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        // Marked compressed, with the compressed path pointing at the same file.
        media.setCompressed(true);
        media.setCompressPath(file.getPath());
        shadowOf(head).receiveResult(gallery.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        use(head);
        // The upload name is the last path segment of the user's new image URL, and its stored
        // bytes must equal the file exactly.
        String name = user.image.substring(user.image.lastIndexOf('/') + 1);
        assertArrayEquals(Files.readAllBytes(file.toPath()), server.uploads.get(name));
        // 个人资料里的头像是新地址
        click(openPersonal(), R.id.rel_personal_head);
        // The avatar screen receives the new URL in the "imgUrl" extra.
        assertEquals(user.image, next(main).getIntent().getStringExtra("imgUrl"));
    }

    @Test
    public void avatarFromTheCameraThroughTheSelector() throws Exception {
        openMy("13800000025");
        // Grants camera and storage permissions and registers a handler for the capture intent, so
        // the selector finds a camera to launch.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = camera.activityInfo.name = "camera";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Activity head = openHead(R.id.tv_take_photo);
        // Kept so the selector's result can later be handed to the avatar screen.
        IntentForResult toSelector = shadowOf(head).peekNextStartedActivityForResult();
        Activity selector = next(head);
        // 选择库打开系统相机，相机把照片写到它给的地址
        IntentForResult shot = shadowOf(selector).peekNextStartedActivityForResult();
        byte[] photo = Files.readAllBytes(image("shot.png").toPath());
        // Serves the photo bytes to whatever opens the output URI the selector gave the camera.
        shadowOf(context().getContentResolver()).registerInputStreamSupplier(
                shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), () -> new ByteArrayInputStream(photo));
        shadowOf(selector).receiveResult(shot.intent, Activity.RESULT_OK, null);
        waitFor("选择库交回照片", selector::isFinishing);
        // Passes the selector's own result code and data on to the avatar screen, as returning
        // from it would.
        shadowOf(head).receiveResult(toSelector.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        use(head);
    }

    @Test
    public void changePasswordThenLogInWithIt() {
        openMy("13800000026");
        click(openPersonal(), R.id.rel_personal_modpass);
        Activity mod = next(main);
        // The code goes to the user's current phone.
        sendCode(mod, R.id.et_modification_phone, user.phone, R.id.tv_mod_ver, R.id.et_modification_ver);
        click(mod, R.id.bt_mod_goto);
        Activity pass = waitNext(mod);
        type(pass, R.id.et_mod_newpass, "newpass9");
        type(pass, R.id.et_mod_newpass2, "newpass8");
        // Mismatched new passwords are refused.
        tap(pass, R.id.bt_modpass_ok);
        assertEquals("两次输入的密码不一致", toast());
        assertNull("密码没改，不去登录页", shadowOf(pass).getNextStartedActivity());
        type(pass, R.id.et_mod_newpass2, "newpass9");
        click(pass, R.id.bt_modpass_ok);
        // A match leads to login; logging in there with the new password must reach the main
        // screen.
        Activity login = waitNext(pass);
        assertTrue(login instanceof LoginActivity);
        assertEquals("密码修改成功", toast());
        type(login, R.id.et_flogin_username, user.phone);
        type(login, R.id.et_flogin_pass, "newpass9");
        click(login, R.id.bt_flog_login);
        assertTrue(waitNext(login) instanceof MainActivity);
    }

    @Test
    public void changeTheBoundPhoneAcrossThreeScreens() {
        openMy("13800000027");
        click(openPersonal(), R.id.rel_personal_phone);
        Activity binding = next(main);
        // The binding screen shows the current number before the change starts.
        assertTrue(screenText(binding).contains("13800000027"));
        click(binding, R.id.bt_binding_ok);
        Activity change = next(binding);
        // The code is verified on the old phone; the new number is then typed twice on the confirm
        // screen.
        sendCode(change, R.id.et_changebing_phone, user.phone, R.id.tv_changebinding_ver, R.id.et_changebing_ver);
        click(change, R.id.bt_changebinding_goto);
        Activity confirm = waitNext(change);
        type(confirm, R.id.et_confirm_phonne, "13900000027");
        type(confirm, R.id.et_confirm_phonne2, "13900000027");
        click(confirm, R.id.bt_conchange_ok);
        waitToast("手机号修改成功");
        Activity personal = next(confirm);
        waitFor("新手机号", () -> screenText(personal).contains("13900000027"));
    }

    @Test
    public void refusedNewPhoneShowsTheServersMessageAndStays() {
        // 13800000031 is registered first so the second case hits a number already taken; user is
        // the account trying to change.
        signUp("13800000031");
        user = signUp("13800000030");
        Activity confirm = start(new Intent(context(), ConfirmChangeActivity.class));
        // Each case is the new number, its repeat and the expected toast: a mismatch, then a taken
        // number.
        String[][] cases = {{"13900000030", "13900000031", "两次输入的手机号不一致"}, {"13800000031", "13800000031", "该手机号已被注册"}};
        for (String[] c : cases) {
            type(confirm, R.id.et_confirm_phonne, c[0]);
            type(confirm, R.id.et_confirm_phonne2, c[1]);
            click(confirm, R.id.bt_conchange_ok);
            waitToast(c[2]);
        }
        // Both refusals keep the screen open and leave the server phone unchanged.
        assertFalse(confirm.isFinishing());
        assertEquals("13800000030", user.phone);
    }

    @Test
    public void aboutShowsTheTwoAgreementsFromTheServer() {
        openMy("13800000028");
        click(main, R.id.rel_my_about);
        Activity about = next(main);
        // Rows and seed keys pair by index: user agreement, then privacy policy.
        int[] rows = {R.id.about_user, R.id.about_private};
        String[] keys = {"user_agreement", "privacy_policy"};
        for (int i = 0; i < rows.length; i++) {
            click(about, rows[i]);
            Activity show = next(about);
            String html = server.seed.getString(keys[i]);
            // Takes the first paragraph's text from the seeded HTML; the screen must show it
            // without a raw "<p>", so the markup is rendered rather than printed.
            String para = html.substring(html.indexOf("<p>") + 3, html.indexOf("</p>"));
            waitFor("协议正文", () -> screenText(show).contains(para));
            assertFalse(screenText(show).contains("<p>"));
        }
    }

    @Test
    public void customerServiceAsksForStorageThenOpensTheChat() {
        openMy("13800000029");
        // The first tap only requests write-storage permission.
        click(main, R.id.rel_my_service);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once it is granted, a second tap opens the chat screen.
        click(main, R.id.rel_my_service);
        assertTrue(next(main) instanceof MQConversationActivity);
    }
}
