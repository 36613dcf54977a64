/*
 * Records a pickup inspection: on creation it fetches a two-level rubbish category list, the user
 * picks a category, scans a QR code to fill the customer id, and then submits weight, category id,
 * customer id and order id. The state is shared between the network callbacks and the click
 * handlers. getDataNet fills options1Items and options2Items, which showTypeSelect reads. The
 * picker sets typeId. A scan leads to getIsVipNet, which sets isvip, and the submit button checks
 * it. The customer must be scanned before submitting, because isvip starts at "0" and only a
 * returned status of "2" lets the request go out.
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
import com.example.garbagecollection.R;
import com.example.garbagecollection.base.BaseActivity;
import com.example.garbagecollection.bean.IsVipBean;
import com.example.garbagecollection.bean.OutBean;
import com.example.garbagecollection.bean.TypeDataBean;
import com.example.garbagecollection.dialog.IsVipDialog;
import com.example.garbagecollection.util.LogUtil;
import com.example.garbagecollection.util.SPUtils;
import com.example.garbagecollection.util.SoftKeyBoardUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**验货
 *
 */
public class CheckAndAcceptActivity extends BaseActivity {
    private RelativeLayout rl_type, rl_back;
    private Button bt_ok;
    private OptionsPickerView pvOptions;
    /**
     * Scratch list used while building options2Items; getDataNet replaces it with a new list for
     * each category, so each category gets its own entry in options2Items.
     */
    private List<String> list = new ArrayList<>();
    private TextView edVip, edId, edRubbish;
    private String id, vip, rubbish, weight, type, orderid;
    /**
     * Membership status from the last check; only "2" counts as a member, and the starting "0"
     * blocks submission until a scan succeeds.
     */
    private String isvip = "0";
    private EditText edWeight;
    /**
     * Customer id taken from the last scanned QR code and passed to getIsVipNet.
     */
    private String uid = "0";
    /**
     * Parallel lists: options2Items.get(i) holds the names of options1Items.get(i).getSecond() in
     * the same order, so picker indices map straight back to the nested beans.
     */
    private List<TypeDataBean.DataBean> options1Items = new ArrayList<>();
    private List<List<String>> options2Items = new ArrayList<>();
    private IsVipDialog dialog;
    /**
     * Indices of the last choice made in the picker.
     */
    private int position1 = 0, position2 = 0;
    /**
     * Subcategory id sent as "type"; it stays 0 until a picker choice is confirmed.
     */
    private int typeId = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_and_accept);
        initView();
        initData();
        dialog = new IsVipDialog(CheckAndAcceptActivity.this, "该用户不是会员，暂停服务!");
    }

    private void initView() {
        rl_type = findViewById(R.id.rel_check_type);
        rl_back = findViewById(R.id.rel_check_back);
        bt_ok = findViewById(R.id.bt_check_ok);
        edVip = findViewById(R.id.edit_check_vip);
        edId = findViewById(R.id.edit_check_id);
        edRubbish = findViewById(R.id.tv_check_rubbish);
        edWeight = findViewById(R.id.edit_check_wieght);
    }

    private void initData() {
        Intent intent = getIntent();
        // Order being inspected; it is sent unchanged as order_id and is null if the caller passed
        // no "order_id" extra.
        orderid = intent.getStringExtra("order_id");

        // Categories are requested at once so the picker usually has data by the time it is
        // opened.
        getDataNet();

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard may still be open from the weight field, so it is hidden before
                // leaving.
                SoftKeyBoardUtil.hideSoftKeyboard(CheckAndAcceptActivity.this);
                finish();
            }
        });
        rl_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyBoardUtil.hideSoftKeyboard(CheckAndAcceptActivity.this);
                showTypeSelect();
            }
        });
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read at click time, so the request carries whatever the fields show
                // now, including an id edited after the scan.
                id = edId.getText().toString();
                vip = edVip.getText().toString();
                rubbish = edRubbish.getText().toString();
                weight = edWeight.getText().toString();
                Log.e("CheckAndAcceptActivity", "rubbish==" + rubbish + "=weight==" + weight + "==orderid=" + orderid);
                // Any empty field stops the submission here, before the membership check.
                if (id.equals("") || vip.equals("") || rubbish.equals("") || weight.equals("")) {
                    Toast.makeText(CheckAndAcceptActivity.this, "请填写完整信息", Toast.LENGTH_SHORT).show();
                } else {
                    // isvip comes from the latest getIsVipNet response; while that check is
                    // pending or after it fails, the value is "0" and the dialog is shown instead.
                    if (isvip.equals("2")) {//是会员的话才进行操作

                        // The server gets typeId rather than the displayed category text, and the
                        // customer id comes from the id field.
                        OkGo.<String>post("https://recycle.example/index/Release/account")
                                .params("token", SPUtils.getToken())
                                .params("type", typeId)
                                .params("weight", weight)
                                .params("uid", id)
                                .params("order_id", orderid)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        LogUtil.e("https://recycle.example/index/Release/account");
                                        LogUtil.e("type"+typeId);
                                        LogUtil.e("weight"+weight);
                                        LogUtil.e("uid"+id);
                                        LogUtil.e("order_id"+orderid);
                                        // A recode of "200" means success and closes the screen;
                                        // for any other code the server message is shown and the
                                        // screen stays open so the user can retry.
                                        OutBean outBean = JSON.parseObject(response.body().trim(), OutBean.class);
                                        if (outBean.getRecode().equals("200")) {
                                            Log.e("mcl", outBean.toString());
                                            Toast.makeText(CheckAndAcceptActivity.this, outBean.getRemsg(), Toast.LENGTH_SHORT).show();
                                            finish();
                                        } else {
                                            Log.e("mcl", outBean.toString());
                                            Toast.makeText(CheckAndAcceptActivity.this, outBean.getRemsg(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                    } else {
                        dialog.show();
                    }

                }
            }
        });
        edVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CheckAndAcceptActivity.this, ScanActivity.class);
                // The VIP and id fields both open the scanner with the same request code, so a
                // scan from either fills both through onActivityResult.
                startActivityForResult(intent, SCAN_REQUEST_CODE);
            }
        });
        edId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CheckAndAcceptActivity.this, ScanActivity.class);
                startActivityForResult(intent, SCAN_REQUEST_CODE);
            }
        });
    }

    private void showTypeSelect() {
        // The picker is rebuilt on every open so it always reflects the current category lists.
        pvOptions = new OptionsPickerBuilder(CheckAndAcceptActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //分类还没取回时没有可选的
                if (options1Items.isEmpty()) {
                    return;
                }
                // The label joins the first-level text and the second-level name with a space,
                // taken from the same indices that pick typeId below.
                String tx = options1Items.get(options1).getPickerViewText() +
                        " " + options2Items.get(options1).get(option2);
                edRubbish.setText(tx);
                position1 = options1;
                position2 = option2;

                // The id comes from the nested bean at the same indices; this works because
                // options2Items was built in getSecond() order.
                typeId = options1Items.get(options1).getSecond().get(option2).getId();
                LogUtil.e("id="+typeId);

            }
        })
                .setSubmitText("确定")
                .setCancelText("取消")
                .setSubmitColor(Color.BLACK)//确定按钮文字颜色
                .setCancelColor(Color.BLACK)//取消按钮文字颜色
                .setSubCalSize(16)//确定和取消文字大小
                .setTitleText("")
                .setTextColorCenter(getResources().getColor(R.color.cyanine))//默认选中的文字颜色
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都有label。
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0, 0)  //设置默认选中项
                .setOutSideCancelable(false)//点击外部是否dismiss
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .build();
        // Passing two lists makes a linked two-column picker: the second column shows
        // options2Items.get(first index).
        pvOptions.setPicker(options1Items, options2Items);//二级选择器
        pvOptions.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_IMAGE_REQUEST_CODE) {

        } else if (requestCode == SCAN_REQUEST_CODE) {
            // A cancelled scan leaves the id, uid and membership state as they were.
            if (resultCode != RESULT_OK)
                return;
            // The scan result is expected to be a JSON object with an "id" key; for example
            // {"id":"15"} sets the id field and uid to "15" and starts the membership check.
            String result = data.getStringExtra("result");
            Gson gson = new Gson();
            Map<String, String> map = new HashMap<>();
            try {
                map = gson.fromJson(result, map.getClass());
                edId.setText(map.get("id"));
                uid = map.get("id");
                getIsVipNet(uid);
            } catch (JsonSyntaxException Ex) {
                Toast.makeText(CheckAndAcceptActivity.this, "二维码不正确" + result, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void getDataNet() {
        // With no stored token the user is sent to log in and no categories are fetched, so the
        // picker stays empty.
        if (SPUtils.getToken().equals("")) {
            startActivity(new Intent(CheckAndAcceptActivity.this, LoginActivity.class));
        } else {
            OkGo.<String>post("https://recycle.example/index/Indexs/rubbishall")
                    .params("token", SPUtils.getToken())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            TypeDataBean allTypeBean = JSON.parseObject(response.body().trim(), TypeDataBean.class);
                            // The server list becomes the first column, and options2Items is
                            // appended to in the same order to build the second column.
                            options1Items = allTypeBean.getData();

                            for (int i = 0; i < options1Items.size(); i++) {
                                list = new ArrayList<>();
                                for (int j = 0; j < allTypeBean.getData().get(i).getSecond().size(); j++) {
                                    list.add(allTypeBean.getData().get(i).getSecond().get(j).getName());
                                }
                                options2Items.add(list);
                            }
                        }
                    });
        }
    }

    private void getIsVipNet(String uid) {
        // Resetting first stops the previous customer's status from allowing a submit while this
        // request is still pending.
        isvip = "0";
        OkGo.<String>post("https://recycle.example/index/release/isvip")
                .params("uid", uid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        IsVipBean isVipBean = JSON.parseObject(response.body().trim(), IsVipBean.class);
                        // Only a "200" response whose status is "2" marks the customer as a
                        // member; any other status or code shows "否" and the pause dialog.
                        if (isVipBean.getRecode().equals("200")) {
                            isvip = isVipBean.getData().getStatus();
                            Log.e("getIsVipNet", "isvip== " + isvip);
                            if (isvip.equals("2")) {//是会员
                                edVip.setText("是");
                            } else {
                                edVip.setText("否");
                                dialog.show();
                            }
                        } else {
                            edVip.setText("否");
                            dialog.show();
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
