/*
 * Builds and submits a pickup request. On creation it checks for a stored token, sending the user
 * to login if there is none, then fetches the category tree and parses city data for the region
 * picker. Each row fills one field, either through a picker or through another screen. The address
 * and community chosen on MySiteActivity and AddHouseActivity come back through static fields on
 * MyApplicon, which onResume copies into the labels. Posting first fetches the user info. A null
 * member time shows the VIP dialog; otherwise the form is checked and sent, with the category sent
 * as the id held in id rather than as the label text.
 */
package com.example.garbagecollection.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.example.garbagecollection.MyApplicon;
import com.example.garbagecollection.R;
import com.example.garbagecollection.base.BaseActivity;
import com.example.garbagecollection.bean.IssueBean;
import com.example.garbagecollection.bean.TypeDataBean;
import com.example.garbagecollection.bean.UserInfoBean;
import com.example.garbagecollection.dialog.IsVipDialog;
import com.example.garbagecollection.util.ChooseCityUtil;
import com.example.garbagecollection.util.LogUtil;
import com.example.garbagecollection.util.SPUtils;
import com.example.garbagecollection.util.SelectTimeUtil;
import com.example.garbagecollection.util.SoftKeyBoardUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class IssueActivity extends BaseActivity {

    private RelativeLayout rl_type;//公共额度--类型
    private RelativeLayout rl_back;
    private RelativeLayout rl_address;
    private RelativeLayout rl_smsj;
    private RelativeLayout rl_house;
    private TextView tv_time;
    private TextView tv_site;
    private TextView tv_type;
    private TextView tv_xsdz;
    private TextView tv_myhouse;
    private RelativeLayout rl_site;//公共额度------所在地
    private OptionsPickerView pvOptions;
    /**
     * Scratch list used by getDataNet. Each category gets a fresh list, which is then stored in
     * options2Items.
     */
    private ArrayList<String> list;
    private EditText et_phone;
    private Button bt_post;
    /**
     * Assigned in onCreate to the newest instance of this screen.
     */
    public static IssueActivity mActivity;
    /**
     * Member time from the user-info reply. null is the case that opens the VIP dialog instead of
     * posting.
     */
    private String isvip;
    private IsVipDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue);

        initView();
        initData();

        //解析城市数据
        ChooseCityUtil.parseData(this);
        mActivity = this;
    }

    private void initView() {
        rl_type = findViewById(R.id.rel_issue_type);
        rl_back = findViewById(R.id.rel_issue_back);
        rl_address = findViewById(R.id.rel_issue_address);
        rl_smsj = findViewById(R.id.rel_issue_smsj);
        rl_house = findViewById(R.id.rel_issue_house);
        tv_time = findViewById(R.id.tv_issue_time);
        rl_site = findViewById(R.id.rel_issue_site);
        tv_site = findViewById(R.id.tv_issue_site);
        tv_type = findViewById(R.id.tv_issue_type);
        tv_xsdz = findViewById(R.id.tv_issue_xsdz);
        tv_myhouse = findViewById(R.id.tv_issue_house);
        et_phone = findViewById(R.id.et_issue_phone);
        bt_post = findViewById(R.id.bt_issue_post);

        // Requested before the click listeners exist, so the category picker can be opened before
        // the reply arrives; it then shows an empty wheel.
        getDataNet();
    }

    private void initData() {
        // One dialog is built up front and shown again on each failed membership check.
        dialog = new IsVipDialog(this);
        //返回按钮点击事件
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyBoardUtil.hideSoftKeyboard(IssueActivity.this);
                finish();
            }
        });
        //地址点击事件
        rl_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoftKeyBoardUtil.hideSoftKeyboard(IssueActivity.this);
                Intent intent = new Intent(IssueActivity.this,MySiteActivity.class);
                // The pick is not returned as an activity result; onResume shows MyApplicon.site
                // when this screen comes back.
                intent.putExtra("isClick",true);
                startActivity(intent);
            }
        });

        rl_house.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyBoardUtil.hideSoftKeyboard(IssueActivity.this);
                Intent intent = new Intent(IssueActivity.this, AddHouseActivity.class);
                // As with the address, onResume reads MyApplicon.house on return rather than
                // receiving a result.
                intent.putExtra("isClick",true);
                startActivity(intent);
            }
        });
        //时间点击事件
        rl_smsj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoftKeyBoardUtil.hideSoftKeyboard(IssueActivity.this);
                // The chosen time is written straight into tv_time, which getIssueNet reads as the
                // time parameter.
                SelectTimeUtil.showPickerView(IssueActivity.this,tv_time);
            }
        });
        //公共额度---所在地,调用选择地址
        rl_site.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoftKeyBoardUtil.hideSoftKeyboard(IssueActivity.this);
                // Writes the chosen region into tv_site. This uses the city data parsed in
                // onCreate, and getIssueNet sends tv_site as the address.
                ChooseCityUtil.showPickerView(IssueActivity.this,tv_site);

            }
        });
        //公共额度---类型
        rl_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoftKeyBoardUtil.hideSoftKeyboard(IssueActivity.this);
                showTypeSelect();
            }
        });
        //发布按钮点击事件
        bt_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posting always starts with the membership check. getIssueNet runs only from its
                // callback.
                getUserinfoNet();
            }
        });
    }

    //类型选择
    private List<TypeDataBean.DataBean> options1Items = new ArrayList<>();
    /**
     * Index i holds the second-level names of options1Items[i]. Both lists must stay aligned by
     * index, because the picker and onOptionsSelect read options2Items with the first-level
     * position.
     */
    private List<List<String>> options2Items = new ArrayList<>();
    private int position1 = 0; //对应第一个选项的位置
    private int position2 = 0; //对应第二个选项的位置

    private void showTypeSelect() {
        // A new picker is built on every tap from the current lists, so categories that arrived
        // since the previous tap are included.
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //分类还没取回时没有可选的
                if (options1Items.isEmpty()) {
                    return;
                }
                // Example: choosing first option 1 and second option 2 shows the level-one text, a
                // space, then options2Items[1][2]. id then takes the id of that same second-level
                // item.
                String tx = options1Items.get(options1).getPickerViewText() + " " + options2Items.get(options1).get(options2);
                tv_type.setText(tx);
                position1 = options1;
                position2 = options2;
                id = options1Items.get(options1).getSecond().get(options2).getId();
                LogUtil.e("id="+id);
            }
        }).setSubmitText("确定").setCancelText("取消").setSubmitColor(Color.BLACK)
                .setCancelColor(Color.BLACK).setSubCalSize(16).setTitleText("")
                .setTextColorCenter(getResources().getColor(R.color.cyanine)).isCenterLabel(false)
                .setCyclic(false, false, false).setSelectOptions(0, 0).setOutSideCancelable(false)
                .isRestoreItem(true).build();

        // Passing both lists links the wheels, so the second wheel shows the sub-list of the
        // selected first entry.
        pvOptions.setPicker(options1Items, options2Items);
        pvOptions.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after returning from MySiteActivity or AddHouseActivity, copying their shared
        // static choices into the labels.
        tv_xsdz.setText(MyApplicon.site);
        tv_myhouse.setText(MyApplicon.house);
    }

    //获取分类网络数据
    private void getDataNet() {
        // An empty stored token opens LoginActivity and skips the category fetch. This screen
        // stays in the back stack with no categories loaded.
        if(SPUtils.getToken().equals("")){
            startActivity(new Intent(IssueActivity.this, LoginActivity.class));
            return;
        }
        LogUtil.e("token="+SPUtils.getToken());
        OkGo.<String>post("https://recycling.example/index/Indexs/rubbishall")
                .params("token", SPUtils.getToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        TypeDataBean bean = JSON.parseObject(response.body().trim(),TypeDataBean.class);
                        // options1Items is replaced by the reply, while options2Items below is
                        // appended to.
                        options1Items = bean.getData();
                        // For each category, collects the names of its second-level items in
                        // order, so their positions match getSecond() when an id is looked up
                        // later.
                        for(int i=0;i<options1Items.size();i++) {
                            list = new ArrayList<>();
                            for(int j = 0; j< bean.getData().get(i).getSecond().size(); j++) {
                                list.add(bean.getData().get(i).getSecond().get(j).getName());
                            }
                            // Appended at index i, matching options1Items[i].
                            options2Items.add(list);
                        }
                    }
                });
    }


    /**
     * Set only in onOptionsSelect and sent as the type parameter.
     */
    private int id = 0;//类型的id

    /**
     *    发布
     */
    private void getIssueNet() {
        String phone = et_phone.getText().toString();
        String time = tv_time.getText().toString();
        String address = tv_site.getText().toString();
        // A site_id of 0 becomes an empty string so the completeness check treats an unset address
        // like the other empty fields. For example, 0 gives "" and 15 gives "15".
        String addressId = MyApplicon.site_id == 0 ? "" : MyApplicon.site_id + "";
        String type = tv_type.getText().toString();
        String house_id = MyApplicon.house_id;
        // All six values must be non-empty. Any empty one stops the post with a single toast that
        // does not say which field is missing.
        if (phone.equals("")||time.equals("")||address.equals("")||addressId.equals("")||type.equals("")||house_id.equals(""))
        {
            Toast.makeText(this, "信息不完整", Toast.LENGTH_SHORT).show();
            return;
        }
        // type is sent as the numeric category id, not the label; address is the region text and
        // address_id comes from MyApplicon.
        OkGo.<String>post("https://recycling.example/index/Release/release")
                .params("token", SPUtils.getToken())
                .params("time",time)
                .params("address",address)
                .params("address_id",addressId)
                .params("type",id+"")
                .params("phone",phone)
                .params("community_id",house_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        IssueBean bean = JSON.parseObject(response.body().trim(),IssueBean.class);
                        // Success only shows a toast; the form stays open and filled.
                        if(bean.getRecode().equals("200")){
                            Toast.makeText(IssueActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(IssueActivity.this, bean.getRemsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Membership gate for posting. The form is sent only when the reply succeeds and carries a
     * member time.
     */
    private void getUserinfoNet() {
        OkGo.<String>post("https://recycling.example/index/Personal/userinfo")
                .params("token", SPUtils.getToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        UserInfoBean bean = JSON.parseObject(response.body().trim(),UserInfoBean.class);
                        if(bean.getRecode().equals("200")){
                            isvip = bean.getData().getMember_time();
                            Log.e("lj","isvip ="+isvip);
                            Log.e("VipActivity",bean.toString());
                            // Only null counts as no membership. Any string, including an empty
                            // one, lets the post go ahead.
                            if(isvip==null){
                                dialog.show();
                            }else {
                                getIssueNet();
                            }
                        } else {
                            Toast.makeText(IssueActivity.this, bean.getRemsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

}
