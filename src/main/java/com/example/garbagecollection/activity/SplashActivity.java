/*
 * Startup screen that decides where the user goes first. When a saved flag is set, it waits two
 * seconds through the shared handler, then opens the main screen if a stored token is non-empty
 * and the login screen otherwise. When the flag is not set, it shows an agreement dialog that
 * neither back nor outside taps can dismiss. Agreeing saves the flag and opens login; declining
 * closes this screen. Two clickable ranges in the dialog text open a document screen, and
 * onDestroy clears the handler so a closed splash does not navigate later.
 */
package com.example.garbagecollection.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.example.garbagecollection.MainActivity;
import com.example.garbagecollection.R;
import com.example.garbagecollection.util.SPUtils;

public class SplashActivity extends AppCompatActivity{
    private boolean isFirst = false;
    private Handler handler = new Handler();
    /**
     * The span offsets in showBottomDialog are counted against these exact strings: this one has
     * 32 characters, so editing either text means recounting them.
     */
    private String content1 = "我们非常重视隐私和个人信息保护，请您先认真阅读《用户服务协议》和";
    private String content2 = "《隐私政策》的全部条款，接受全部条款后在开始使用我们的服务。";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        //1.获取是否第一次进入APP
        isFirst = SPUtils.getState();

        // A true flag means the agreement was accepted on an earlier launch, since only the agree
        // button saves it.
        if (isFirst){
            /**
             * 1、判断是否登录过
             *      1.1 登陆过   >>>>  直接进入首页
             *      1.2 没登陆    >>>>进入登录页面
             */
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkUidAndToken();
                }
            },2000);
        }else {
            showBottomDialog();
        }
    }

    /**
     * 判断token
     */
    private void checkUidAndToken() {
        //有token就登录过
        if (!TextUtils.isEmpty(SPUtils.getToken())){
            //2.直接进入主页
            forwardMainActivity();
        }else {
            //3.没有登录,跳转到登录页面
            forwardLoginActivity();
        }
    }

    private void forwardMainActivity() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        // Finishing keeps the splash out of the back stack, so back from the next screen does not
        // land here.
        finish();
    }

    private void forwardLoginActivity() {
        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }


    /**
     * Starts without finishing, so the splash and its dialog are still showing when the document
     * screen closes; the first link passes type 0 and the second type 1.
     */
    public void openActivity(int type) {
        Intent intent=new Intent(this, MyAboutShowActivity.class);
        intent.putExtra("type",type);
        startActivity(intent);
    }

    /**
     * 首次进入时的协议dialog
     */
    private void showBottomDialog() {
        final Dialog dialog=new Dialog(this,R.style.DialogHead);
        Window window=null;
        // 引入窗口配置文件
        View view= LayoutInflater.from(this).inflate(R.layout.dialog_first,
                null);
        dialog.setContentView(view);
        window=dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // 设置dialog弹出时的动画效果
        window.setWindowAnimations(R.style.DialogHead);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);

        // 屏蔽返回键
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming every key, back included, forces a choice between the two buttons.
                return true;
            }
        });
        // 不同意，关闭页面
        dialog.findViewById(R.id.first_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The flag is not saved here, so the dialog appears again on the next launch.
                finish();
            }
        });

        // 同意，进入登录页面
        dialog.findViewById(R.id.first_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved before leaving so the next launch takes the delayed token check instead of
                // this dialog.
                SPUtils.saveState(true);
                dialog.dismiss();
                forwardLoginActivity();
            }
        });

        //设置文字点击
        SpannableStringBuilder builder=new SpannableStringBuilder(content1);

        ClickableSpan clickableSpanYHXY = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openActivity(0);//跳转到用户协议
            }
        };
        // Indices 23 to 31, end exclusive, cover 《用户服务协议》 including its brackets.
        builder.setSpan(clickableSpanYHXY,23,31, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpanYSZC = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openActivity(1);//跳转到隐私政策
            }
        };
        // The second span is set only after appending, because its range lies beyond the 32
        // characters of content1 and setSpan rejects ranges past the current length.
        builder.append(content2);
        // Index 32 is the first character of content2, so 32 to 38 covers the six characters of
        // 《隐私政策》.
        builder.setSpan(clickableSpanYSZC,32,38, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView content = (TextView) dialog.findViewById(R.id.first_content);
        content.setText(builder);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        content.setMovementMethod(LinkMovementMethod.getInstance());

    }

    //离开启动页后不再跳转
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback, including the two-second check, so leaving
        // the splash early cancels its navigation.
        handler.removeCallbacksAndMessages(null);
    }

}
