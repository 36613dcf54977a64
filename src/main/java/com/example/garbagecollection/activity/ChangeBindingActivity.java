/*
 * Second step of changing the bound phone: the user enters a phone number and an SMS code. Tapping
 * the code label posts the phone to `sendsms` and starts a 60-second countdown that locks the
 * label. Confirming posts phone and code to `check_pwd`; on "200" the returned `data` goes to
 * `ConfirmChangeActivity` as the "phone" extra and this screen finishes.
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
import com.example.garbagecollection.R;
import com.example.garbagecollection.base.BaseActivity;
import com.example.garbagecollection.bean.PassVerXBean;
import com.example.garbagecollection.bean.RegisterVerBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class ChangeBindingActivity extends BaseActivity {

    private RelativeLayout rl_back;
    private Button bt_ok;
    private EditText et_phone, et_ver;
    private TextView tv_ver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_binding);

        initView();
        initData();

    }

    private void initView() {
        rl_back = findViewById(R.id.rel_changebinding_back);
        tv_ver = findViewById(R.id.tv_changebinding_ver);
        bt_ok = findViewById(R.id.bt_changebinding_goto);
        et_phone = findViewById(R.id.et_changebing_phone);
        et_ver = findViewById(R.id.et_changebing_ver);

    }

    private void initData() {
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPassVerNet();
            }
        });
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // One timer instance is built per `initData` call: 60000 ms total with a tick every 1000
        // ms, so about sixty ticks before `onFinish`.
        MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60000, 1000);
        tv_ver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SMS request and the countdown both start at once, without waiting for the
                // response or checking the phone field.
                getRegVerNet();
                myCountDownTimer.start();
            }
        });


    }

    private void getPassVerNet() {
        String phone = et_phone.getText().toString();
        String code = et_ver.getText().toString();
        String url = "https://garbage-sorting.example/index/Xuser/check_pwd";
        OkGo.<String>post(url)
                .params("phone", phone)
                .params("code", code)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        PassVerXBean verXBean = JSON.parseObject(response.body().trim(), PassVerXBean.class);
                        // On any code other than "200" the user stays here and sees the server's
                        // `remsg`.
                        if (verXBean.getRecode().equals("200")) {
                            Intent intent = new Intent(ChangeBindingActivity.this, ConfirmChangeActivity.class);
                            // Whatever `getData()` returns is forwarded unchanged as the "phone"
                            // extra.
                            intent.putExtra("phone",verXBean.getData());
                            startActivity(intent);
                            finish();
                        } else
                            Toast.makeText(ChangeBindingActivity.this, verXBean.getRemsg(), Toast.LENGTH_SHORT).show();

                    }
                });
    }

    private void getRegVerNet() {
        String url = "https://garbage-sorting.example/index/Xuser/sendsms";
        String phone = et_phone.getText().toString();
        OkGo.<String>post(url)
                .params("phone", phone)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        RegisterVerBean verBean = JSON.parseObject(response.body(), RegisterVerBean.class);
                        // Both branches show the server's `remsg`, so success and failure differ
                        // only in the text the server sends.
                        if (verBean.getRecode().equals("200")) {
                            Toast.makeText(ChangeBindingActivity.this, verBean.getRemsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ChangeBindingActivity.this, verBean.getRemsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    public class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Each tick keeps the label unclickable and shows whole seconds left; integer division
            // truncates, so 59999 ms remaining displays as "59".
            tv_ver.setClickable(false);
            tv_ver.setText(l / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // Restores the label text and makes it clickable again so another code can be
            // requested.
            tv_ver.setText("重新获取");
            tv_ver.setClickable(true);
        }
    }
}
