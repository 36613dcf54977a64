/*
 * SMS-code login screen. Tapping the code label posts the phone number to the send endpoint and
 * starts a 60-second countdown. The countdown keeps the label unclickable and shows the seconds
 * left, then restores it. The login button posts a fixed type of 3 with the phone and code. A
 * response code of "200" saves the returned token and opens the main screen; otherwise the server
 * message is shown.
 */
package com.example.garbagecollection.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.garbagecollection.MainActivity;
import com.example.garbagecollection.R;
import com.example.garbagecollection.base.BaseActivity;
import com.example.garbagecollection.bean.RegisterVerBean;
import com.example.garbagecollection.bean.TextLogBean;
import com.example.garbagecollection.util.SPUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class TextLoginActivity extends BaseActivity {
    private RelativeLayout rel_back;
    private Button bt_login;
    private TextView tv_vercode;
    private EditText et_phone,et_ver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_login);
        initView();
        initData();

    }

    private void initView() {
        rel_back=findViewById(R.id.rel_textlogin_back);
        bt_login=findViewById(R.id.bt_login);
        tv_vercode=findViewById(R.id.tv_textlog_vercode);
        et_phone=findViewById(R.id.et_text_phone);
        et_ver=findViewById(R.id.et_text_ver);
    }

    private void initData() {
        rel_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTextloginNet();
            }
        });

        // One timer for the screen's lifetime: 60000 ms in 1000 ms steps, so about sixty ticks
        // before onFinish.
        final MyCountDownTimer myCountDownTimer=new MyCountDownTimer(60000,1000);
        tv_vercode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is asynchronous, so the countdown starts at once whether or not the
                // code is actually sent.
                getRegVerNet();
                myCountDownTimer.start();
            }
        });
    }

    //获取验证码
    private void getRegVerNet() {
        String tel = et_phone.getText().toString();
        String url = "https://garbage.example/index/Xuser/sendsms";
        OkGo.<String>post(url).params("phone",tel).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                RegisterVerBean regVerBean = JSON.parseObject(response.body().trim(), RegisterVerBean.class);

                // Both branches show the server's remsg, so success and failure differ only in
                // that text.
                if (regVerBean.getRecode().equals("200")){               //獲取数据成功
                    Toast.makeText(TextLoginActivity.this, regVerBean.getRemsg(), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(TextLoginActivity.this, regVerBean.getRemsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void getTextloginNet() {
        String mobile = et_phone.getText().toString();
        String code = et_ver.getText().toString();
        String url = "https://garbage.example/index/Xuser/login";
        OkGo.<String>post(url)
                .params("type",3)
                .params("phone",mobile)
                .params("code",code)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        TextLogBean textLoginBean = JSON.parseObject(response.body().trim(), TextLogBean.class);
                        if (textLoginBean.getRecode().equals("200")){
                            // A non-empty saved token makes SplashActivity go straight to the main
                            // screen on later launches.
                            SPUtils.saveToken(textLoginBean.getData().getToken());
                            startActivity(new Intent(TextLoginActivity.this, MainActivity.class));
                        }else {
                            Toast.makeText(TextLoginActivity.this,textLoginBean.getRemsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    //倒计时
    public class MyCountDownTimer extends CountDownTimer {
        /**
         * Inner, non-static class so the ticks can update tv_vercode directly.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        //每隔countDownInterval时间会执行
        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling clicks on every tick blocks another code request while counting down.
            tv_vercode.setClickable(false);
            // Integer division truncates, so 59400 ms left shows "59秒".
            tv_vercode.setText(millisUntilFinished/1000+"秒");
        }

        //结束时执行的方法
        @Override
        public void onFinish() {
            tv_vercode.setText("重新获取");
            // Clicks come back only here, once the full 60 seconds have run out.
            tv_vercode.setClickable(true);
        }
    }
}
