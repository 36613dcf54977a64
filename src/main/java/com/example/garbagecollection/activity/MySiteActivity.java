/*
 * Lists the user's saved addresses and links to the add-address and address-management screens.
 * Every onResume clears the list, requests the addresses with the stored token and attaches a new
 * MySiteAdapter over the same list, so returning from either screen reloads the data. When started
 * with the isClick extra set to true, tapping an address stores its text and id in the static
 * MyApplicon.site and MyApplicon.site_id fields and closes the screen.
 */
package com.example.garbagecollection.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.garbagecollection.MyApplicon;
import com.example.garbagecollection.R;
import com.example.garbagecollection.adapter.MySiteAdapter;
import com.example.garbagecollection.base.BaseActivity;
import com.example.garbagecollection.bean.MySiteBean;
import com.example.garbagecollection.util.SPUtils;
import com.example.garbagecollection.util.SoftKeyBoardUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的地址
 */
public class MySiteActivity extends BaseActivity {

    private RelativeLayout rl_addsite;
    private RelativeLayout rl_back;
    private RelativeLayout rl_manag;
    private RecyclerView rv;
    private MySiteAdapter mySiteAdapter;
    /**
     * Backing list shared with MySiteAdapter; getSiteNet appends into it and notifies the adapter.
     */
    private List<MySiteBean.DataBean> list = new ArrayList<>();

    private boolean isClick = false;//是否是点击跳转的MySiteActivity


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_site);
        initView();
        initData();
    }

    private void initView() {
        rl_addsite = findViewById(R.id.rel_mysite_add);
        rl_back = findViewById(R.id.rel_site_back);
        rv = findViewById(R.id.recy_site);
        rl_manag = findViewById(R.id.rel_site_manag);
    }

    private void initData() {
        // Defaults to false when the extra is absent, in which case address taps get no handler.
        isClick = getIntent().getBooleanExtra("isClick", false);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyBoardUtil.hideSoftKeyboard(MySiteActivity.this);
                finish();
            }
        });
        //添加地址
        rl_addsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MySiteActivity.this, AddSiteActivity.class));
            }
        });
        //地址管理
        rl_manag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MySiteActivity.this, ManagementAddressActivity.class));
            }
        });
    }

    /**
     * Appends rather than replaces, so it relies on onResume clearing list first; without that
     * each resume would add another copy of every address.
     */
    private void getSiteNet() {
        OkGo.<String>post("https://recycle-api.example/index/Personal/show_address")
                .params("token", SPUtils.getToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        MySiteBean mySiteBean = JSON.parseObject(response.body().trim(), MySiteBean.class);
                        if (mySiteBean.getRecode().equals("200")) {
                            list.addAll(mySiteBean.getData());
                            mySiteAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before the request so the reloaded addresses are not added after stale ones.
        list.clear();
        getSiteNet();
        rv.setLayoutManager(new LinearLayoutManager(MySiteActivity.this));
        mySiteAdapter = new MySiteAdapter(MySiteActivity.this, list);
        rv.setAdapter(mySiteAdapter);
        mySiteAdapter.notifyDataSetChanged();

        // Registered only in selection mode; position indexes into list, which matches the
        // adapter's rows because both share it.
        if (isClick) {
            mySiteAdapter.setOnSiteItemClickListener(new MySiteAdapter.OnSiteItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The chosen address text and id are kept on the static MyApplicon fields so
                    // they outlive this screen after finish.
                    MyApplicon.site = list.get(position).getAddressinfo();
                    MyApplicon.site_id = list.get(position).getId();
                    Log.e("site", MyApplicon.site);
                    finish();
                }
            });
        }
    }
}
