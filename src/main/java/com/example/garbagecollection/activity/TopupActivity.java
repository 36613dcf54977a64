/*
 * Lets the user choose a top-up amount and a payment method, asks the server for a payment order,
 * and hands that order to the Alipay or WeChat SDK. onCreate binds the views in initView, which
 * sets the starting look (5 tile highlighted, Alipay row marked). It then wires the listeners in
 * initData, so initView must run first or the listeners would be set on null fields. The amount
 * tiles write into money and the method rows write into state. The pay button settles money from
 * whichever amount view is visible and calls getWxNet, whose success callback branches on state to
 * start the matching SDK, with Alipay results posted back to mHandler.
 */
package com.example.garbagecollection.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.example.garbagecollection.R;
import com.example.garbagecollection.base.BaseActivity;
import com.example.garbagecollection.bean.PayResult;
import com.example.garbagecollection.bean.WxPayBean;
import com.example.garbagecollection.util.Constant;
import com.example.garbagecollection.util.SPUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class TopupActivity extends BaseActivity {

    /**
     * Each payment row has two indicator images and only one of each pair is visible at a time;
     * initView and the row listeners always swap both pairs together.
     */
    private ImageView img_zhb_wxz, img_zhb_xz, img_wx_wxz, img_wx_xz;
    private RelativeLayout rl_backButton, rl_wx, rl_zfb;
    private TextView tv_money;
    private LinearLayout ll_5, ll_10, ll_30, ll_50, ll_100, ll_cus;
    private EditText et_money;
    private Button bt_pay;
    /**
     * Payment method sent to the server and used to pick the SDK: 1 for Alipay, 2 for WeChat. It
     * starts at 1 to match the Alipay indicator shown by initView.
     */
    private int state = 1;
    /**
     * Amount posted as a string; it is null until a fixed tile or the pay button sets it, and
     * every pay tap overwrites it from the visible amount view.
     */
    private String money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topup);
        initView();
        initData();
    }

    private void initView() {
        bt_pay = (Button) findViewById(R.id.bt_top_pay);
        img_zhb_wxz = (ImageView) findViewById(R.id.image_top_zfb_wxz);
        img_zhb_xz = (ImageView) findViewById(R.id.image_top_zfb_xz);
        img_wx_wxz = (ImageView) findViewById(R.id.img_top_wx_wxz);
        img_wx_xz = (ImageView) findViewById(R.id.img_top_wx_xz);
        rl_wx = (RelativeLayout) findViewById(R.id.rel_top_wx);
        rl_zfb = (RelativeLayout) findViewById(R.id.rel_top_zfb);
        rl_backButton = (RelativeLayout) findViewById(R.id.rel_topup_back);
        ll_5 = (LinearLayout) findViewById(R.id.line_topup_5);
        ll_10 = (LinearLayout) findViewById(R.id.line_topup_10);
        ll_30 = (LinearLayout) findViewById(R.id.line_topup_30);
        ll_50 = (LinearLayout) findViewById(R.id.line_topup_50);
        ll_100 = (LinearLayout) findViewById(R.id.line_topup_100);
        ll_cus = (LinearLayout) findViewById(R.id.line_topup_cus);
        tv_money = (TextView) findViewById(R.id.tv_topup_money);
        et_money = (EditText) findViewById(R.id.et_topup_money);
        // The custom-amount field starts hidden, so tv_money is the amount source until the custom
        // tile is chosen.
        et_money.setVisibility(View.GONE);
        // The 5 tile starts with the selected background and every other tile with the unselected
        // one, although money itself is still null at this point.
        ll_5.setBackgroundResource(R.mipmap.xingzhuang_xuanzhong_cz);
        ll_10.setBackgroundResource(R.mipmap.xingzhuang_weixuanzhong_cz);
        ll_30.setBackgroundResource(R.mipmap.xingzhuang_weixuanzhong_cz);
        ll_50.setBackgroundResource(R.mipmap.xingzhuang_weixuanzhong_cz);
        ll_100.setBackgroundResource(R.mipmap.xingzhuang_weixuanzhong_cz);
        ll_cus.setBackgroundResource(R.mipmap.xingzhuang_weixuanzhong_cz);
        img_zhb_xz.setVisibility(View.VISIBLE);
        img_zhb_wxz.setVisibility(View.GONE);
        img_wx_wxz.setVisibility(View.VISIBLE);
        img_wx_xz.setVisibility(View.GONE);
    }

    private void initData() {
        // Hiding the Alipay row does not change state, which stays 1 until the WeChat row is
        // tapped, so a pay tap without choosing WeChat still sends state 1.
        if (Constant.isSwitch) {
            //true则进行显示支付宝支付
            rl_zfb.setVisibility(View.VISIBLE);
        } else {
            //false则不显示支付宝支付
            rl_zfb.setVisibility(View.GONE);
        }

        rl_backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Every fixed tile follows the same steps: store its amount, show it in tv_money, hide the
        // custom field, and give only the tapped tile the selected background. Adding a tile means
        // resetting its background in all the other listeners too.
        ll_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                money = "5";
                tv_money.setText(money);
                et_money.setVisibility(View.GONE);
                tv_money.setVisibility(View.VISIBLE);
                ll_5.setBackgroundResource(R.mipmap.xingzhuang_xuanzhong_cz);
                ll_10.setBackgroundResource(R.mipmap.xingzhuang_weixuanzhong_cz);
                ll_30.setBackgroundResource(R.mipmap.xingzhuang_weixuanzhong_cz);
                ll_50.setBackgroundResource(R.mipmap.xingzhuang_weixuanzhong_cz);
                ll_100.setBackgroundResource(R.mipmap.xingzhuang_weixuanzhong_cz);
                ll_cus.setBackgroundResource(R.mipmap.xingzhuang_weixuanzhong_cz);
            }
        });
        ll_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                money = "10";
                tv_money.setText(money);
                et_money.setVisibility(View.GONE);
                tv_money.setVisibility(View.VISIBLE);
                ll_10.setBackgroundResource(R.mipmap.xingzhuang_xuanzhong_cz);
                ll_5.setBackgroundResource(R.mipmap.xingzhuang_weixuanzhong_cz);
                ll_30.setBackgroundResource(R.mipmap.xingzhuang_weixuanzhong_cz);
                ll_50.setBackgroundResource(R.mipmap.xingzhuang_weixuanzhong_cz);
                ll_100.setBackgroundResource(R.mipmap.xingzhuang_weixuanzhong_cz);
                ll_cus.setBackgroundResource(R.mipmap.xingzhuang_weixuanzhong_cz);
            }
        });
        ll_30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                money = "30";
                tv_money.setText(money);
                et_money.setVisibility(View.GONE);
                tv_money.setVisibility(View.VISIBLE);
                ll_30.setBackgroundResource(R.mipmap.xingzhuang_xuanzhong_cz);
                ll_5.setBackgroundResource(R.mipmap.xingzhuang_weixuanzhong_cz);
                ll_10.setBackgroundResource(R.mipmap.xingzhuang_weixuanzhong_cz);
                ll_50.setBackgroundResource(R.mipmap.xingzhuang_weixuanzhong_cz);
                ll_100.setBackgroundResource(R.mipmap.xingzhuang_weixuanzhong_cz);
                ll_cus.setBackgroundResource(R.mipmap.xingzhuang_weixuanzhong_cz);
            }
        });
        ll_50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                money = "50";
                tv_money.setText(money);
                et_money.setVisibility(View.GONE);
                tv_money.setVisibility(View.VISIBLE);
                ll_50.setBackgroundResource(R.mipmap.xingzhuang_xuanzhong_cz);
                ll_5.setBackgroundResource(R.mipmap.xingzhuang_weixuanzhong_cz);
                ll_10.setBackgroundResource(R.mipmap.xingzhuang_weixuanzhong_cz);
                ll_30.setBackgroundResource(R.mipmap.xingzhuang_weixuanzhong_cz);
                ll_100.setBackgroundResource(R.mipmap.xingzhuang_weixuanzhong_cz);
                ll_cus.setBackgroundResource(R.mipmap.xingzhuang_weixuanzhong_cz);
            }
        });
        ll_100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                money = "100";
                tv_money.setText(money);
                et_money.setVisibility(View.GONE);
                tv_money.setVisibility(View.VISIBLE);
                ll_100.setBackgroundResource(R.mipmap.xingzhuang_xuanzhong_cz);
                ll_5.setBackgroundResource(R.mipmap.xingzhuang_weixuanzhong_cz);
                ll_10.setBackgroundResource(R.mipmap.xingzhuang_weixuanzhong_cz);
                ll_30.setBackgroundResource(R.mipmap.xingzhuang_weixuanzhong_cz);
                ll_50.setBackgroundResource(R.mipmap.xingzhuang_weixuanzhong_cz);
                ll_cus.setBackgroundResource(R.mipmap.xingzhuang_weixuanzhong_cz);
            }
        });
        // The custom tile leaves money unchanged; the typed amount is read from et_money only when
        // pay is pressed, because et_money is then the visible view.
        ll_cus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_money.setVisibility(View.GONE);
                et_money.setVisibility(View.VISIBLE);
                ll_cus.setBackgroundResource(R.mipmap.xingzhuang_xuanzhong_cz);
                ll_5.setBackgroundResource(R.mipmap.xingzhuang_weixuanzhong_cz);
                ll_10.setBackgroundResource(R.mipmap.xingzhuang_weixuanzhong_cz);
                ll_30.setBackgroundResource(R.mipmap.xingzhuang_weixuanzhong_cz);
                ll_50.setBackgroundResource(R.mipmap.xingzhuang_weixuanzhong_cz);
                ll_100.setBackgroundResource(R.mipmap.xingzhuang_weixuanzhong_cz);
            }
        });


        // Choosing a method only flips state and the four indicator images; no request is made
        // until pay is tapped.
        rl_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                state = 1;
                img_zhb_xz.setVisibility(View.VISIBLE);
                img_zhb_wxz.setVisibility(View.GONE);
                img_wx_wxz.setVisibility(View.VISIBLE);
                img_wx_xz.setVisibility(View.GONE);
            }
        });
        rl_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                state = 2;
                img_wx_xz.setVisibility(View.VISIBLE);
                img_wx_wxz.setVisibility(View.GONE);
                img_zhb_wxz.setVisibility(View.VISIBLE);
                img_zhb_xz.setVisibility(View.GONE);
            }
        });

        bt_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listeners keep exactly one of tv_money and et_money visible, so one of these
                // checks supplies the amount. Before any tile is tapped, the text is whatever
                // tv_money holds from the layout.
                if (tv_money.getVisibility() == View.VISIBLE) {
                    money = tv_money.getText().toString();
                }
                if (et_money.getVisibility() == View.VISIBLE) {
                    money = et_money.getText().toString();
                }
                // If the custom field is visible but empty, money is an empty string and is still
                // posted.
                getWxNet();
            }
        });
    }

    /**
     * Created on the main thread, so the Alipay result sent from the pay thread is handled back on
     * the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The Alipay result is wrapped but not evaluated further
            new PayResult((Map<String, String>) msg.obj);
        }
    };
    /**
     * SDK_PAY_FLAG is the value put into msg.what for Alipay results; handleMessage does not check
     * it.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Posts the saved token, the chosen method and the amount. The body is treated as an Alipay
     * order string when state is 1 and as WeChat payment JSON when state is 2; any other value
     * does nothing. Only onSuccess is overridden, so a failed request gives no feedback.
     */
    private void getWxNet() {
        Log.e("lj", "money =" + money);
        OkGo.<String>post("https://pay.example/index/Personal/recharge").
                params("token", SPUtils.getToken()).
                params("state", state).
                params("amount", money)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(final Response<String> response) {
                        Log.e("lj", "充值=返回得到的数据=" + response.body());
                        // state is read when the response arrives, not when the request was sent,
                        // so the branch follows whatever method is selected at that moment.
                        if (state == 1) {
                            // PayTask.payV2 blocks while the Alipay screen is open, so it runs on
                            // its own thread and passes the result through mHandler instead of
                            // touching views.
                            final Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(TopupActivity.this);
                                    // The whole response body is used as the order string; true
                                    // asks the SDK to show its loading indicator.
                                    Map<String, String> result = alipay.payV2(response.body(), true);
                                    Log.e("pay", result.toString());
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        } else if (state == 2) {
                            // The body is trimmed before parsing, and the bean's fields fill the
                            // PayReq, which must match what the server signed.
                            WxPayBean wxPayBean = JSON.parseObject(response.body().trim(), WxPayBean.class);
                            IWXAPI api = WXAPIFactory.createWXAPI(TopupActivity.this, null);
                            api.registerApp("YOUR_WECHAT_APP_ID");
                            PayReq request = new PayReq();
                            request.appId = wxPayBean.getAppid();
                            request.partnerId = wxPayBean.getPartnerid();
                            request.prepayId = wxPayBean.getPrepayid();
                            request.nonceStr = wxPayBean.getNoncestr();
                            request.timeStamp = wxPayBean.getTimestamp();
                            // The WeChat SDK expects this fixed package value for app payments, so
                            // it is not taken from the response.
                            request.packageValue = "Sign=WXPay";
                            request.sign = wxPayBean.getSign();
                            // sendReq only passes the request to the WeChat app; the payment
                            // outcome is not delivered to this method.
                            api.sendReq(request);
                        }
                    }
                });
    }


}
