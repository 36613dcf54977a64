/*
 * Top-up success notice with one confirm button that dismisses it.
 */
package com.example.garbagecollection.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.example.garbagecollection.R;

public class TopupSuccessDialog extends Dialog {

    private Button bt_ok;

    public TopupSuccessDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_topupsuccess);
        initView();
        initData();
        // Both flags are set after the content is built. With both false, back presses and outside
        // taps do nothing.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void initView() {
        bt_ok=findViewById(R.id.bt_topup_ok);
    }

    private void initData() {
        // The button is the only way to close the dialog.
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
