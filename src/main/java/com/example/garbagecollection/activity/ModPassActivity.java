/*
 * Last step of the password reset. It takes the phone number passed in the "phone" extra and sends
 * it with the two typed passwords as password and repassword. On recode "200" it shows the
 * server's message and opens LoginActivity. Any other code only shows the server's message and
 * leaves the screen open for another try.
 */
package com.example.garbagecollection.activity;

import android.content.Intent;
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
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class ModPassActivity extends BaseActivity {

    private RelativeLayout rl_back;
    /**
     * The two entries are neither compared nor checked for emptiness here; both are sent exactly
     * as typed.
     */
    private EditText et_pass,et_pass2;
    private Button bt_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mod_pass);
        initView();
        initData();
    }

    /**
     * 获取控件对象
     */
    private void initView(){
        rl_back = findViewById(R.id.rel_modpass_back);
        bt_ok = findViewById(R.id.bt_modpass_ok);
        et_pass = findViewById(R.id.et_mod_newpass);
        et_pass2 = findViewById(R.id.et_mod_newpass2);
    }

    /**
     * 初始化各种数据请求
     * 设置控件监听事件，网络请求
     */
    private void initData(){

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends a new request; the button is not disabled while a reply is
                // pending.
                getNewPassNet();
            }
        });
    }


    /**
     * 网络请求
     * 请求获取新密码接口
     */
    private void getNewPassNet() {
        // This is the value ModificationActivity puts in the "phone" extra; getStringExtra gives
        // null if the activity was started without it.
        String phone = getIntent().getStringExtra("phone");
        String pass = et_pass.getText().toString();
        String pass2 = et_pass2.getText().toString();
        OkGo.<String>post("https://recycle-api.example/index/Xuser/edit_pwd")
                .params("password",pass)
                .params("repassword",pass2)
                .params("phone",phone)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The trimmed body is parsed by fastjson into a NewPassBean, and recode is
                        // compared as the string "200".
                        String json = response.body().trim();
                        NewPassBean bean = JSON.parseObject(json, NewPassBean.class);
                        if (bean.getRecode().equals("200")) {
                            Toast.makeText(ModPassActivity.this, bean.getRemsg(), Toast.LENGTH_SHORT).show();
                            // LoginActivity is started without calling finish, so this screen
                            // remains on the back stack beneath it.
                            startActivity(new Intent(ModPassActivity.this, LoginActivity.class));
                        } else
                            Toast.makeText(ModPassActivity.this, bean.getRemsg(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
