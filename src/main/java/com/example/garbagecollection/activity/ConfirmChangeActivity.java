/*
 * Sends the two phone numbers typed by the user to the edit_phone endpoint with the stored token.
 * On success it opens PersonalDataActivity and closes itself; otherwise it shows the server
 * message and stays open.
 */
package com.example.garbagecollection.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.garbagecollection.R;
import com.example.garbagecollection.base.BaseActivity;
import com.example.garbagecollection.bean.ChangePhoneBean;
import com.example.garbagecollection.util.SPUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**确认修改手机号界面
 *
 */
public class ConfirmChangeActivity extends BaseActivity {
    private RelativeLayout rl_back;
    private Button bt_ok;
    /**
     * The new number and its repeat entry; both are sent to the server.
     */
    private EditText et_phone,et_phone2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_change);
        initView();
        initData();
    }

    private void initView() {
        rl_back = findViewById(R.id.rel_conchange_back);
        bt_ok = findViewById(R.id.bt_conchange_ok);
        et_phone = findViewById(R.id.et_confirm_phonne);
        et_phone2 = findViewById(R.id.et_confirm_phonne2);

    }

    private void initData() {

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The app checks nothing itself: whatever both fields hold is sent, and the
                // server's recode decides the outcome.
                getChangePhoneNet();
            }
        });

    }

    /**
     * 修改手机号
     */
    private void getChangePhoneNet() {
        String phone = et_phone.getText().toString();
        String rePhone = et_phone2.getText().toString();
        // The stored login token identifies whose phone number changes.
        OkGo.<String>post("https://recycle.example/index/Personal/edit_phone")
                .params("token", SPUtils.getToken())
                .params("phone", phone)
                .params("rephone", rePhone)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ChangePhoneBean changePhoneBean = JSON.parseObject(response.body().trim(), ChangePhoneBean.class);
                        // On "200" the personal data screen is opened and this one is closed, so
                        // Back does not return here; any other code leaves the fields filled for
                        // correction.
                        if (changePhoneBean.getRecode().equals("200")) {
                            Log.e("phone", changePhoneBean.toString());
                            Toast.makeText(ConfirmChangeActivity.this, changePhoneBean.getRemsg(), Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(ConfirmChangeActivity.this,PersonalDataActivity.class));
                            finish();
                        } else {
                            Toast.makeText(ConfirmChangeActivity.this, changePhoneBean.getRemsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
