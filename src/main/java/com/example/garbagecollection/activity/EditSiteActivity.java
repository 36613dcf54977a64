/*
 * Edits a saved address. It receives name, phone, address and record id in the "message" bundle.
 * On every resume, setMessageData splits the stored address into a city part shown in tvCity and a
 * detail part in edAddress. The city can be changed through ChooseCityUtil's picker. Submitting
 * joins city and detail back into one string and posts it with the record id. Name and phone are
 * shown but only answer taps with a "cannot change" toast.
 */
package com.example.garbagecollection.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.garbagecollection.R;
import com.example.garbagecollection.base.BaseActivity;
import com.example.garbagecollection.bean.OutBean;
import com.example.garbagecollection.util.ChooseCityUtil;
import com.example.garbagecollection.util.SPUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**编辑地址界面
 *
 */
public class EditSiteActivity extends BaseActivity {
    private RelativeLayout rl_back;
    private Button butSubmit;
    private TextView edName, edPhone,tvCity;
    private EditText edAddress;
    private ImageView imgSelect;
    private String name, phone, address,city;
    /**
     * Server id of the address record, sent as "id"; Bundle.getInt gives 0 when the key is
     * missing.
     */
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_site);
        initView();
        initData();
        // This runs once per creation, before any tap can open the city picker through
        // showPickerView.
        ChooseCityUtil.parseData(EditSiteActivity.this);
    }

    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rel_editsite_back);
        edName = findViewById(R.id.edit_edit_site_name);
        edPhone = findViewById(R.id.edit_edit_site_phone);
        edAddress = findViewById(R.id.edit_edit_site_adderss);
        tvCity = findViewById(R.id.edit_edit_site_city);
        imgSelect = findViewById(R.id.edit_img_site_select);
        butSubmit = findViewById(R.id.edit_but_submit);
    }

    private void initData() {

        Intent intent = getIntent();
        // The caller must supply a Bundle under "message"; every field below is read from it.
        Bundle bundle = intent.getBundleExtra("message");
        name = bundle.getString("name");
        phone = bundle.getString("phone");
        address = bundle.getString("address");
        id = bundle.getInt("id");




        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        butSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSubmitRequest();
            }
        });
        imgSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseCityUtil.showPickerView(EditSiteActivity.this, tvCity);
            }
        });
        edName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(EditSiteActivity.this, "不可更改", Toast.LENGTH_SHORT).show();
            }
        });
        edPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(EditSiteActivity.this, "不可更改", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void sendSubmitRequest() {
        city = tvCity.getText().toString();
        address = edAddress.getText().toString();

        Log.e("city", "city=" + city);
        // Only the city is required; an empty detail address is still submitted.
        if (city.equals("")) {
            Toast.makeText(EditSiteActivity.this, "请选择城市信息", Toast.LENGTH_SHORT).show();
        } else {
            // City and detail are joined with no separator, for example "A市B区" + "C路5号" gives
            // "A市B区C路5号", which is the form setMessageData splits apart again.
            OkGo.<String>post("https://recycle.example/index/Personal/edit_address")
                    .params("token", SPUtils.getToken())
                    .params("id", id)
                    .params("addressinfo", city + address)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            OutBean outBean = JSON.parseObject(response.body().trim(), OutBean.class);
                            // Only "10003" keeps the screen open; any other recode is shown and
                            // treated as finished.
                            if (outBean.getRecode().equals("10003")) {
                                Toast.makeText(EditSiteActivity.this, outBean.getRemsg(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(EditSiteActivity.this, outBean.getRemsg(), Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }
                    });
        }
    }

    /**
     * 按“区”、“市”、“县”把地址拆成城市部分和详细地址
     */
    private void setMessageData() {
        // The city part is found by the first marker present, checked in the order 区, 市, 县.
        edName.setText(name);
        edPhone.setText(phone);

        if(address.contains("区")){
            // Everything up to the first 区 becomes the city, and a split limited to two parts
            // keeps any later 区 in the detail; for example "A市B区C路D区5号" gives "A市B区" and "C路D区5号".
            String midleText=address.split("区")[0];
            tvCity.setText(midleText+"区");
            edAddress.setText(address.split("区", 2).length > 1 ? address.split("区", 2)[1] : "");
        }else {
            if (address.contains("市")){
                String midleText = address.split("市")[0];
                // split drops trailing empty strings, so "A市B路" gives ["A","B路"] (city "A市",
                // detail "B路"), and "A市" gives ["A"] with an empty detail.
                if ((address.split("市")).length<=2){
                    tvCity.setText(midleText+"市");
                    edAddress.setText(address.split("市").length == 2 ? address.split("市", 2)[1] : "");
                }else {
                    // With two or more 市, the first two parts form the city; for example "A市B市C路"
                    // gives city "A市B市", and the limit of 3 keeps any further 市 inside the detail.
                    String midleText2=address.split("市")[1];
                    tvCity.setText(midleText+"市"+midleText2+"市");
                    edAddress.setText(address.split("市", 3)[2]);
                }

            }else {
                if (address.contains("县")){
                    String midleText=address.split("县")[0];
                    tvCity.setText(midleText+"县");
                    edAddress.setText(address.split("县", 2).length > 1 ? address.split("县", 2)[1] : "");
                }else {
                    // With no marker the whole address goes into the detail and the city stays
                    // empty, so submitting requires picking a city first.
                    edAddress.setText(address);
                }
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the name, phone and both address views are refilled from
        // the stored fields each time the screen returns, replacing what the views showed before.
        setMessageData();
    }


}
