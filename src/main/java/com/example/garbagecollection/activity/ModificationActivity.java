/*
 * First step of the password reset. The user types a phone number and taps the code label, which
 * requests an SMS code and starts a 60-second countdown. Pressing the button submits the phone and
 * the code for checking. On recode "200", the data field of the check reply is forwarded as the
 * "phone" extra to ModPassActivity, which uses it for the password change. During the countdown,
 * MyCountDownTimer controls the label's text and whether it can be clicked.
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

public class ModificationActivity extends BaseActivity{
    /**
     * Both fields are read as raw text at request time, with no local format or emptiness check.
     */
    private EditText et_phone, et_ver;
    private Button bt_goto;
    private TextView tv_ver;
    private RelativeLayout rl_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modification);
        initView();
        initData();
    }

    /**
     * 获取控件对象
     */
    private void initView() {
        et_phone = findViewById(R.id.et_modification_phone);
        et_ver = findViewById(R.id.et_modification_ver);
        rl_back = findViewById(R.id.rel_mod_back);
        tv_ver = findViewById(R.id.tv_mod_ver);
        bt_goto = findViewById(R.id.bt_mod_goto);
    }

    /**
     * 初始化各种数据请求
     * 设置控件监听事件，网络请求
     */
    private void initData() {
        //跳转按钮点击事件
        bt_goto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                /**
                 * 判断验证码是否正确
                 * 正确则跳转
                 * 不正确则提示验证码错误
                 */

                getPassVerNet();

            }
        });

        //返回按钮点击事件
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //计时
        MyCountDownTimer mMyCountDownTimer = new MyCountDownTimer(60000, 1000);
        //获取验证按钮点击事件
        tv_ver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                /**
                 * 验证码的获取
                 * 一分钟之后才能再次点击获取验证码
                 */

                getRegVerNet();

                // The countdown starts as soon as the request is sent, before any reply arrives
                // and whatever the reply turns out to be.
                mMyCountDownTimer.start();
            }
        });
    }

    /**
     * 根据获取到的手机号码和验证码
     * 进行网络请求
     * 返回json数据
     */
    private void getPassVerNet(){
        String phone = et_phone.getText().toString();
        String ver = et_ver.getText().toString();
        OkGo.<String>post("https://recycle-api.example/index/Xuser/check_pwd")
                .params("phone",phone)
                .params("code",ver)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().trim();
                        PassVerXBean bean = JSON.parseObject(json, PassVerXBean.class);
                        // Only recode "200" moves on; the value forwarded as the phone comes from
                        // the reply's data, not from et_phone.
                        if (bean.getRecode() .equals("200")) {
                            Intent intent = new Intent(ModificationActivity.this, ModPassActivity.class);
                            intent.putExtra("phone",bean.getData());
                            startActivity(intent);
                        }else {
                            // The server's remsg text is shown unchanged as the error message.
                            Toast.makeText(ModificationActivity.this,bean.getRemsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * 将获取到的手机号码转发并且返回验证码
     */

    private void getRegVerNet() {
        String phone = et_phone.getText().toString();
        OkGo.<String>post("https://recycle-api.example/index/Xuser/sendsms")
                .params("phone",phone)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().trim();
                        RegisterVerBean bean = JSON.parseObject(json, RegisterVerBean.class);
                        // Both branches show the server's remsg, so the result reaches the user
                        // only through that text.
                        if (bean.getRecode().equals("200")){
                            Toast.makeText(ModificationActivity.this, bean.getRemsg(), Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(ModificationActivity.this, bean.getRemsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * 倒计时类
     */
    public class MyCountDownTimer extends CountDownTimer {
        /**
         * Declared as an inner class so that its callbacks can reach tv_ver directly.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {

            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {

            // Setting clickable to false on each tick keeps the label from sending another code
            // request while the countdown runs.
            tv_ver.setClickable(false);
            tv_ver.setText(millisUntilFinished / 1000 + "秒");
        }
        @Override
        public void onFinish() {

            // When time runs out the label text changes back and the label can be clicked again.
            tv_ver.setText("重新获取");
            tv_ver.setClickable(true);
        }
    }
}
