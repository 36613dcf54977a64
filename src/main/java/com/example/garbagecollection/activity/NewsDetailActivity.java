/*
 * Displays one news item whose title and body arrive as the title and detail extras, with a back
 * control that closes the screen.
 */
package com.example.garbagecollection.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.garbagecollection.R;
import com.example.garbagecollection.base.BaseActivity;

public class NewsDetailActivity extends BaseActivity {
    private String detail, title;
    private TextView titleView, detailView;
    private RelativeLayout back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        // Extras are read before initData runs, because initData copies them into the two
        // TextViews.
        Intent intent = getIntent();
        detail = intent.getStringExtra("detail");
        title = intent.getStringExtra("title");
        initView();
        initData();
    }

    private void initView() {
        titleView = findViewById(R.id.news_detail_title);
        detailView = findViewById(R.id.news_detail_content);
        back = findViewById(R.id.detail_back);
    }

    private void initData() {
        titleView.setText(title);
        detailView.setText(detail);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
