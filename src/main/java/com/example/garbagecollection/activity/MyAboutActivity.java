/*
 * Menu screen with a back image and two entries. Both entries open MyAboutShowActivity and differ
 * only in the int "type" extra they pass: 0 for the user entry and 1 for the private entry. The
 * back image simply finishes the screen.
 */
package com.example.garbagecollection.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.garbagecollection.R;
import com.example.garbagecollection.base.BaseActivity;

public class MyAboutActivity extends BaseActivity {

    private ImageView imgBack;
    private RelativeLayout reUser,rePrivate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_about);
        initView();
        initData();
    }

    private void initView(){

        // All three views must exist in activity_my_about, because initData attaches listeners to
        // them without null checks.
        imgBack = findViewById(R.id.about_back);
        reUser = findViewById(R.id.about_user);
        rePrivate = findViewById(R.id.about_private);

    }

    private void initData(){

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        reUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入用户协议服务
                openActivity(0);
            }
        });

        rePrivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入隐私保护策略
                openActivity(1);
            }
        });

    }

    /**
     * The type value is the only thing that tells the two documents apart. MyAboutShowActivity
     * maps 0 and 1 to a title and a request status; for any other value it sets neither.
     */
    public void openActivity(int type){
        Intent intent = new Intent(MyAboutActivity.this,MyAboutShowActivity.class);
        intent.putExtra("type",type);
        startActivity(intent);
    }

}
