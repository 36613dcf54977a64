/*
 * Sends a typed address to the server. Tapping save posts the text with the stored token; the
 * screen closes only when the server answers "200".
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
import com.example.garbagecollection.bean.AddSiteBean;
import com.example.garbagecollection.util.SPUtils;
import com.example.garbagecollection.util.SoftKeyBoardUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * 添加地址
 */
public class AddSiteActivity extends BaseActivity {
    private RelativeLayout rl_back;
    private EditText et_site;
    private Button bt_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_site);
        //初始化控件
        initView();
        //初始化数据
        initData();
    }

    private void initView() {
        // The address is read when save is tapped, not while typing.
        et_site = (EditText) findViewById(R.id.et_addsite_site);
        rl_back = (RelativeLayout) findViewById(R.id.rel_addsite_back);
        bt_save = (Button) findViewById(R.id.bt_addsite_save);

    }

    private void initData() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyBoardUtil.hideSoftKeyboard(AddSiteActivity.this);
                finish();
            }
        });
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAddsiteNet();
            }
        });
    }

    private void getAddsiteNet() {
        String add_site = et_site.getText().toString();
        // No empty-text check is made here; the text is sent exactly as entered, and any rejection
        // comes back as a server message.
        OkGo.<String>post("https://backend.example/index/Personal/add_address")
                .params("token", SPUtils.getToken())
                .params("addressinfo", add_site)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Surrounding whitespace is trimmed before parsing. Both branches show the
                        // server's remsg, but only recode "200" closes the screen.
                        AddSiteBean bean = JSON.parseObject(response.body().trim(), AddSiteBean.class);
                        if (bean.getRecode().equals("200")) {
                            Toast.makeText(AddSiteActivity.this, bean.getRemsg(), Toast.LENGTH_SHORT).show();
                            AddSiteActivity.this.finish();
                        } else {
                            Toast.makeText(AddSiteActivity.this, bean.getRemsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
