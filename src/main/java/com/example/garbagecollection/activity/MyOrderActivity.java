/*
 * Shows the signed-in user's orders as a paged list with pull-to-refresh and pull-up load-more.
 * onResume resets to page 1 and attaches a fresh CleanOrderAdapter over the shared list.
 * getOrderNet posts the stored token with page and row, and its callback parses the JSON and
 * reverses each page's items. It then either replaces the list (first page) or appends to it. The
 * static page counter and isfrist flag are shared by the refresh, load-more and resume paths, and
 * tapping an item's scanner button opens CheckAndAcceptActivity with that order's id.
 */
package com.example.garbagecollection.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.garbagecollection.R;
import com.example.garbagecollection.adapter.CleanOrderAdapter;
import com.example.garbagecollection.base.BaseActivity;
import com.example.garbagecollection.bean.CleanOrderBean;
import com.example.garbagecollection.bean.UserInfoBean;
import com.example.garbagecollection.util.SPUtils;
import com.example.garbagecollection.util.SoftKeyBoardUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseActivity {

    private RelativeLayout rl_back;
    private RecyclerView rv;
    private CleanOrderAdapter cleanOrderAdapter;
    /**
     * Backing list handed to CleanOrderAdapter; the callback edits it in place, so it must stay
     * the same instance the adapter holds.
     */
    private List<CleanOrderBean.DataBean> list = new ArrayList<>();
    private List<CleanOrderBean.DataBean> mList = new ArrayList<>();
    private RefreshLayout rfl;
    /**
     * Page size sent as the row parameter on every request.
     */
    private final int ROW = 20;
    /**
     * Static, so the page number is shared by every instance of this activity rather than kept per
     * screen; 1 is the first page.
     */
    private static int page = 1;
    /**
     * Static flag meaning the next successful response is a first page: true makes the callback
     * replace the list, false makes it append; refresh sets it true and the callback clears it.
     */
    private static boolean isfrist = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        initView();
        initData();
    }

    private void initView() {
        rl_back = findViewById(R.id.rel_order_back);
        rv = findViewById(R.id.recyclerView);
        rfl = findViewById(R.id.refreshLayout);
        // 下拉刷新header
        rfl.setRefreshHeader(new ClassicsHeader(MyOrderActivity.this));
        // 上拉加载footer
        rfl.setRefreshFooter(new ClassicsFooter(MyOrderActivity.this));
        // 设置下拉刷新监听器
        rfl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reset before requesting so the response replaces the list instead of being
                // appended to older pages.
                isfrist = true;
                page = 1;
                // Schedules the header to close after 2000 ms; it does not wait for the request,
                // which is sent on the next line.
                refreshLayout.finishRefresh(2000);
                getOrderNet(page, ROW);
            }
        });
        rfl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advanced before the request so it asks for the next page: after page 1,
                // load-more asks for 2, then 3.
                page++;
                getOrderNet(page, ROW);
                // The footer closes after 2000 ms independently of the response; an empty page
                // later switches it to no-more-data.
                refreshLayout.finishLoadMore(2000);
            }
        });
    }

    private void initData() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyBoardUtil.hideSoftKeyboard(MyOrderActivity.this);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from CheckAndAcceptActivity reloads from page 1.
        list.clear();
        page = 1;
        // The request is asynchronous, so the adapter created below exists before any response
        // reaches the callback that notifies it.
        getOrderNet(page, ROW);
        rv.setLayoutManager(new LinearLayoutManager(MyOrderActivity.this));
        // A new adapter over the same list each resume; the callback always refers to whichever
        // adapter is current.
        cleanOrderAdapter = new CleanOrderAdapter(MyOrderActivity.this, list);
        rv.setAdapter(cleanOrderAdapter);
    }

    /**
     * The page and row parameters shadow the fields and carry their values at call time; on a 200
     * recode the returned page is merged into list in reverse order.
     */
    private void getOrderNet(int page, int row) {
        OkGo.<String>post("https://recycle-api.example/index/personal/orderlist")
                .params("token", SPUtils.getToken())
                .params("page", page)
                .params("row", row)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Parses the trimmed body into CleanOrderBean; the outcome is decided by
                        // the recode string.
                        CleanOrderBean cleanOrderBean = JSON.parseObject(response.body().trim(), CleanOrderBean.class);
                        if (cleanOrderBean.getRecode().equals("200")) {
                            // 倒序加入列表
                            if (isfrist) {
                                list.clear();
                                // Walks indices from the end: for a page of 3 items, i = 1, 2, 3
                                // adds indices 2, 1, 0, so the page appears reversed.
                                for (int i = 1; i <= cleanOrderBean.getData().size(); i++) {
                                    list.add(cleanOrderBean.getData().get(cleanOrderBean.getData().size() - i));
                                }
                                isfrist = false;
                            } else {
                                // Later pages are appended in the same reversed order; an empty
                                // page marks the footer as having no more data.
                                if (cleanOrderBean.getData().size() > 0) {
                                    for (int i = 1; i <= cleanOrderBean.getData().size(); i++) {
                                        list.add(cleanOrderBean.getData().get(cleanOrderBean.getData().size() - i));
                                    }
                                } else if (cleanOrderBean.getData().size() == 0) {
                                    rfl.finishLoadMoreWithNoMoreData();
                                }
                            }
                            // Re-registered after each response; position indexes into list, which
                            // matches the adapter's rows because both share it.
                            cleanOrderAdapter.setOnItemClickListener(new CleanOrderAdapter.OnItemClickListener() {
                                @Override
                                public void OnItemClick(View v, int position) {
                                    switch (v.getId()) {
                                        case R.id.bt_itemclorder_scanner:
                                            Intent intent = new Intent();
                                            intent.setClass(MyOrderActivity.this, CheckAndAcceptActivity.class);
                                            // The tapped order's id travels to the next screen as
                                            // the order_id extra.
                                            intent.putExtra("order_id", list.get(position).getOrder_id());
                                            startActivity(intent);
                                            break;
                                        default:
                                            Log.e("MyOrderActivity", "未跳转扫一扫");
                                    }
                                }
                            });
                            // A full refresh is needed because the list was edited directly rather
                            // than through the adapter.
                            cleanOrderAdapter.notifyDataSetChanged();
                        } else if (cleanOrderBean.getRecode().equals("10003")) {
                            Toast.makeText(MyOrderActivity.this, cleanOrderBean.getRemsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Posts the stored token for user info; a 200 recode leads to no action, and any other code
     * shows the server message.
     */
    private void getUserinfoNet() {
        OkGo.<String>post("https://recycle-api.example/index/Personal/userinfo")
                .params("token", SPUtils.getToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        UserInfoBean userInfoBean = JSON.parseObject(response.body().trim(), UserInfoBean.class);
                        if (userInfoBean.getRecode().equals("200")) {


                        } else {
                            Toast.makeText(MyOrderActivity.this, userInfoBean.getRemsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }



}
