/*
 * Shows the agent screen: a QR code image taken from the launching intent, a list of entries
 * fetched from the server, and a dialog opened from a text view. initData loads the image,
 * attaches the adapter to an empty list, then sends the request. The response parses each JSON
 * string in its data array into a DataBean and appends it to the list the adapter shares. An empty
 * array hides the list and shows a "none" message instead.
 */
package com.example.garbagecollection.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.garbagecollection.R;
import com.example.garbagecollection.adapter.AgencyAdapter;
import com.example.garbagecollection.base.BaseActivity;
import com.example.garbagecollection.bean.AgencyShowBean;
import com.example.garbagecollection.dialog.AgencyDialog;
import com.example.garbagecollection.util.SPUtils;
import com.example.garbagecollection.view.imageloader.ImageLoaderUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 代理界面
 */
public class AgencyActivity extends BaseActivity {
    private RelativeLayout rl_back;
    private RecyclerView recyclerView;
    private AgencyDialog agencyDialog;
    /**
     * Shared with agencyAdapter; the response appends to it in place and then notifies the
     * adapter.
     */
    private List<AgencyShowBean.DataBean> list = new ArrayList<>();
    private AgencyAdapter agencyAdapter;
    private TextView tv_rhdl, tv_no;
    private ImageView qrImg;
    /**
     * Image path or URL passed in through the "qrcode" extra and loaded into qrImg.
     */
    private String qrPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agency);
        // The activity must be started with an extras bundle; getExtras() returns null otherwise
        // and this line throws before any view is set up.
        qrPath = getIntent().getExtras().getString("qrcode");

        //初始化控件
        initView();
        //初始化数据
        initData();
    }

    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rel_agency_back);
        recyclerView = (RecyclerView) findViewById(R.id.rlv_agency);
        tv_rhdl = (TextView) findViewById(R.id.tv_agency_rhdl);
        tv_no = (TextView) findViewById(R.id.tv_agency_no);
        qrImg = (ImageView) findViewById(R.id.qr_img);
    }

    private void initData() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // One dialog instance is reused for every tap on tv_rhdl.
        agencyDialog = new AgencyDialog(this);
        tv_rhdl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agencyDialog.show();
            }
        });
        ImageLoaderUtil.load(this, qrPath, qrImg);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached while the list is still empty; rows appear when the response
        // arrives.
        agencyAdapter = new AgencyAdapter(this, list);
        recyclerView.setAdapter(agencyAdapter);
        //获取返回数据的网络请求
        getAgencyShowNet();

    }

    private void getAgencyShowNet() {
        OkGo.<String>post("https://backend.example/index/Personal/agent")
                .params("token", SPUtils.getToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        AgencyShowBean bean = JSON.parseObject(response.body().trim(), AgencyShowBean.class);
                        if (bean.getRecode().equals("200")) {
                            // The data array holds JSON strings, not objects, so each entry is
                            // parsed on its own. Example: an array of two strings yields two
                            // DataBeans added to the list.
                            if (bean.getData().length == 0) {
                                tv_no.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                tv_no.setVisibility(View.GONE);
                                // Items are appended without clearing the list; this request runs
                                // once per onCreate.
                                for (String data : bean.getData()) {
                                    list.add(JSON.parseObject(data, AgencyShowBean.DataBean.class));
                                }
                            }
                            // Called for both the empty and non-empty cases after the list has
                            // been updated; other recodes show the server's message and leave the
                            // list unchanged.
                            agencyAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(AgencyActivity.this, bean.getRemsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
