/*
 * Notice dialog with a title and one button that only closes it. Back and outside taps are turned
 * off, so the button is the only way out. The title view is looked up but keeps the text from its
 * layout.
 */
package com.example.garbagecollection.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.garbagecollection.R;

public class IsCleanerDialog extends Dialog {

    private Button bt;
    private TextView tx_tit;
    public IsCleanerDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_iscleaner);
        initView();
        initData();
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void initView() {
        tx_tit=findViewById(R.id.title_dialog_iscleaner);
        bt  = findViewById(R.id.bt_dialog_iscleaner);
    }

    private void initData() {
        // Only dismisses; unlike the VIP notice, it finishes no activity.
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
