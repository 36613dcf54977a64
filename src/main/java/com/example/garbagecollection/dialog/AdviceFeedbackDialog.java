/*
 * Confirmation dialog for the feedback flow whose single button closes it and finishes the
 * feedback screen. It cannot be dismissed by back or by an outside tap, so the button is the only
 * exit. The screen is reached through the static AdviceFeedback2Activity.mActivity, which may be
 * null, so it is finished only when it is set.
 */
package com.example.garbagecollection.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.example.garbagecollection.R;
import com.example.garbagecollection.activity.AdviceFeedback2Activity;

public class AdviceFeedbackDialog extends Dialog {
    private Button bt;
    public AdviceFeedbackDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_advicefeedback);
        initView();
        initData();
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void initView() {
        bt = findViewById(R.id.bt_dialogadvice);
    }

    private void initData() {
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismiss runs first, so the dialog is closed before the activity that hosts it is
                // finished.
                dismiss();
                if (AdviceFeedback2Activity.mActivity!=null){
                    AdviceFeedback2Activity.mActivity.finish();
                }
            }
        });
    }
}
