package com.example.garbagecollection.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.garbagecollection.R;
import com.example.garbagecollection.base.BaseActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zzhoujay.richtext.RichText;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户服务协议（注册页打开）
 */
public class ServiceActivity extends BaseActivity {

    private TextView showTitle;
    private ImageView imgBack;
    private TextView showContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //和关于我们的协议页面共用布局
        setContentView(R.layout.activity_my_about_show);
        initView();
        initData();
    }

    private void initView() {
        showTitle = findViewById(R.id.show_title);
        imgBack = findViewById(R.id.show_back);
        showContent = findViewById(R.id.show_content);
        showTitle.setText(getString(R.string.about_user_agreement));
    }

    private void initData() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getServiceNet();
    }

    //获取用户服务协议，status=2
    private void getServiceNet() {
        OkGo.<String>post("http://recycle-api.example/index/xuser/xieyi")
                .tag(this)
                .params("status", "2")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body();
                        if (json.contains("200")) {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                String content = jsonObject.getJSONObject("data").getString("content");
                                RichText.from(content).into(showContent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
}
