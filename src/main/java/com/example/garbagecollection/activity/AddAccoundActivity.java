/*
 * Lists the user's payout accounts in a RecyclerView and lets one be picked for another screen.
 * The list field is shared with AccoundAdapter, so each refresh changes it in place and then
 * notifies the adapter. onResume reloads it from the server every time the activity comes back to
 * the foreground, which also picks up accounts added on AddZFBActivity or UploadQrCodeActivity.
 * Picking a row posts a sticky AccoundEvent with that account's id, name and alipay value, then
 * closes the screen.
 */
package com.example.garbagecollection.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.garbagecollection.R;
import com.example.garbagecollection.adapter.AccoundAdapter;
import com.example.garbagecollection.base.BaseActivity;
import com.example.garbagecollection.bean.AccoundBean;
import com.example.garbagecollection.event.AccoundEvent;
import com.example.garbagecollection.util.SPUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 收款账号：列表选择、添加支付宝账号、上传收款码
 */
public class AddAccoundActivity extends BaseActivity {
    private RelativeLayout rl_back, rl_zfb, rl_qr;
    private RecyclerView rv;
    private AccoundAdapter accoundAdapter;
    /**
     * This same instance is handed to the adapter, so it must only be cleared and refilled, never
     * reassigned, or the adapter would keep showing the old list.
     */
    private List<AccoundBean.DataBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_accound);
        initView();
        initData();
    }

    private void initView() {
        rl_back = findViewById(R.id.rel_accound_back);
        rv = findViewById(R.id.recy_accound);
        rl_zfb = findViewById(R.id.rel_accound_zfb);
        rl_qr = findViewById(R.id.rel_accound_qr);
    }

    private void initData() {
        rv.setLayoutManager(new LinearLayoutManager(this));
        accoundAdapter = new AccoundAdapter(list, this);
        rv.setAdapter(accoundAdapter);
        //选择账号，发给提现页面
        accoundAdapter.setAccoundItemClickListener(new AccoundAdapter.OnAccoundItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                AccoundEvent event = new AccoundEvent();
                event.setAccoundId(list.get(position).getId());
                event.setAccoundName(list.get(position).getName());
                event.setAccoundAlipay(list.get(position).getAlipay());
                // Sticky, so a subscriber that registers after this post still receives the last
                // chosen account.
                EventBus.getDefault().postSticky(event);
                finish();
            }
        });
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //添加支付宝账号
        rl_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AddAccoundActivity.this, AddZFBActivity.class));
            }
        });
        //上传收款码
        rl_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AddAccoundActivity.this, UploadQrCodeActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list after the user returns from the
        // add screens.
        getAccoundNet();
    }

    //获取收款账号列表
    private void getAccoundNet() {
        // Sends the saved token. tag(this) ties the request to this activity, so it can be
        // cancelled by that tag.
        OkGo.<String>post("https://backend.example/index/Personal/alipaylist")
                .tag(this)
                .params("token", SPUtils.getToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The body is trimmed before parsing, so surrounding whitespace does not
                        // reach the JSON parser.
                        AccoundBean bean = JSON.parseObject(response.body().trim(), AccoundBean.class);
                        if (bean.getRecode().equals("200")) {
                            // On recode "200" the rows are replaced as a whole, and a null data
                            // field leaves the list empty rather than keeping stale rows. Any
                            // other recode keeps the current rows and shows remsg in a toast.
                            list.clear();
                            if (bean.getData() != null) {
                                list.addAll(bean.getData());
                            }
                            accoundAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(AddAccoundActivity.this, bean.getRemsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
