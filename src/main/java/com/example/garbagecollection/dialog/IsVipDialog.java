/*
 * Notice dialog whose button closes it and finishes the issue screen. An optional title given to
 * the constructor replaces the layout's title text; with the one-argument constructor, or a null
 * title, the layout text stays. Back and outside taps are turned off, so the button is the only
 * exit. The screen is reached through the static IssueActivity.mActivity and is finished only when
 * that is set.
 */
package com.example.garbagecollection.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.garbagecollection.R;
import com.example.garbagecollection.activity.IssueActivity;

public class IsVipDialog extends Dialog {

    private Button bt;
    private TextView tx_tit;
    private String title=null;
    public IsVipDialog(Context context) {
        super(context);
    }
    public IsVipDialog(Context context,String title) {
        super(context);
        this.title=title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_isvip);
        initView();
        initData();
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void initView() {
        tx_tit=findViewById(R.id.title_isvip);
        bt  = findViewById(R.id.bt_dialog_isvip);
    }

    private void initData() {
        // title is private and has no setter, so the value given to the constructor is the only
        // one ever applied here.
        if (title!=null){
            tx_tit.setText(title);
        }
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (IssueActivity.mActivity!=null){
                    IssueActivity.mActivity.finish();
                }
            }
        });
    }
}
