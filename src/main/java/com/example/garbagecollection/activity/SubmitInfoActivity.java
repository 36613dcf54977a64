/*
 * Form screen that collects a name, phone number, picked region and detailed address, and posts
 * them together with a QR code image. onResume serializes the current user id into a JSON string.
 * On submit, that string is drawn as a 180 by 180 QR bitmap, saved to a file and sent as a
 * multipart field along with the stored token and the form text. The region picker writes its
 * choice into tv_site, relying on area data parsed in onCreate. A response code of "200" shows the
 * server message and closes the screen; any other code only shows the message.
 */
package com.example.garbagecollection.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.garbagecollection.MyApplicon;
import com.example.garbagecollection.R;
import com.example.garbagecollection.base.BaseActivity;
import com.example.garbagecollection.bean.SubmitInfoBean;
import com.example.garbagecollection.dialog.IsVipDialog;
import com.example.garbagecollection.util.ChooseCityUtil;
import com.example.garbagecollection.util.SPUtils;
import com.example.garbagecollection.util.SaveImageFile;
import com.example.garbagecollection.util.SoftKeyBoardUtil;
import com.example.garbagecollection.util.ZxingUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubmitInfoActivity extends BaseActivity {
    private RelativeLayout rl_back,rl_site;
    private EditText et_name,et_phone,et_address;
    private TextView tv_site;
    private Button bt_submit;
    private List<String> list=new ArrayList<>();
    private File image;
    private String isvip, jsonInfo;
    private IsVipDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_info);
        initView();
        initData();
        //解析地址
        ChooseCityUtil.parseData(this);
        dialog = new IsVipDialog(this);
    }

    private void initView() {
        et_name=findViewById(R.id.et_subinfo_name);
        et_phone=findViewById(R.id.et_subinfo_phone);
        et_address=findViewById(R.id.et_subinfo_address);
        tv_site=findViewById(R.id.tv_subinfo_site);
        rl_back=findViewById(R.id.rel_subinfo_back);
        rl_site=findViewById(R.id.rel_subinfo_site);
        bt_submit=findViewById(R.id.bt_subinfo_submit);
    }

    private void initData() {
        rl_site.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏软键盘
                SoftKeyBoardUtil.hideSoftKeyboard(SubmitInfoActivity.this);
                //显示所有的区域
                ChooseCityUtil.showPickerView(SubmitInfoActivity.this,tv_site);

            }
        });
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getsubmitNet();
            }
        });
    }

    private void getsubmitNet() {
        String name = et_name.getText().toString();
        String phone = et_phone.getText().toString();
        // The region is read from the label the picker filled, not from an input field.
        String site = tv_site.getText().toString();
        String address = et_address.getText().toString();
        //生成二维码返回bitmap
        Bitmap qrImage = ZxingUtils.createQRImage(jsonInfo, 180, 180, null);
        //转换成文件
        image = SaveImageFile.savebitmap(qrImage, SubmitInfoActivity.this);
        //回收
        qrImage.recycle();

        String url = "https://garbage.example/index/personal/apply_ewm";
        OkGo.<String>post(url)
                .params("token", SPUtils.getToken())
                .params("name",name)
                .params("phone",phone)
                .params("address",site)
                .params("addressinfo",address)
                .params("images",image)
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The body is trimmed before fastjson parses it, and recode is compared as the
                // string "200".
                SubmitInfoBean submitInfoBean = JSON.parseObject(response.body().trim(), SubmitInfoBean.class);
                if (submitInfoBean.getRecode().equals("200")){
                    Toast.makeText(SubmitInfoActivity.this,submitInfoBean.getRemsg(),Toast.LENGTH_SHORT).show();
                    // Only success closes the form; on failure the entered values stay for another
                    // try.
                    finish();
                }else {
                    Toast.makeText(SubmitInfoActivity.this,submitInfoBean.getRemsg(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //生成二维码内容
        Map<String, String> uid = new HashMap<>();
        uid.put("id", MyApplicon.user_id);
        Gson gson = new Gson();
        // Rebuilt on every resume, so the QR content follows the current MyApplicon.user_id; with
        // id "42" it would be {"id":"42"}.
        jsonInfo = gson.toJson(uid);
    }
}
