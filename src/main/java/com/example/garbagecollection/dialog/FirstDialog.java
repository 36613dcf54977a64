/*
 * First-run consent dialog that shows an agreement notice with two tappable titles, plus OK and
 * Cancel buttons. onCreate looks up the views before initData builds the text, because initData
 * writes to them. Every tap is forwarded to the OnFirstDialogClickListener. Each handler checks
 * the listener for null, so taps before setOnFirstDialogClickListener do nothing. The dialog takes
 * no action of its own on any tap, including OK and Cancel, so the listener decides whether to
 * dismiss it.
 */
package com.example.garbagecollection.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.garbagecollection.R;

public class FirstDialog extends Dialog {
    private OnFirstDialogClickListener onFirstDialogClickListener;

    private TextView tvCancel, tvOK, tvContent;
    private Context mContext;

    /**
     * The span offsets in initData are character indices into these two strings, so editing either
     * text shifts them. content1 is 32 characters long, so content2 starts at index 32.
     */
    private String content1 = "我们非常重视隐私和个人信息保护，请您先认真阅读《用户服务协议》和";
    private String content2 = "《隐私政策》的全部条款，接受全部条款后在开始使用我们的服务。";
    private SpannableStringBuilder spannable;

    public FirstDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_first);
        init();
        initData();
        setCanceledOnTouchOutside(true);
        setCancelable(true);


    }

    private void initData() {
        // Tap targets are added as spans over ranges of this text, not as separate views.
        SpannableStringBuilder spa = new SpannableStringBuilder(content1);
        ClickableSpan userSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (onFirstDialogClickListener != null) {
                    onFirstDialogClickListener.onClickUser();
                }
            }
        };
        // makes the user agreement title clickable
        spa.setSpan(userSpan, 23, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan privateSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (onFirstDialogClickListener != null) {
                    onFirstDialogClickListener.onClickPrivate();
                }
            }
        };
        // content2 must be appended before the second setSpan, because the builder holds only 32
        // characters until then and a range ending at 38 would be out of bounds. Range 32 to 38
        // covers the first six characters of content2.
        spa.append(content2);

        // makes the privacy policy title clickable
        spa.setSpan(privateSpan, 32, 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        tvContent.setText(spa);
        // LinkMovementMethod makes the TextView route touches to the ClickableSpans; without it
        // the spans are drawn but do not respond to taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFirstDialogClickListener != null) {
                    onFirstDialogClickListener.onClickOK();
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFirstDialogClickListener != null) {
                    onFirstDialogClickListener.onClickCancel();
                }
            }
        });

    }

    private void init() {
        tvCancel = findViewById(R.id.first_cancel);
        tvOK = findViewById(R.id.first_ok);
        tvContent = findViewById(R.id.first_content);

    }


    public void setOnFirstDialogClickListener(OnFirstDialogClickListener onFirstDialogClickListener) {
        this.onFirstDialogClickListener = onFirstDialogClickListener;
    }


    /**
     * Callbacks for the two titles and the two buttons; the host implements all four.
     */
    public interface OnFirstDialogClickListener {
        void onClickUser();

        void onClickPrivate();

        void onClickOK();

        void onClickCancel();
    }
}
