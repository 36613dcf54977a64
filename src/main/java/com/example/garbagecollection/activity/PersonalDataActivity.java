/*
 * Shows the user's profile and opens the screens that edit each part of it. Each onResume posts
 * the stored token to the userinfo endpoint and fills the nickname, phone, id and avatar from the
 * reply. It also keeps the avatar URL for the head-portrait screen and a JSON string holding the
 * user id for the QR code dialog. The rows open NickNameActivity, ModificationActivity,
 * BindingPhoneNumberActivity and HeadPortraitActivity. The QR row opens a centered dialog that
 * renders that JSON as a QR image.
 */
package com.example.garbagecollection.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.example.garbagecollection.R;
import com.example.garbagecollection.base.BaseActivity;
import com.example.garbagecollection.bean.UserInfoBean;
import com.example.garbagecollection.dialog.QRCodeDialog;
import com.example.garbagecollection.util.SPUtils;
import com.example.garbagecollection.util.ZxingUtils;
import com.example.garbagecollection.view.RoundImageView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.Map;

public class PersonalDataActivity extends BaseActivity {

    private RelativeLayout rl_head, rl_nickname, rl_qrcode, rl_modpass, rl_phone, rl_back;
    private TextView tv_nickname, tv_phone, tv_id;
    private RoundImageView roundImageView;
    private String mImgUrl, userId, jsonInfo, qrPath, userName;
    private QRCodeDialog dialog;
    public PersonalDataActivity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_personal_data);

        initView();

        initData();

        // Set at the end of onCreate; it is read only by the QR dialog, which opens from a click
        // after onCreate has returned.
        mActivity = PersonalDataActivity.this;
    }

    private void initView() {

        tv_phone = (TextView) findViewById(R.id.tv_personal_phone);
        tv_id = (TextView) findViewById(R.id.tv_personal_id);
        roundImageView = (RoundImageView) findViewById(R.id.rimg_personal);
        rl_head = (RelativeLayout) findViewById(R.id.rel_personal_head);
        rl_back = (RelativeLayout) findViewById(R.id.rel_personnal_back);
        rl_nickname = (RelativeLayout) findViewById(R.id.rel_personal_nickname);
        tv_nickname = (TextView) findViewById(R.id.tv_personal_name);
        rl_modpass = (RelativeLayout) findViewById(R.id.rel_personal_modpass);
        rl_phone = (RelativeLayout) findViewById(R.id.rel_personal_phone);
        rl_qrcode = (RelativeLayout) findViewById(R.id.rel_personal_qrcode);

    }

    private void initData() {

        // A name passed back by NickNameActivity after a save is shown at once; the userinfo reply
        // requested in onResume later overwrites it with the server's nickname.
        String nickName = getIntent().getStringExtra("name");
        if (nickName != null) {
            tv_nickname.setText(nickName);
        }

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(PersonalDataActivity.this, NickNameActivity.class));
            }
        });
        rl_modpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PersonalDataActivity.this, ModificationActivity.class));
            }
        });
        rl_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(PersonalDataActivity.this, BindingPhoneNumberActivity.class);
                // Passes the phone currently shown as the old number; before the first userinfo
                // reply this is whatever the layout holds.
                intent.putExtra("oldPhone", tv_phone.getText());
                startActivity(intent);

            }
        });
        rl_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalDataActivity.this, HeadPortraitActivity.class);
                // mImgUrl stays null until the first successful userinfo reply.
                intent.putExtra("imgUrl", mImgUrl);
                startActivity(intent);
            }
        });
        rl_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomDialog();

            }
        });
    }

    /**
     * Fills the profile views and the fields mImgUrl, userId, userName and jsonInfo, which the
     * click handlers and the QR dialog read later. A non-200 reply leaves all of them unchanged.
     */
    private void getUserinfoNet() {
        PostRequest request = OkGo.<String>post("https://garbage-api.example/index/Personal/userinfo")
                .params("token", SPUtils.getToken());
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                //页面已关闭，不再加载图片
                if (isDestroyed()) {
                    // This return also skips the text updates; Glide.with on a destroyed activity
                    // would throw.
                    return;
                }
                String body = response.body().trim();
                UserInfoBean userInfoBean = JSON.parseObject(body, UserInfoBean.class);
                // Only a "200" recode updates anything; any other code is ignored without a
                // message.
                if (userInfoBean.getRecode().equals("200")) {

                    Log.e("onr",userInfoBean.getData().getImage());
                    //显示用户名，手机，id
                    tv_nickname.setText(userInfoBean.getData().getNickname());
                    tv_phone.setText(userInfoBean.getData().getPhone());
                    tv_id.setText(userInfoBean.getData().getUser_id());

                    userId = userInfoBean.getData().getUser_id();

                    userName = userInfoBean.getData().getNickname();

                    // The QR payload is a one-key JSON object holding only the id, e.g. user id
                    // "1024" gives {"id":"1024"}.
                    Map<String, String> map = new HashMap<>();
                    map.put("id", userId);

                    Gson gson = new Gson();
                    jsonInfo = gson.toJson(map);
                    Log.e("json", jsonInfo);

                    //显示头像
                    mImgUrl = userInfoBean.getData().getImage();
                    Glide.with(PersonalDataActivity.this).load(mImgUrl).into(roundImageView);
                }
            }
        });
    }

    //显示二维码对话框
    private void showBottomDialog() {
        // A new dialog is built on every click, so the QR image uses the jsonInfo held at that
        // moment; the local dialog shadows the dialog field.
        final Dialog dialog = new Dialog(this, R.style.DialogHead);
        //填充对话框的布局
        View inflate = View.inflate(this, R.layout.dialog_qr_code, null);
        //设置视图
        dialog.setContentView(inflate);
        //获取dialog的window并设置大小

        Window window = dialog.getWindow();

        window.setGravity(Gravity.CENTER);
        //设置动画效果
        window.setWindowAnimations(R.style.DialogHead);
        // Full width and content height; the gravity set above centers it.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //显示这个视图
        dialog.show();

        // The image view comes from the dialog's inflated layout, not from the activity's layout.
        ImageView imageView = dialog.findViewById(R.id.dig_img_qrcode);

        //创建二维码，显示
        Glide.with(mActivity).load(qrPath).into(imageView);

        // Encodes jsonInfo into a 180 by 180 QR bitmap; jsonInfo is set only after a successful
        // userinfo reply.
        Bitmap bitmap = ZxingUtils.createQRImage(jsonInfo, 180, 180, null);
        imageView.setImageBitmap(bitmap);

        // The close view only dismisses this local dialog.
        View img_dis = dialog.findViewById(R.id.dig_img_dis);
        img_dis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than in onCreate reloads the profile each time the user returns
        // from an edit screen.
        getUserinfoNet();
        Log.e("onResume","shuaxin");
    }
}
