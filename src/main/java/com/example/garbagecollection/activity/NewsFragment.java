/*
 * Fragment that loads the news list once, when its view is created. initView sets up the
 * RecyclerView with a vertical layout, and initData starts getNewsNet and attaches a NewsAdapter
 * over the shared list. The callback replaces the list contents on a 200 recode and notifies the
 * adapter; other recodes leave the list as it was.
 */
package com.example.garbagecollection.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.garbagecollection.R;
import com.example.garbagecollection.adapter.NewsAdapter;
import com.example.garbagecollection.bean.NewsInfoBean;
import com.example.garbagecollection.util.SPUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends Fragment {

    private RecyclerView rlv;
    private NewsAdapter newsAdapter;
    /**
     * Backing list shared with NewsAdapter; the callback rewrites it in place.
     */
    private List<NewsInfoBean.NewsBean> list = new ArrayList<>();
    private RelativeLayout rl_back;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent view, so the container passed in is not used for layout
        // parameters.
        View view = View.inflate(getContext(), R.layout.fragment_news, null);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        rl_back = view.findViewById(R.id.news_back);
        rlv = view.findViewById(R.id.news_list);
        rlv.setLayoutManager(new LinearLayoutManager(getContext()));
    }


    private void initData() {
        // The request is asynchronous, so newsAdapter is assigned below before the callback uses
        // it.
        getNewsNet();
        newsAdapter = new NewsAdapter(getActivity(), list);
        rlv.setAdapter(newsAdapter);


    }

    private void getNewsNet() {
        OkGo.<String>post("https://recycle-api.example/index/indexs/news")
                .params("token", SPUtils.getToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Logs the raw response body before parsing.
                        Log.e("lj", "news=" + response.body());
                        NewsInfoBean newsInfoBean = JSON.parseObject(response.body().trim(), NewsInfoBean.class);
                        if (newsInfoBean.getRecode().equals("200")) {
                            // Cleared before adding so a repeated load replaces the items instead
                            // of duplicating them.
                            list.clear();
                            list.addAll(newsInfoBean.getData());
                            newsAdapter.notifyDataSetChanged();
                        }
                    }
                });

    }


}
