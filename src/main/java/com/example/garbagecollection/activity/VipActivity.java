/*
 * Runs the membership purchase screen: it loads the user's profile and the list of membership
 * plans, shows the plans in a four-column grid, and starts payment from a bottom sheet offering
 * wallet balance, Alipay or WeChat Pay. The chosen plan id is kept in planId, which is set to the
 * first plan when the plan list arrives and replaced on every tap; status records the chosen
 * channel and is read again when the order response comes back. isvip holds the membership time
 * from the profile request and decides both the header layout and whether the apply button opens
 * SubmitInfoActivity or the IsVipDialog. The profile is requested in onCreate and again in every
 * onResume, so it is refreshed whenever the user comes back to this screen.
 */
package com.example.garbagecollection.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.example.garbagecollection.R;
import com.example.garbagecollection.adapter.MyVipAdapter;
import com.example.garbagecollection.base.BaseActivity;
import com.example.garbagecollection.bean.AccPayBean;
import com.example.garbagecollection.bean.PayResult;
import com.example.garbagecollection.bean.UserInfoBean;
import com.example.garbagecollection.bean.VipMunberBean;
import com.example.garbagecollection.bean.WxPayBean;
import com.example.garbagecollection.dialog.IsVipDialog;
import com.example.garbagecollection.util.SPUtils;
import com.example.garbagecollection.view.RoundImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//开通VIP的界面
public class VipActivity extends BaseActivity {
    private RoundImageView roundImageView; //头像
    private TextView tv_nickname;  //昵称
    private RelativeLayout rl_back;
    private RecyclerView recyclerView;
    /**
     * monthList and list receive the same plan items from one response and are both passed to the
     * adapter; the tap handler reads plan ids from monthList, while the load handler reads the
     * default id from list.
     */
    private List<VipMunberBean.DataBean> monthList = new ArrayList<>();
    private List<VipMunberBean.DataBean> list = new ArrayList<>();
    private MyVipAdapter myVipAdapter;
    private Button bt_pay, bt_request;
    /**
     * Holds the plan id as a string; it is sent as the id parameter of the
     * openvip request for every payment channel.
     */
    private String planId;//选择的会员套餐id
    private TextView tv_id;
    private TextView tv_time1, tv_time2;
    private ImageView iv_tu1, iv_tu2;
    /**
     * Stays null until a profile request succeeds, so a tap on the apply button before the
     * response arrives shows the dialog.
     */
    private String isvip = null;//是否是VIP,如果有时间返回就是VIP,如果没有返回就是空
    /**
     * Created in onCreate after intData has registered the apply button's listener; the listener
     * reads this field only when clicked, so it is already set by then.
     */
    private IsVipDialog dialog;
    /**
     * getWxNet reads this field both when building the request and again in its callback to choose
     * the payment branch; the balance option sends 3 directly and never changes it.
     */
    private String status = "1";//1支付宝，2微信，3钱包
    /**
     * Set as msg.what on the Alipay result message posted from the payment thread.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so the result map posted from the payment thread is handled on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            // 支付结果只做解析，真实结果以服务端的异步通知为准
            new PayResult((Map<String, String>) msg.obj);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        // Views must be looked up before intData, because intData attaches listeners to them and
        // hands the RecyclerView its adapter.
        initView();
        intData();
        dialog = new IsVipDialog(this);
    }

    private void initView() {
        roundImageView = findViewById(R.id.riv_vip);
        tv_nickname = findViewById(R.id.tv_vip_nickname);
        rl_back = findViewById(R.id.rel_vip_back);
        recyclerView = findViewById(R.id.recl_vip);
        bt_pay = findViewById(R.id.bt_vip_ok);
        bt_request = findViewById(R.id.bt_vip_request);
        tv_id = findViewById(R.id.tv_vip_id);
        tv_time1 = findViewById(R.id.tv_vip_time1);
        tv_time2 = findViewById(R.id.tv_vip_time2);
        iv_tu1 = findViewById(R.id.iv_vip_tu1);
        iv_tu2 = findViewById(R.id.iv_vip_tu2);
    }

    /**
     * Order matters here: the adapter is built over the still-empty lists and attached before
     * getVipmunberNet is called, so the plan callback can fill those same lists and refresh a live
     * adapter.
     */
    private void intData() {
        getUserinfoNet();
        bt_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomDialog();
            }
        });
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bt_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null membership time means the user is not a member, so the dialog is shown
                // instead of opening SubmitInfoActivity.
                if (isvip==null){
                    dialog.show();
                }else{
                    Intent intent = new Intent(VipActivity.this, SubmitInfoActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Four columns per row; for example six plans fill one row of four and a second row of
        // two.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        myVipAdapter = new MyVipAdapter(this, list, monthList);
        recyclerView.setAdapter(myVipAdapter);
        // On a tap the adapter records the selected position, redraws every cell so the highlight
        // moves, and planId takes that plan's id; tapping position 2 selects the third plan's id.
        myVipAdapter.setDeposit(new MyVipAdapter.deposit() {
            @Override
            public void itemlistener(int item) {
                myVipAdapter.setItem(item);
                Log.e("lj", "item = " + item);
                myVipAdapter.notifyDataSetChanged();
                planId = String.valueOf(monthList.get(item).getId());
                Log.e("lj", "planId =" + planId);
            }

            @Override
            public void itemlistprice(String price) {

            }

        });

        getVipmunberNet();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first start this runs right after the request made in intData, so the profile is
        // fetched twice; on later returns it refreshes the member state after a purchase or
        // submission.
        getUserinfoNet();
    }

    /**
     * Posts the stored token and, on recode "200", appends the plans to both lists, refreshes the
     * grid and preselects the first plan.
     */
    private void getVipmunberNet() {
        OkGo.<String>post("https://garbage-api.example/index/Personal/vip_show")
                .params("token", SPUtils.getToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        VipMunberBean vipMunberBean = JSON.parseObject(response.body().trim(), VipMunberBean.class);
                        if (vipMunberBean.getRecode().equals("200")) {
                            list.addAll(vipMunberBean.getData());
                            monthList.addAll(vipMunberBean.getData());
                            myVipAdapter.notifyDataSetChanged();
                            // Gives planId a default so paying without tapping any plan still sends
                            // the first plan's id.
                            planId = String.valueOf(list.get(0).getId());
                        }
                    }
                });
    }

    /**
     * Posts the token and, on recode "200", stores member_time in isvip and fills the avatar,
     * nickname, user id and expiry text; any other code shows the server message.
     */
    private void getUserinfoNet() {
        OkGo.<String>post("https://garbage-api.example/index/Personal/userinfo")
                .params("token", SPUtils.getToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        //页面已关闭，不再加载图片
                        if (isDestroyed()) {
                            return;
                        }
                        UserInfoBean userInfoBean = JSON.parseObject(response.body().trim(), UserInfoBean.class);
                        if (userInfoBean.getRecode().equals("200")) {
                            isvip = userInfoBean.getData().getMember_time();
                            Log.e("lj","isvip ="+isvip);
                            Log.e("VipActivity", userInfoBean.toString());
                            Glide.with(VipActivity.this).load(userInfoBean.getData().getImage()).into(roundImageView);
                            tv_nickname.setText(userInfoBean.getData().getNickname());
                            tv_id.setText(userInfoBean.getData().getUser_id());
                            // The expiry text is set even when null; the visibility switch below
                            // decides whether it is shown.
                            tv_time2.setText(userInfoBean.getData().getMember_time());
                            // Non-member: show the first image and first time label and hide the
                            // expiry; member: the reverse.
                            if (isvip==null){
                            iv_tu1.setVisibility(View.VISIBLE);
                            iv_tu2.setVisibility(View.GONE);
                            tv_time1.setVisibility(View.VISIBLE);
                            tv_time2.setVisibility(View.GONE);
                            }else{
                                iv_tu1.setVisibility(View.GONE);
                                iv_tu2.setVisibility(View.VISIBLE);
                                tv_time1.setVisibility(View.GONE);
                                tv_time2.setVisibility(View.VISIBLE);
                            }

                        } else {
                            Toast.makeText(VipActivity.this, userInfoBean.getRemsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void showBottomDialog() {
        // This local dialog hides the field of the same name, so dismissing it does not
        // touch the IsVipDialog.
        final Dialog dialog = new Dialog(this, R.style.DialogHead);
        View inflate = View.inflate(this, R.layout.dialog_vip, null);
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogHead);
        // The sheet spans the screen width at the bottom and is only as tall as its content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        // The balance option goes through getAccNet, which sends status 3 itself and leaves the
        // status field as it was.
        inflate.findViewById(R.id.tv_dialogvip_zhye).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAccNet();
                dialog.dismiss();
            }
        });
        inflate.findViewById(R.id.tv_dialogvip_zfb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // status must be set before getWxNet, which sends it and reads it again in its
                // callback to pick the Alipay path.
                status = "1";
                getWxNet();
                dialog.dismiss();
            }
        });
        inflate.findViewById(R.id.tv_dialogvip_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // status 2 makes the callback parse the response as WeChat order parameters
                // instead of an Alipay order string.
                status = "2";
                getWxNet();
                dialog.dismiss();
            }
        });
        inflate.findViewById(R.id.tv_dialogvip_qx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Both online channels share the openvip request with the token, the channel code and the plan
     * id; the response body is used differently per channel.
     */
    private void getWxNet() {
        OkGo.<String>post("https://garbage-api.example/index/Personal/openvip")
                .params("token", SPUtils.getToken())
                .params("status", status)
                .params("id", planId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("lj", "VIP充值返回得到的数据=" + response.body());
                        final String info = response.body();
                        if(TextUtils.equals(status,"1")){
                            Runnable r = new Runnable() {
                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(VipActivity.this);
                                    // For Alipay the raw response body is the order string; payV2
                                    // blocks until the payment finishes and returns its result
                                    // map, and true asks the SDK to show its loading view.
                                    Map<String, String> result = alipay.payV2(info, true);
                                    Log.e("pay",result.toString());
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };
                            // 必须异步调用
                            Thread payThread = new Thread(r);
                            payThread.start();
                        }else if(TextUtils.equals(status,"2")){
                            // For WeChat Pay the body is parsed into WxPayBean and its signed
                            // fields are copied into a PayReq one by one.
                            WxPayBean wxPayBean = JSON.parseObject(response.body().trim(), WxPayBean.class);
                            Log.e("mcl", wxPayBean.toString());
                            IWXAPI api = WXAPIFactory.createWXAPI(VipActivity.this, null);
                            // The app id is registered with the WeChat API before sendReq so the
                            // request can be routed to WeChat.
                            api.registerApp("YOUR_WECHAT_APP_ID");
                            PayReq req = new PayReq();
                            req.appId = wxPayBean.getAppid();
                            req.partnerId = wxPayBean.getPartnerid();
                            req.prepayId = wxPayBean.getPrepayid();
                            req.nonceStr = wxPayBean.getNoncestr();
                            req.timeStamp = wxPayBean.getTimestamp();
                            // WeChat app payment expects this fixed package value alongside the
                            // server-provided signature.
                            req.packageValue = "Sign=WXPay";
                            req.sign = wxPayBean.getSign();
                            api.sendReq(req);
                        }
                    }
                });
    }
    /**
     * Pays from the in-app balance with the same openvip request, passing status 3 as an integer;
     * success and failure both just show the server message.
     */
    private void getAccNet() {
        OkGo.<String>post("https://garbage-api.example/index/Personal/openvip")
                .params("token", SPUtils.getToken())
                .params("id", planId)
                .params("status", 3)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        AccPayBean accPayBean = JSON.parseObject(response.body().trim(), AccPayBean.class);
                        Log.e("mcl", accPayBean.toString());
                        if(accPayBean.getRecode().equals("200")){
                            Log.e("mcl",accPayBean.getRemsg());
                            Toast.makeText(VipActivity.this,accPayBean.getRemsg(),Toast.LENGTH_SHORT).show();
                        }else{
                            Log.e("mcl",accPayBean.getRemsg());
                            Toast.makeText(VipActivity.this,accPayBean.getRemsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
