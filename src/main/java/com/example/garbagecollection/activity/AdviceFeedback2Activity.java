/*
 * Collects feedback text and posts it to the server with the stored token. Empty input is refused
 * on the device with a toast. When the server answers "200", a confirmation dialog opens and the
 * screen stays up; other codes show the server's message. The current instance is also kept in a
 * static field while it is alive.
 */
package com.example.garbagecollection.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.garbagecollection.R;
import com.example.garbagecollection.base.BaseActivity;
import com.example.garbagecollection.bean.AdvFeedBean;
import com.example.garbagecollection.dialog.AdviceFeedbackDialog;
import com.example.garbagecollection.util.SPUtils;
import com.example.garbagecollection.util.SoftKeyBoardUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * 意见反馈提交
 */
public class AdviceFeedback2Activity extends BaseActivity {
    /**
     * Static handle to the live instance: set in onCreate and cleared in onDestroy, so it is null
     * whenever no instance exists.
     */
    public static AdviceFeedback2Activity mActivity = null;
    private RelativeLayout rl_back;
    private Button bt_post;
    private EditText et_context;
    AdviceFeedbackDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice_feedback2);
        //初始化控件
        initView();
        //初始化数据
        initData();
        mActivity = this;
    }

    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rel_advice_back);
        bt_post = (Button) findViewById(R.id.bt_advice_post);
        et_context = (EditText) findViewById(R.id.et_adv_context);

    }

    private void initData() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyBoardUtil.hideSoftKeyboard(AdviceFeedback2Activity.this);
                finish();
            }
        });
        // The dialog is created before the submit listener is set, so it exists by the time any
        // response calls show().
        dialog = new AdviceFeedbackDialog(this);
        bt_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAdvFeedNet();
            }
        });
    }

    //通过OkGo发起请求添加意见反馈
    private void getAdvFeedNet() {
        String context = et_context.getText().toString();
        Log.e("mcl", context);
        // Only an exactly empty string is refused; text made only of spaces passes this check and
        // is sent.
        if (context.equals("")) {
            Toast.makeText(this, "请输入意见并提交", Toast.LENGTH_SHORT).show();
        } else {
            OkGo.<String>post("https://backend.example/index/Personal/feedback")
                    .params("token", SPUtils.getToken())
                    .params("content", context)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // Unlike the sibling screens, the body is parsed without trimming.
                            AdvFeedBean bean = JSON.parseObject(response.body(), AdvFeedBean.class);
                            if (bean.getRecode().equals("200")) {
                                // Success opens the dialog rather than closing the screen; what
                                // happens next is up to the dialog.
                                dialog.show();
                            } else {
                                Toast.makeText(AdviceFeedback2Activity.this, bean.getRemsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static handle stops it from pointing at a destroyed activity.
        mActivity = null;
    }
}
