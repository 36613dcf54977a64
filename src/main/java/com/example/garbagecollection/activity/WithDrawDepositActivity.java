/*
 * Runs the withdrawal screen: it loads the withdrawable balance, takes the payout account from a
 * sticky AccoundEvent, and posts the entered amount with that account's id to the withdrawal
 * request. The account name and id arrive through EventBus, and because the subscription is
 * sticky, the last account posted is delivered as soon as the screen registers. A successful
 * withdrawal closes the screen, while a failure only shows the server's message so the user can
 * try again.
 */
package com.example.garbagecollection.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.garbagecollection.R;
import com.example.garbagecollection.base.BaseActivity;
import com.example.garbagecollection.bean.OutBean;
import com.example.garbagecollection.bean.RemaningBean;
import com.example.garbagecollection.event.AccoundEvent;
import com.example.garbagecollection.util.SPUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//提现
public class WithDrawDepositActivity extends BaseActivity {
    private RelativeLayout rl_back,rl_add;
    private TextView tv_money,tv_posit,tv_deposit,tv_name;
    private EditText et_money;
    private Button but_pay;
    private String money="";
    /**
     * Balance text returned by cashwithdraw_index, shown in tv_deposit.
     */
    private String allMoney="";
    /**
     * Stays 0 until an AccoundEvent arrives and is then sent as account_id, so a withdrawal
     * submitted without an account posts 0.
     */
    private int accoundId=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_draw_deposit);
        initView();
        initData();
        // Registration comes after initView because a pending sticky event is delivered during
        // register, and the handler writes to tv_name.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        rl_back=findViewById(R.id.rel_deposit_back);
        rl_add=findViewById(R.id.rel_deposit_add);
        tv_money=findViewById(R.id.tv_with_money);
        et_money=findViewById(R.id.et_with_money);
        tv_posit=findViewById(R.id.tv_deposit_posit);
        tv_deposit=findViewById(R.id.tv_deposit);
        tv_name=findViewById(R.id.tv_accound_name);
        but_pay=findViewById(R.id.bt_top_pay);
    }

    private void initData() {
        getRemaningSumNet();
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AddAccoundActivity opens on top of this screen, which stays registered and can
                // receive a new AccoundEvent while it is hidden.
                startActivity(new Intent(WithDrawDepositActivity.this,AddAccoundActivity.class));
            }
        });
        tv_posit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               et_money.setText(allMoney.substring(5,allMoney.length()-1));
            }
        });
        but_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitMoney();
            }
        });
    }

    /**
     * Reads the amount from the EditText into money and posts it unchecked with the token and the
     * current account id; recode "200" shows the message and finishes, any other code shows the
     * message and keeps the screen open.
     */
    private void submitMoney() {
        money = et_money.getText().toString();
        Log.e("submit","pace="+money+"      accound_id="+accoundId);
        OkGo.<String>post("https://garbage-api.example/index/Personal/withdrawal")
                .params("token",SPUtils.getToken())
                .params("price",money)
                .params("account_id",String.valueOf(accoundId))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        OutBean outBean = JSON.parseObject(response.body().trim(), OutBean.class);
                        if(outBean.getRecode().equals("200")){
                            Toast.makeText(WithDrawDepositActivity.this,outBean.getRemsg(),Toast.LENGTH_SHORT).show();
                            Log.e("success",outBean.getRemsg());
                            finish();
                        }else{
                            Toast.makeText(WithDrawDepositActivity.this,outBean.getRemsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Posts the token and, on recode "200", shows the returned balance text; otherwise shows the
     * server message.
     */
    private void getRemaningSumNet() {
        OkGo.<String>post("https://garbage-api.example/index/Personal/cashwithdraw_index")
                .params("token",SPUtils.getToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        RemaningBean remaningBean = JSON.parseObject(response.body().trim(), RemaningBean.class);
                        if(remaningBean.getRecode().equals("200")){
                            allMoney = remaningBean.getData();
                            tv_deposit.setText(allMoney);
                            Log.e("lj","money ="+remaningBean.getData());
                        }else{
                            Toast.makeText(WithDrawDepositActivity.this,remaningBean.getRemsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    /**
     * Sticky delivery hands over the most recent AccoundEvent even if it was posted before this
     * screen existed; POSTING runs the handler on the posting thread, which during registration is
     * the main thread.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.POSTING)
    public void getAccoundName(AccoundEvent accoundEvent){
        tv_name.setText(accoundEvent.getAccoundName());
        accoundId = accoundEvent.getAccoundId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so EventBus drops its reference to the finished
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
