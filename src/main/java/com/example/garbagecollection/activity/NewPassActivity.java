/*
 * Lets the user set a new password for the account identified by the phone extra. The OK button
 * calls getNewPassNet, which posts the phone and both password fields exactly as typed, without a
 * token. A 200 recode shows the ModifyDialog built in initData, and any other code shows the
 * server's message as a toast.
 */
package com.example.garbagecollection.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.garbagecollection.R;
import com.example.garbagecollection.base.BaseActivity;
import com.example.garbagecollection.bean.NewPassBean;
import com.example.garbagecollection.dialog.ModifyDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * 输入新密码
 */
public class NewPassActivity extends BaseActivity {


    private EditText et_pass;
    private EditText et_newPass;
    private RelativeLayout rel_back;
    private Button bt_ok;
    /**
     * Created once in initData and shown only after the server accepts the change.
     */
    private ModifyDialog modifyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_pass);
        initView();
        initData();

    }

    private void initView() {
        rel_back = findViewById(R.id.rel_newpass_back);
        bt_ok = findViewById(R.id.bt_newpass_ok);
        et_pass = findViewById(R.id.et_new_pass);
        et_newPass = findViewById(R.id.et_new_newpass);
    }

    private void initData() {
        rel_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Built before the OK listener is set, so it exists by the time any response arrives.
        modifyDialog = new ModifyDialog(this);

        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNewPassNet();
            }
        });


    }

    private void getNewPassNet() {
        // Read on each tap; getStringExtra yields null if the launching screen did not supply
        // phone.
        String phone = getIntent().getStringExtra("phone");
        String password = et_pass.getText().toString();
        // The second field is sent as repassword; both entries go to the server unchanged.
        String repassword = et_newPass.getText().toString();
        OkGo.<String>post("https://recycle-api.example/index/Xuser/edit_pwd")
                .params("password", password)
                .params("repassword", repassword)
                .params("phone", phone)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        NewPassBean newPassBean = JSON.parseObject(response.body().trim(), NewPassBean.class);
                        if (newPassBean.getRecode().equals("200")) {
                            modifyDialog.show();
                        } else {
                            // Any recode other than 200 leaves the screen open and shows the
                            // server's explanation.
                            Toast.makeText(NewPassActivity.this, newPassBean.getRemsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


}
