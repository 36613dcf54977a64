/*
 * Lists the communities the user has added and lets them add, delete or pick one. onResume builds
 * the list and its adapter, then starts two requests: one for the user's own communities, which
 * fill the list, and one for all communities, which feed the add picker. A community chosen to add
 * comes back as a MyHouseBean event on the EventBus and is posted to the server. Adding, deleting
 * or changing the default each reloads the user's list from the server. The edit button switches
 * between normal mode and delete mode. The "isClick" intent extra decides whether tapping a row
 * returns that community to the caller or makes it the default.
 */
package com.example.garbagecollection.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.garbagecollection.MyApplicon;
import com.example.garbagecollection.R;
import com.example.garbagecollection.adapter.MyHouseAdapter;
import com.example.garbagecollection.base.BaseActivity;
import com.example.garbagecollection.bean.AddHouseBean;
import com.example.garbagecollection.bean.HousBean;
import com.example.garbagecollection.bean.MyHouseBean;
import com.example.garbagecollection.util.SPUtils;
import com.example.garbagecollection.util.SelectHouseUtil;
import com.example.garbagecollection.util.SoftKeyBoardUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 小区管理
 */
public class AddHouseActivity extends BaseActivity {
    private RelativeLayout rl_back, rl_edit;
    private TextView tx_edit, tv_null;
    private Button bt_add_house, bt_del_house;
    private RecyclerView rec_house;
    /**
     * The user's own communities; the adapter is built on this same list object, so the response
     * handler refills it in place rather than replacing it.
     */
    private List<HousBean.DataBean> myhouselist = new ArrayList<>();
    /**
     * All communities the user can add; it is handed to the picker by reference and filled when
     * the all_community response arrives.
     */
    private List<MyHouseBean> allhouselist = new ArrayList<>();
    private MyHouseAdapter myHouseAdapter;
    /**
     * Comma-separated ids of the checked rows, with a trailing comma; the empty string means
     * nothing is checked.
     */
    private String checkid = "";
    /**
     * Copied from the "isClick" intent extra; when true, tapping a row returns that community to
     * the caller instead of making it the default.
     */
    private boolean isClick = false;
    private boolean isFrist = true;
    /**
     * True means the next tap on edit enters delete mode; isChecked flips it after each switch.
     */
    private boolean isManager = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_house);
        //初始化控件
        initView();
    }

    private void initView() {
        rec_house = findViewById(R.id.recycle_add_house);
        rl_back = findViewById(R.id.rel_addhouse_back);
        rl_edit = findViewById(R.id.rel_addhouse_edit);
        bt_add_house = findViewById(R.id.bt_add_house);
        bt_del_house = findViewById(R.id.bt_del_house);
        tx_edit = findViewById(R.id.tx_edit_house);
        tv_null = findViewById(R.id.tv_house_null);
    }

    private void initData() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyBoardUtil.hideSoftKeyboard(AddHouseActivity.this);
                finish();
            }
        });
        rl_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete mode is only entered when there is at least one community to show.
                if (myhouselist.size() > 0) {
                    isChecked();
                }
            }
        });
        //添加小区
        bt_add_house.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectHouseUtil.showPickerView(AddHouseActivity.this, allhouselist, myHouseAdapter);
            }
        });
        //删除小区
        bt_del_house.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty checkid means no row is checked, so no request is sent.
                if (checkid.equals("")) {
                    Toast.makeText(AddHouseActivity.this, "请选择要删除的小区", Toast.LENGTH_SHORT).show();
                } else {
                    // The request is asynchronous: checkid is cleared and the screen leaves delete
                    // mode right away, and the list reloads only when the server answers 200.
                    delHouseNet(checkid.trim());
                    checkid = "";
                    isChecked();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //注册订阅者
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Listeners and the adapter are set up here rather than in onCreate, so each resume
        // attaches new ones and reloads both lists.
        initData();
        isClick = getIntent().getBooleanExtra("isClick", false);
        setRecyclerData();
        getHouseNet();
    }

    private void setRecyclerData() {
        // The response arrives after this method returns, by which time myHouseAdapter below has
        // been assigned.
        getMyHouseNet();
        rec_house.setLayoutManager(new LinearLayoutManager(this));
        myHouseAdapter = new MyHouseAdapter(this, myhouselist);
        rec_house.setAdapter(myHouseAdapter);
        //Item的点击事件
        myHouseAdapter.setOnSiteItemClickListener(new MyHouseAdapter.OnSiteItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                if (isClick) {
                    // Picker mode: the chosen name and community id go into MyApplicon's static
                    // fields for the caller to read, and the screen closes.
                    MyApplicon.house = myhouselist.get(postion).getName();
                    MyApplicon.house_id = myhouselist.get(postion).getCommunity_id();
                    Log.e("AddhouseActivity", MyApplicon.house);
                    finish();
                } else {
                    Log.e("app", "点击切换默认" + myhouselist.get(postion).getId());
                    Log.e("app", "url=https://backend.example/index/personal/eidt_default");
                    OkGo.<String>post("https://backend.example/index/personal/eidt_default")
                            .tag(this)
                            .params("token", SPUtils.getToken())
                            .params("id", myhouselist.get(postion).getId() + "")
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    Log.e("app", response.body());
                                    // Rebuilds the adapter and refetches the list so the new
                                    // default shows.
                                    setRecyclerData();
                                }
                            });
                }
            }
        });
        //Item的单选点击事件
        myHouseAdapter.setOnCheckClickListener(new MyHouseAdapter.OnCheckOnClickListener() {
            @Override
            public void onCheckClick(List<Boolean> list, int postion) {
                // checkid is rebuilt from the adapter's full flag list on every tap. Example: rows
                // 1 and 3 checked, with ids 7 and 9, give "7," and then "9,7,". When row 0 is
                // checked, checkid is reset to just its id, so flags before it cannot add to it.
                checkid = "";
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).equals(true)) {
                        if (i == 0) {
                            checkid = myhouselist.get(i).getId() + ",";
                        } else {
                            checkid = myhouselist.get(i).getId() + "," + checkid;
                        }

                    }
                }

            }
        });


    }


    /**
     * 获取已添加的小区数据
     */
    private void getMyHouseNet() {

        OkGo.<String>post("https://backend.example/index/personal/show_community")
                .params("token", SPUtils.getToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("app", "小区返回的数据=" + response.body());
                        HousBean bean = new Gson().fromJson(response.body(), HousBean.class);
                        Log.e("gson", bean.getData().toString());

                        // Any other recode leaves the current list and the empty-list hint
                        // unchanged.
                        if (bean.getRecode().equals("200")) {
                            // The empty-list hint tracks the response, not the old list contents.
                            if (bean.getData().isEmpty()) {
                                tv_null.setVisibility(View.VISIBLE);
                            } else {
                                tv_null.setVisibility(View.GONE);
                            }
                            myhouselist.clear();
                            myhouselist.addAll(bean.getData());
                            myHouseAdapter.notifyDataSetChanged();
                            // Checked flags are cleared after each reload, so old selections
                            // cannot point at rows whose positions have changed.
                            myHouseAdapter.resetCheckedStates();
                            Log.e("app", "data=" + bean.getData());
                            Log.e("app", myhouselist.toString());
                        }

                    }
                });

    }

    /**
     * 获取所有小区数据
     */
    private void getHouseNet() {
        OkGo.<String>post("https://backend.example/index/personal/all_community")
                .params("token", SPUtils.getToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Whitespace is trimmed before fastjson parses the body; other recodes
                        // leave allhouselist as it was.
                        AddHouseBean bean = JSON.parseObject(response.body().trim(), AddHouseBean.class);
                        if (bean.getRecode().equals("200")) {
                            allhouselist.clear();
                            allhouselist.addAll(bean.getData());

                        }
                    }
                });
    }

    /**
     * 添加小区接口
     */

    private void addHouseNet(String add) {
        Log.e("AddHouseActivity", "house==" + add);
        OkGo.<String>post("https://backend.example/index/personal/add_community")
                .params("token", SPUtils.getToken())
                .params("id", add)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        AddHouseBean bean = JSON.parseObject(response.body().trim(), AddHouseBean.class);
                        if (bean.getRecode().equals("200")) {
                            getMyHouseNet();
                        } else if (bean.getRecode().equals("10003")) {
                            Toast.makeText(AddHouseActivity.this, bean.getRemsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 删除小区接口
     */
    private void delHouseNet(String del) {
        OkGo.<String>post("https://backend.example/index/personal/del_community")
                .params("token", SPUtils.getToken())
                .params("id", del)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        AddHouseBean bean = JSON.parseObject(response.body().trim(), AddHouseBean.class);
                        if (bean.getRecode().equals("200")) {
                            getMyHouseNet();
                        }
                    }
                });

    }

    private void isChecked() {
        //切换图标
        if (isManager) {
            tx_edit.setText("保存");
            bt_add_house.setVisibility(View.GONE);
            bt_del_house.setVisibility(View.VISIBLE);
        } else {
            tx_edit.setText("编辑");
            bt_add_house.setVisibility(View.VISIBLE);
            bt_del_house.setVisibility(View.GONE);
        }
        myHouseAdapter.changetShowDelImage(isManager);
        isManager = !isManager;
        // Passes the picker-mode flag to the adapter on every mode switch.
        myHouseAdapter.shouDefault(isClick);
    }

    /**
     * 在主线中执行
     * 接收选中的信息
     *
     * @param t
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MyHouseBean t) {
        // Each MyHouseBean posted on the default bus while this screen is registered is sent to
        // the server as a new community by its id.
        String add = t.getId();
        addHouseNet(add);
        Log.d("onEventMainThread/Msg==", add);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解除订阅
        EventBus.getDefault().unregister(this);

    }
}
