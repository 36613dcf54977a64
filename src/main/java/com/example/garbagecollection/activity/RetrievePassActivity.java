/*
 * First step of password recovery. The user enters a phone number and requests an SMS code through
 * the sendsms endpoint, then submits the phone and code to check_pwd. A "200" reply opens
 * NewPassActivity with the reply's data as the "phone" extra; other replies show the server
 * message. A 60-second countdown locks the code button, shows the seconds left, and re-enables the
 * button at the end.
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
import com.lzy.okgo.request.PostRequest;

public class RetrievePassActivity extends BaseActivity {

    private EditText et_phone, et_ver;
    private TextView tv_vercoed;
    private RelativeLayout rel_back;
    private Button bt_next;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_retrieve_pass);

        initView();

        initData();

    }

    private void initView() {

        et_phone = (EditText) findViewById(R.id.et_retrieve_phone);

        et_ver = (EditText) findViewById(R.id.et_retrieve_ver);

        rel_back = (RelativeLayout) findViewById(R.id.rel_retpass_back);

        bt_next = (Button) findViewById(R.id.bt_netxstep);

        tv_vercoed = (TextView) findViewById(R.id.tv_retpass_vercord);
    }

    private void initData() {

        rel_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPassVerNet();
            }
        });

        // One timer per activity, shared by every click on the code label: 60000 ms in total,
        // ticking every 1000 ms.
        final MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60000, 1000);

        tv_vercoed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown starts before the SMS request is sent and runs whatever the reply
                // is.
                myCountDownTimer.start();
                getRegVerNet();
            }
        });
    }

    private void getPassVerNet() {

        // Both fields are sent as typed; there is no local check for empty input.
        String phone = et_phone.getText().toString();
        String code = et_ver.getText().toString();
        PostRequest request = OkGo.<String>post("https://garbage-api.example/index/Xuser/check_pwd")
                .params("phone", phone)
                .params("code", code);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                String body = response.body().trim();
                PassVerXBean passVerXBean = JSON.parseObject(body, PassVerXBean.class);
                if (passVerXBean.getRecode().equals("200")) {
                    Intent intent = new Intent(RetrievePassActivity.this, NewPassActivity.class);
                    // The extra comes from the reply's data, not the typed phone; this screen is
                    // not finished, so back from NewPassActivity returns here.
                    intent.putExtra("phone", passVerXBean.getData());
                    startActivity(intent);

                } else {
                    Toast.makeText(RetrievePassActivity.this, passVerXBean.getRemsg(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void getRegVerNet() {
        String phone = et_phone.getText().toString();

        PostRequest request = OkGo.<String>post("https://garbage-api.example/index/Xuser/sendsms")
                .params("phone", phone);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body().trim();
                RegisterVerBean regVerBean = JSON.parseObject(body, RegisterVerBean.class);
                // Both branches show remsg, so the user sees the server's text whether or not the
                // SMS was sent.
                if (regVerBean.getRecode().equals("200")) {
                    Toast.makeText(RetrievePassActivity.this, regVerBean.getRemsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(RetrievePassActivity.this, regVerBean.getRemsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 倒计时类
     */
    public class MyCountDownTimer extends CountDownTimer {

        /**
         * millisInFuture is the total length and countDownInterval the spacing between ticks, both
         * in milliseconds.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }


        //计时过程中每次间隔调用，显示剩余秒数
        @Override
        public void onTick(long millisUntilFinished) {

            // Blocking clicks on each tick stops the shared timer from being restarted while it
            // runs.
            tv_vercoed.setClickable(false);
            // Integer division truncates the remaining time, e.g. 59400 ms left shows "59秒".
            tv_vercoed.setText(millisUntilFinished / 1000 + "秒");

        }

        //计时结束时调用
        @Override
        public void onFinish() {
            // Resets the label and makes it clickable again so a new code can be requested.
            tv_vercoed.setText("重新获取");
            tv_vercoed.setClickable(true);
        }
    }
}
