/*
 * Dialog that fetches an announcement from the server and shows it. onCreate inflates the layout
 * and looks up the text view before starting the request, because the response callback writes
 * into that view. The request posts the saved token. The JSON body is parsed into
 * AgencyDialogBean: a recode of "200" shows the announcement, and any other code shows remsg in a
 * short toast. The dialog can be closed by back or by an outside tap.
 */
package com.example.garbagecollection.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.garbagecollection.R;
import com.example.garbagecollection.bean.AgencyDialogBean;
import com.example.garbagecollection.util.SPUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class AgencyDialog extends Dialog {

    private TextView tv_ts;

    public AgencyDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rhdl_ts);
        initView();
        initData();
        setCanceledOnTouchOutside(true);
        setCancelable(true);

    }



    private void initView() {
        tv_ts = findViewById(R.id.tv_rhdl_gg);
    }
    private void initData() {

        getAgencyNet();
    }
    private void getAgencyNet() {
        // Sent on each onCreate with no caching, so opening the dialog again starts a new request.
        OkGo.<String>post("https://garbage-app.example/index/Personal/announcement")
                .params("token", SPUtils.getToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        AgencyDialogBean agencyDialogBean = JSON.parseObject(response.body(), AgencyDialogBean.class);
                        // Only the exact string "200" counts as success; for any other code the
                        // text view keeps the text from the layout.
                        if (agencyDialogBean.getRecode().equals("200")){
                            tv_ts.setText(agencyDialogBean.getData().getAnnouncement());
                        }else {
                            Toast.makeText(getContext(), agencyDialogBean.getRemsg(), Toast.LENGTH_SHORT).show();
                        }


                    }
                });



    }
}
