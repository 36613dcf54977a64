/*
 * Shows the user's records as a paged list with pull-to-refresh and load-more, keeping the
 * server's item order. onResume clears the list, resets page to 1, requests the first page and
 * attaches a new MyRecordAdapter over the same list. getRecordNet's callback replaces or appends
 * depending on the static isfrist flag. Refresh sets isfrist true and page to 1, load-more
 * increments page, and an empty later page switches the footer to no-more-data.
 */
package com.example.garbagecollection.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.garbagecollection.R;
import com.example.garbagecollection.adapter.MyRecordAdapter;
import com.example.garbagecollection.base.BaseActivity;
import com.example.garbagecollection.bean.MyRecordBean;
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
 * 我的记录
 */
public class MyRecordActivity extends BaseActivity {

    private RelativeLayout rl_back;
    private RecyclerView rv;
    private MyRecordAdapter myRecordAdapter;
    /**
     * Backing list shared with MyRecordAdapter; the callback changes it in place and then notifies
     * the adapter.
     */
    private List<MyRecordBean.DataBean> list = new ArrayList<>();
    private RefreshLayout rfl;
    /**
     * Page size sent as row on every request.
     */
    private final int ROW = 20;
    /**
     * Static, so the page number is shared by all instances of this activity; it is separate from
     * the order screen's counter because each class has its own static field.
     */
    private static int page = 1;
    /**
     * Static flag choosing replace (true) or append (false) for the next successful response;
     * refresh sets it and the callback clears it.
     */
    private static boolean isfrist = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_record);
        initView();
        initData();
    }

    private void initView() {
        rl_back = findViewById(R.id.rel_record_back);
        rv = findViewById(R.id.recyclerView);
        rfl = findViewById(R.id.refreshLayout);
        // 下拉刷新header
        rfl.setRefreshHeader(new ClassicsHeader(MyRecordActivity.this));
        // 上拉加载footer
        rfl.setRefreshFooter(new ClassicsFooter(MyRecordActivity.this));
        // 设置下拉刷新监听器
        rfl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reset before requesting so the reply replaces the list instead of extending it.
                isfrist = true;
                page = 1;
                // The header closes after 2000 ms whether or not the request has returned.
                refreshLayout.finishRefresh(2000);
                getRecordNet(page, ROW);
            }
        });
        rfl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request, so after page 1 the next load-more asks for page
                // 2.
                page++;
                getRecordNet(page, ROW);
                refreshLayout.finishLoadMore(2000);
            }
        });
    }

    private void initData() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyBoardUtil.hideSoftKeyboard(MyRecordActivity.this);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts over at page 1 with an empty list.
        list.clear();
        page = 1;

        getRecordNet(page, ROW);
        rv.setLayoutManager(new LinearLayoutManager(MyRecordActivity.this));
        // Created after the asynchronous request starts, but before its callback runs, so the
        // callback's notifyDataSetChanged reaches this adapter.
        myRecordAdapter = new MyRecordAdapter(MyRecordActivity.this, list);
        rv.setAdapter(myRecordAdapter);

    }

    /**
     * Logs the page asked for, then posts token, page and row; on a 200 recode the items are
     * merged in the server's order.
     */
    private void getRecordNet(int page, int row) {
        Log.e("getRecordNet", "page==" + page);
        OkGo.<String>post("https://recycle-api.example/index/personal/myorder")
                .params("token", SPUtils.getToken())
                .params("page", page)
                .params("row", row)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        MyRecordBean myRecordBean = JSON.parseObject(response.body().trim(), MyRecordBean.class);
                        if (myRecordBean.getRecode().equals("200")) {
                            Log.e("getRecordNet", "myRecordBean.getData().size()==" + myRecordBean.getData().size());
                            if (isfrist) {
                                list.clear();
                                // A first page replaces whatever the list held.
                                list.addAll(myRecordBean.getData());

                                isfrist = false;
                            } else {
                                // Later pages are appended; an empty page tells the footer there
                                // is no more data to load.
                                if (myRecordBean.getData().size() > 0) {
                                    list.addAll(myRecordBean.getData());
                                } else if (myRecordBean.getData().size() == 0) {
                                    rfl.finishLoadMoreWithNoMoreData();
                                }
                            }
                            // Needed because list was modified directly; non-200 recodes leave the
                            // list as it was with no message.
                            myRecordAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

}
