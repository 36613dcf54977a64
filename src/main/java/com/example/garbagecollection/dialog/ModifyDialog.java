/*
 * Dialog whose single button opens the login screen. It cannot be closed by back or by an outside
 * tap, and the click handler's only action is to start LoginActivity.
 */
package com.example.garbagecollection.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.example.garbagecollection.R;
import com.example.garbagecollection.activity.LoginActivity;

public class ModifyDialog extends Dialog {

    private Button bt_ok;
    public ModifyDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modify);
        initView();
        initData();
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void initView() {
        bt_ok=findViewById(R.id.bt_dialod_mod);
    }

    private void initData() {
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getContext() is the context the dialog was built with, so the login screen is
                // started from that context.
                getContext(). startActivity(new Intent(getContext(), LoginActivity.class));
            }
        });
    }
}
