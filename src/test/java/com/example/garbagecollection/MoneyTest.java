/*
 * Drives the wallet screens against the in-process backend: balance display, top-up orders,
 * withdrawal and payout accounts. Each test gets a freshly signed-up user from setUp. It then
 * either writes fields on that server-side user record directly, as with the balance, or posts to
 * backend endpoints before walking the screens. Navigation always starts at the main activity and
 * goes through the "my" tab into the account screen; openWithdraw also registers a payout account
 * first. Assertions check both the screens and what the server recorded, such as pay orders,
 * uploads and the balance.
 */
package com.example.garbagecollection;

import static com.example.garbagecollection.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.garbagecollection.util.Constant;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import server.BackendServer;

/** 余额、充值、提现、收款账号 */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest extends AppDriver {
    /**
     * Server-side record of this test's user; tests set its balance before opening screens and
     * read it afterwards to see what the server applied.
     */
    private BackendServer.User user;

    /**
     * Runs before every test, so each test starts with its own signed-up user.
     */
    @Before
    public void setUp() {
        user = signUp("13900000001");
    }

    /** 从“我的”页进入我的账户 */
    private Activity openAccount() {
        Activity main = openMain();
        click(main, R.id.ll_main_my);
        // Waits for the static Constant.isSwitch flag to become true before going on to the
        // account row.
        waitFor("开关", () -> Constant.isSwitch);
        click(main, R.id.rel_my_acc);
        return next(main);
    }

    /**
     * balance is given as text such as "50.00" and must match the screen exactly, so the wait
     * succeeds only on "可提现金额50.00元".
     */
    private Activity openWithdraw(String balance) {
        user.balance = new BigDecimal(balance);
        // Registers one payout account with matching account and repeat fields, so the account
        // list has a row for withdrawal tests to pick.
        post("/index/Personal/addalipay", "token", user.token, "accountname", "张三", "alipay", "zs@example.com", "re_alipay", "zs@example.com");
        Activity account = openAccount();
        click(account, R.id.rel_myacc_deposit);
        Activity withdraw = next(account);
        waitFor("可提现金额", () -> text(withdraw, R.id.tv_deposit).equals("可提现金额" + balance + "元"));
        return withdraw;
    }

    /**
     * Passing different number and again values exercises the mismatch check; equal values should
     * save the account.
     */
    private void addZfb(Activity zfb, String number, String again, String answer) {
        type(zfb, R.id.et_addzfb_name, "李四");
        type(zfb, R.id.et_addzfb_number, number);
        type(zfb, R.id.et_addzfb_number2, again);
        click(zfb, R.id.bt_addzfb_post);
        waitToast(answer);
    }

    @Test
    public void balanceIsWhatTheServerHolds() {
        // Set on the server record before the screen opens, so the shown value must come from the
        // server's reply.
        user.balance = new BigDecimal("12.34");
        Activity account = openAccount();
        waitFor("余额", () -> text(account, R.id.tv_myacc_monet).equals("12.34"));
    }

    @Test
    public void topUpMakesUnpaidOrdersAndTheBalanceStays() {
        Activity account = openAccount();
        click(account, R.id.rel_myacc_topup);
        Activity topup = next(account);
        click(topup, R.id.line_topup_30);
        assertTrue(topup.findViewById(R.id.rel_top_zfb).isShown());
        click(topup, R.id.bt_top_pay);
        // The reply to the first payment is detected as exactly one log entry under the "pay" tag.
        waitFor("支付宝答复", () -> ShadowLog.getLogsForTag("pay").size() == 1);

        click(topup, R.id.line_topup_cus);
        // The typed "12.5" must reach the server as "12.50".
        type(topup, R.id.et_topup_money, "12.5");
        click(topup, R.id.rel_top_wx);
        click(topup, R.id.bt_top_pay);
        waitFor("微信订单", () -> server.payOrders.size() == 2);
        // The expected string joins amount, channel and status of each order in creation order;
        // both orders stay unpaid.
        assertEquals("30.00 1 unpaid, 12.50 2 unpaid", server.payOrders.stream()
                .map(o -> o.get("amount") + " " + o.get("channel") + " " + o.get("status")).collect(Collectors.joining(", ")));
        // Creating orders does not credit anything, so the balance is still 0.00.
        assertEquals("0.00", user.balance.toPlainString());
    }

    @Test
    public void withdrawAllToTheChosenAccount() {
        Activity withdraw = openWithdraw("50.00");
        // The withdraw-all text copies the whole balance into the amount field.
        click(withdraw, R.id.tv_deposit_posit);
        assertEquals("50.00", text(withdraw, R.id.et_with_money));
        click(withdraw, R.id.rel_deposit_add);
        Activity accounts = next(withdraw);
        // Picking a row closes the list and fills the chosen account on the withdraw screen.
        clickRow(accounts, R.id.recy_accound, 1, 0);
        assertEquals("张三", text(withdraw, R.id.tv_accound_name));

        // 60 exceeds the 50.00 balance, so the request is refused and the screen stays.
        type(withdraw, R.id.et_with_money, "60");
        click(withdraw, R.id.bt_top_pay);
        waitToast("可提现金额不足");
        // After refilling the full 50.00 the request goes through, the screen closes and the
        // server balance drops to 0.00.
        click(withdraw, R.id.tv_deposit_posit);
        click(withdraw, R.id.bt_top_pay);
        waitToast("提现申请已提交");
        assertTrue(withdraw.isFinishing());
        assertEquals("0.00", user.balance.toPlainString());
    }

    @Test
    public void payoutAccountsAddAlipayUploadQrImageAndChoose() throws Exception {
        Activity account = openAccount();
        click(account, R.id.rel_account_acc);
        Activity accounts = next(account);
        click(accounts, R.id.rel_accound_zfb);
        Activity zfb = next(accounts);
        // The first attempt repeats the number wrongly and must be rejected; the second matches
        // and closes the form.
        addZfb(zfb, "13900000009", "13900000008", "两次输入的账号不一致");
        addZfb(zfb, "13900000009", "13900000009", "添加成功");
        assertTrue(zfb.isFinishing());

        click(accounts, R.id.rel_accound_qr);
        Activity upload = next(accounts);
        click(upload, R.id.iv_upload_tu);
        // The picker cannot be operated here, so a real 8x8 PNG is written to the cache and
        // returned as the result of the activity the upload screen started.
        File png = new File(context().getCacheDir(), "qr.png");
        javax.imageio.ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        LocalMedia media = new LocalMedia();
        media.setPath(png.getPath());
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));
        click(upload, R.id.bt_upload_ok);
        waitToast("上传成功");
        assertTrue(upload.isFinishing());
        // The first stored upload must have the same byte length as the written PNG.
        assertEquals(png.length(), server.uploads.values().iterator().next().length);

        // 回到收款账号页：列表刷新，点选后关闭
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(accounts);
        // After the resume, the list holds the account added through the form.
        rows(accounts, R.id.recy_accound, 1);
        assertTrue(screenText(accounts).contains("李四\n13900000009"));
        // Opened from the account screen rather than from withdraw, tapping a row just closes the
        // list.
        clickRow(accounts, R.id.recy_accound, 1, 0);
        assertTrue(accounts.isFinishing());
    }

    @Test
    public void refusedWithdrawalAndEmptyUploadKeepTheirScreens() {
        Activity withdraw = openWithdraw("50.00");
        type(withdraw, R.id.et_with_money, "10");
        click(withdraw, R.id.bt_top_pay);
        // With no account chosen, even a valid amount is refused.
        waitToast("请选择收款账户");
        click(withdraw, R.id.tv_deposit_posit);
        // Withdraw-all still fills 50.00, and the refusal keeps the screen open.
        assertEquals("50.00", text(withdraw, R.id.et_with_money));
        assertFalse(withdraw.isFinishing());

        // 没选图片、取消选图：什么也不上传
        click(withdraw, R.id.rel_deposit_add);
        Activity accounts = next(withdraw);
        click(accounts, R.id.rel_accound_qr);
        Activity upload = next(accounts);
        click(upload, R.id.iv_upload_tu);
        // A cancelled result with no data is what backing out of the picker delivers.
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        click(upload, R.id.bt_upload_ok);
        // Confirming without an image neither closes the screen nor sends anything to the server.
        assertFalse(upload.isFinishing());
        assertTrue(server.uploads.isEmpty());
    }
}
