/*
 * Shows the current phone number passed in the "oldPhone" extra. The back row closes the screen,
 * and the confirm button opens `ChangeBindingActivity`.
 */
package com.example.garbagecollection.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.garbagecollection.R;
import com.example.garbagecollection.base.BaseActivity;

public class BindingPhoneNumberActivity extends BaseActivity {

    private RelativeLayout rl_back;
    private Button bt_ok;
    private TextView tv_old;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone_number);
        initView();
        initDta();
    }

    private void initView() {
        rl_back = findViewById(R.id.rel_binding_back);
        bt_ok = findViewById(R.id.bt_binding_ok);
        tv_old = findViewById(R.id.tv_old_phone);
    }

    private void initDta() {
        Intent intent = getIntent();
        // The number is only displayed here and is not passed on to the next screen.
        String oldPhone = intent.getStringExtra("oldPhone");
        tv_old.setText(oldPhone);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(BindingPhoneNumberActivity.this, ChangeBindingActivity.class));
                // Finishing after the launch removes this screen from the back stack, so back from
                // the next screen skips it.
                finish();
            }
        });

    }
}
