/*
 * Handles the sign-up form: it reads the phone number, SMS code, password and invite field and
 * posts them to the register endpoint. Tapping the code label posts the phone number to the SMS
 * endpoint and at once starts a 60-second countdown that blocks further taps on the label. Each
 * server reply is parsed with fastjson and its message is shown as a toast, whether the request
 * succeeded or not. The service-terms label opens ServiceActivity.
 */
package com.example.garbagecollection.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.example.garbagecollection.R;
import com.example.garbagecollection.activity.ServiceActivity;
import com.example.garbagecollection.bean.RegisterBean;
import com.example.garbagecollection.bean.RegisterVerBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class RegisterFragment extends Fragment {

    private TextView tv_vercode;
    private EditText et_phonecode;
    private EditText et_regver;
    private EditText et_pass;
    private EditText et_yaopass;
    private Button bt_reg;
    private TextView tvService;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with no parent, so the layout gets no layout params from the container.
        View view = View.inflate(getActivity(), R.layout.fragment_register, null);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        tv_vercode = view.findViewById(R.id.tv_reg_vercode);
        et_phonecode = view.findViewById(R.id.et_reg_phonecode);
        et_regver = view.findViewById(R.id.et_reg_regver);
        et_pass = view.findViewById(R.id.et_reg_pass);
        et_yaopass = view.findViewById(R.id.et_reg_yaopass);
        bt_reg = view.findViewById(R.id.bt_reg_reg);
        tvService = view.findViewById(R.id.reg_tv_service);

    }

    private void initData() {
        // One timer is built per view creation and shared by the click listener; 60000 ms in 1000
        // ms steps gives about sixty ticks.
        MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60000, 1000);
        //获取验证码
        tv_vercode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The SMS request is sent and the countdown starts in the same tap, so the timer
                // runs even if the server rejects the number.
                getRegVerNet();
                myCountDownTimer.start();
            }
        });

        //注册
        bt_reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getRegNet();
            }
        });

        //服务协议
        tvService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), ServiceActivity.class));
            }
        });

    }

    //注册信息
    private void getRegNet() {
        // All four inputs are read at tap time and sent as typed; no local checks run, so empty
        // fields reach the server and its remsg reports the problem.
        String phone = et_phonecode.getText().toString();
        String password = et_pass.getText().toString();
        String code = et_regver.getText().toString();
        // The invite field's text is sent under the parameter name "pid".
        String pid = et_yaopass.getText().toString();
        OkGo.<String>post("https://api.example/index/Xuser/register")
                .params("phone", phone)
                .params("password", password)
                .params("pid", pid)
                .params("code", code)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        //页面已离开，不再回到它
                        if (!isAdded()) {
                            return;
                        }
                        // Both branches only show remsg, so a successful registration leaves the
                        // user on this form.
                        RegisterBean registerBean = JSON.parseObject(response.body().trim(), RegisterBean.class);
                        if (registerBean.getRecode().equals("200")) {
                            Toast.makeText(getContext(), registerBean.getRemsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getContext(), registerBean.getRemsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    //注册验证码
    private void getRegVerNet() {
        // Uses the phone text as it is at tap time, so the number in the field when the code is
        // requested is the one that gets the SMS.
        String phone = et_phonecode.getText().toString();
        OkGo.<String>post("https://api.example/index/Xuser/sendsms")
                .params("phone", phone)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        //页面已离开，不再回到它
                        if (!isAdded()) {
                            return;
                        }
                        // The "200" branch and the error branch look the same to the user; each
                        // shows the server message.
                        RegisterVerBean registerVerBean = JSON.parseObject(response.body().trim(), RegisterVerBean.class);
                        if (registerVerBean.getRecode().equals("200")) {
                            Toast.makeText(getContext(), registerVerBean.getRemsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getContext(), registerVerBean.getRemsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    //倒计时
    public class MyCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive {@link #onTick(long)} callbacks.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            // Counts from the moment start() is called; onTick fires about once per interval and
            // onFinish fires at the end.
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //设置不可点击
            tv_vercode.setClickable(false);
            // Integer division truncates the remaining time, so 45300 ms shows "45秒"; the label
            // also becomes unclickable here, and that stops a second start() while the countdown
            // runs.
            tv_vercode.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            tv_vercode.setText("重新获取");
            // Restoring clickability only when the countdown ends is what lets the user ask for a
            // new code.
            tv_vercode.setClickable(true);
        }
    }

}
