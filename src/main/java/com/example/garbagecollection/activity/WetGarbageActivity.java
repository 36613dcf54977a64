/*
 * Shows one garbage category: the type and title arrive as Intent extras, the type is posted with
 * the token to the classification request, and the response fills a scrollable description, a
 * header image and the list shown by WasteAdapter. The issue button opens IssueActivity, and back
 * closes the screen.
 */
package com.example.garbagecollection.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.example.garbagecollection.R;
import com.example.garbagecollection.adapter.WasteAdapter;
import com.example.garbagecollection.base.BaseActivity;
import com.example.garbagecollection.bean.RubbishBean;
import com.example.garbagecollection.util.SPUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class WetGarbageActivity extends BaseActivity {
    private RelativeLayout rl_back,rl_issue;
    private TextView tv_context,tvTitle;
    private RecyclerView rlv;
    private WasteAdapter wasteAdapter;
    private List<RubbishBean.DataBean.JunkBean> list=new ArrayList<>();
    private String imageUrl;//图片
    private ImageView imageView;
    /**
     * These defaults are always overwritten in onCreate, with null when the launching Intent lacks
     * the extra.
     */
    private String type="4";//垃圾类型
    private  String title="4";//标题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wet_garbage);
        Intent intent = getIntent();
        // Read before initView and initData, because initData shows the title and sends the type
        // right away.
        type = intent.getStringExtra("type");
        title = intent.getStringExtra("title");
        initView();
        initData();
    }

    private void initView() {
        rl_back=findViewById(R.id.rel_wet_back);
        rlv=findViewById(R.id.recy_wet);
        rl_issue = findViewById(R.id.rel_wet_issue);
        tv_context = findViewById(R.id.tv_wet_context);
        tvTitle = findViewById(R.id.title);
        imageView = findViewById(R.id.image_ru);
    }

    private void initData() {
        tvTitle.setText(title);
        // The request is sent before the adapter below is created; its callback arrives after
        // initData has returned, when wasteAdapter is already set.
        getRubbishNet();
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_issue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发布
                Intent intent = new Intent(WetGarbageActivity.this, IssueActivity.class);
                startActivity(intent);
            }
        });
        rlv.setLayoutManager(new LinearLayoutManager(this));
        wasteAdapter = new WasteAdapter(this,list);
        rlv.setAdapter(wasteAdapter);
    }

    private void getRubbishNet() {
        OkGo.<String>post("https://garbage-api.example/index/Indexs/classification")
                .params("token",SPUtils.getToken())
                .params("type",type)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        //页面已关闭，不再加载图片
                        if (isDestroyed()) {
                            return;
                        }
                        Log.e("lj","垃圾信息="+response.body());
                        // Only recode "200" fills the screen; any other response leaves it empty
                        // with no message.
                        RubbishBean rubbishBean = JSON.parseObject(response.body().trim(), RubbishBean.class);
                        if(rubbishBean.getRecode().equals("200")){
                            // The movement method lets a long description scroll inside the fixed
                            // TextView.
                            tv_context.setMovementMethod(ScrollingMovementMethod.getInstance());
                            // Two full-width spaces indent the first line of the description as a
                            // paragraph.
                            tv_context.setText("　　"+ rubbishBean.getData().getDetail());
                            imageUrl = rubbishBean.getData().getIamge();
                            Glide.with(WetGarbageActivity.this).load(imageUrl).into(imageView);
                            // Items are appended to the list the adapter already holds, so one
                            // notify call shows them.
                            list.addAll(rubbishBean.getData().getJunk());
                            wasteAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    }
