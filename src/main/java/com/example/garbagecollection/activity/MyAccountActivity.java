/*
 * Account screen that shows the user's balance and links to top-up, withdrawal and adding an
 * account. The balance is fetched with the stored token each time the screen resumes. Because of
 * that, it refreshes after returning from TopupActivity or WithDrawDepositActivity without either
 * screen passing a result back. The three entries only start their activities and pass no extras.
 */
package com.example.garbagecollection.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.garbagecollection.R;
import com.example.garbagecollection.base.BaseActivity;
import com.example.garbagecollection.bean.UserInfoBean;
import com.example.garbagecollection.util.SPUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class MyAccountActivity extends BaseActivity {

    private RelativeLayout rl_back, rl_acc,rl_topup,rl_deposit;
    /**
     * Holds the balance text; it is written only by the userinfo reply.
     */
    private TextView tv_money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        initView();
        // initView must run first, because initData attaches listeners to the views it looks up.
        initData();
    }

    private void initView() {
        tv_money = findViewById(R.id.tv_myacc_monet);
        rl_acc = findViewById(R.id.rel_account_acc);
        rl_back = findViewById(R.id.rel_account_back);
        rl_topup = findViewById(R.id.rel_myacc_topup);
        rl_deposit = findViewById(R.id.rel_myacc_deposit);
    }

    private void initData() {

        //返回按钮设置监听事件
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //充值按钮点击事件
        rl_topup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyAccountActivity.this, TopupActivity.class));
            }
        });

        //提现按钮点击事件
        rl_deposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyAccountActivity.this, WithDrawDepositActivity.class));
            }
        });

        //添加账号点击事件
        rl_acc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyAccountActivity.this, AddAccoundActivity.class));
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means each return to this screen costs one request.
        getUserinfoNet();
    }

    private void getUserinfoNet() {
        // Only the stored token is sent; the reply is parsed by fastjson into a UserInfoBean.
        OkGo.<String>post("https://recycle-api.example/index/Personal/userinfo")
                .params("token", SPUtils.getToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().trim();
                        UserInfoBean bean = JSON.parseObject(json, UserInfoBean.class);
                        // Logs the data object at error level before recode is checked, so it is
                        // logged whether or not the call succeeded.
                        Log.e("MyAccountActivity", "获取账号余额" + bean.getData());
                        if (bean.getRecode().equals("200")){
                            // The balance is placed into the view exactly as getBalance returns
                            // it, with no formatting here.
                            tv_money.setText(bean.getData().getBalance());
                        }else {
                            // On failure the server's remsg is shown, and the previously displayed
                            // balance text stays as it was.
                            Toast.makeText(MyAccountActivity.this, bean.getRemsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

}
