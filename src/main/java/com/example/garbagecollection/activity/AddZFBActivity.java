/*
 * Submits a payout account as a name, an account number and the same number entered a second time.
 * Tapping submit reads all three fields and posts them with the stored token. The screen closes
 * only when the server answers "200"; otherwise the server's message is shown and the user can
 * edit and try again.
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
import com.example.garbagecollection.bean.UploadZFBBean;
import com.example.garbagecollection.util.SPUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * 上传收款方式的页面
 */
public class AddZFBActivity extends BaseActivity {
    private RelativeLayout rl_back;
    private Button bt_post;
    private EditText et_name, et_number1, et_number2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_zfb);
        //初始化控件
        initView();
        //初始化数据
        initData();
    }

    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rel_addzfb_back);
        et_name = (EditText) findViewById(R.id.et_addzfb_name);
        // et_number1 and et_number2 are the account number and its repeat; they are sent as alipay
        // and re_alipay.
        et_number1 = (EditText) findViewById(R.id.et_addzfb_number);
        et_number2 = (EditText) findViewById(R.id.et_addzfb_number2);
        bt_post = (Button) findViewById(R.id.bt_addzfb_post);

    }

    private void initData() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //提交
        bt_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUplaodZFBNet();

            }
        });
    }

    private void getUplaodZFBNet() {
        String name = et_name.getText().toString();
        String number = et_number1.getText().toString();
        // The two number entries are not compared here; both are posted exactly as typed, and any
        // mismatch can only come back as a server message.
        String reNumber = et_number2.getText().toString();
        OkGo.<String>post("https://backend.example/index/Personal/addalipay")
                .params("token", SPUtils.getToken())
                .params("accountname", name)
                .params("alipay", number)
                .params("re_alipay", reNumber)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Surrounding whitespace is trimmed before parsing; any recode other than
                        // "200" keeps the screen open with the form as it was.
                        UploadZFBBean bean = JSON.parseObject(response.body().trim(), UploadZFBBean.class);
                        if (bean.getRecode().equals("200")) {
                            Toast.makeText(AddZFBActivity.this, bean.getRemsg(), Toast.LENGTH_SHORT).show();
                            AddZFBActivity.this.finish();
                        } else {
                            Toast.makeText(AddZFBActivity.this, bean.getRemsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
