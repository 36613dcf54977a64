/*
 * Lets the user submit verification text for a chosen residential community. The community list is
 * fetched from the `all_community` endpoint, using the stored token, when the activity is created,
 * on every resume, and again when the community row is tapped; only a tap opens the picker, and
 * only after that fetch succeeds. A chosen community arrives as a `MyHouseBean` event. It updates
 * the label and the shared `MyApplicon.house` and `MyApplicon.house_id` fields. The submit button
 * posts the text together with `MyApplicon.house_id` to the certification endpoint. The activity
 * registers for events in `onResume` and unregisters in `onStop`, so selections are received only
 * while it is visible.
 */
package com.example.garbagecollection.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.garbagecollection.MyApplicon;
import com.example.garbagecollection.R;
import com.example.garbagecollection.adapter.MyHouseAdapter;
import com.example.garbagecollection.base.BaseActivity;
import com.example.garbagecollection.bean.AddHouseBean;
import com.example.garbagecollection.bean.MyHouseBean;
import com.example.garbagecollection.bean.OutBean;
import com.example.garbagecollection.util.LogUtil;
import com.example.garbagecollection.util.SPUtils;
import com.example.garbagecollection.util.SelectHouseUtil;
import com.example.garbagecollection.util.SoftKeyBoardUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AuthenticationActivity extends BaseActivity {

    private RelativeLayout rl_back,rl_house;
    private Button bt_post;
    private EditText edMessage;
    private TextView tv_myhouse;
    private MyHouseAdapter myHouseAdapter;
    /**
     * Holds the most recently fetched communities; each successful fetch clears it before adding,
     * so repeated requests replace the contents instead of appending.
     */
    private List<MyHouseBean> allhouselist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);

        initView();
        initData();

    }

    private void initView() {
        rl_back = findViewById(R.id.rel_authent_back);
        bt_post = findViewById(R.id.bt_authent_ok);
        edMessage = findViewById(R.id.edit_authentication_message);
        rl_house = findViewById(R.id.rel_authent_house);
        tv_myhouse = findViewById(R.id.tv_authent_house);
        // This first fetch only fills `allhouselist`; nothing on screen changes when it completes.
        String url = "https://garbage-sorting.example/index/personal/all_community";
        LogUtil.e(url);
        OkGo.<String>post(url)
                .params("token", SPUtils.getToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtil.e(response);
                        // The body is trimmed before parsing, and the list is replaced only when
                        // `recode` is "200"; any other code leaves the previous contents in place.
                        AddHouseBean bean = JSON.parseObject(response.body().trim(),AddHouseBean.class);
                        if (bean.getRecode().equals("200")){
                            allhouselist.clear();
                            allhouselist.addAll(bean.getData());
                            LogUtil.e("网络请求成功="+allhouselist.toString());
                        }
                    }
                });

    }

    private void initData() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoftKeyBoardUtil.hideSoftKeyboard(AuthenticationActivity.this);
                finish();
            }
        });

        rl_house.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is fetched again on each tap, so the picker shows the server's current
                // communities; if the request fails or `recode` is not "200", no picker appears.
                String url = "https://garbage-sorting.example/index/personal/all_community";
                OkGo.<String>post(url)
                        .params("token", SPUtils.getToken())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                LogUtil.e(response);
                                AddHouseBean bean = JSON.parseObject(response.body().trim(),AddHouseBean.class);
                                if (bean.getRecode().equals("200")){
                                    allhouselist.clear();
                                    allhouselist.addAll(bean.getData());
                                    LogUtil.e("网络请求成功="+allhouselist.toString());
                                    LogUtil.e(allhouselist.toString());
                                    // The picker receives the freshly filled list together with
                                    // the `myHouseAdapter` field.
                                    SelectHouseUtil.showPickerView(AuthenticationActivity.this,allhouselist ,myHouseAdapter);
                                }
                            }
                        });
            }
        });
        bt_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String password = edMessage.getText().toString();
                String tv_house = tv_myhouse.getText().toString();
                // Checks run in order: empty verification text first, then a community label still
                // equal to the fixed default text; `sendRequest` runs only when both checks pass.
                if (password.equals("")){
                    Toast.makeText(AuthenticationActivity.this, "请填写验证信息", Toast.LENGTH_SHORT).show();
                }else if (tv_house.equals("默认小区")){
                    Toast.makeText(AuthenticationActivity.this, "请加入小区", Toast.LENGTH_SHORT).show();
                }else {
                    sendRequest(password);
                }

            }
        });
    }
    /**
     * Sends the same request as `initView` and stores the result the same way; `onResume` calls it
     * so the list is refreshed whenever the screen returns.
     */
    private void getHouseNet(){
        String url = "https://garbage-sorting.example/index/personal/all_community";
        OkGo.<String>post(url)
                .params("token", SPUtils.getToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtil.e(response);
                        AddHouseBean bean = JSON.parseObject(response.body().trim(),AddHouseBean.class);
                        if (bean.getRecode().equals("200")){
                            allhouselist.clear();
                            allhouselist.addAll(bean.getData());
                            LogUtil.e("网络请求成功="+allhouselist.toString());
                        }
                    }
                });
    }

    /**
     * Sends the entered text as "password" along with the token and `MyApplicon.house_id`, which
     * holds whatever id the last event or earlier screen stored. The request is tagged with this
     * activity so OkGo can cancel it by tag.
     */
    private void sendRequest(String auth) {
        LogUtil.e("house_id=" + MyApplicon.house_id);
        String url = "https://garbage-sorting.example/index/Personal/certification";
        OkGo.<String>post(url)
                .params("token", SPUtils.getToken())
                .params("password", auth)
                .params("id", MyApplicon.house_id)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtil.e("请求成功" + response.body());
                        OutBean outBean = JSON.parseObject(response.body().trim(),OutBean.class);
                        if (outBean.getRecode().equals("200")){
                            Toast.makeText(AuthenticationActivity.this, "验证成功", Toast.LENGTH_SHORT).show();
                            // Waits 1500 ms before closing so the success toast is seen while the
                            // screen is still open.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    finish();
                                }
                            }, 1500);
                        }else {
                            // Any non-"200" code shows the server's `remsg` text and keeps the
                            // screen open for another try.
                            Toast.makeText(AuthenticationActivity.this, outBean.getRemsg(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    // A transport or HTTP error is only logged; the user sees no message.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LogUtil.e("请求错误=" + response.body());
                    }
                });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // `onResume` runs many times, and EventBus throws if an already registered subscriber
        // registers again, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getHouseNet();
        // The label is refilled from the shared field, so a community chosen while this screen was
        // away still shows on return.
        tv_myhouse.setText(MyApplicon.house);
        Log.e("AuthenticationActivity",MyApplicon.house);
    }
    /**
     * Runs on the main thread with priority 100. It stores both name and id in `MyApplicon`, and
     * `sendRequest` later reads that id.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MyHouseBean message) {
        String msg = message.getId();
        tv_myhouse.setText(message.getName());
        MyApplicon.house = message.getName();
        MyApplicon.house_id = message.getId();
        Log.d("onEventMainThread/Msg==", msg);
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in `onResume`, so events posted while the activity is
        // stopped are not delivered here.
        EventBus.getDefault().unregister(this);
    }
}
