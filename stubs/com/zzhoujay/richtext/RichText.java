// 替身（stand-in）：代替 RichText 富文本库（com.zzhoujay.richtext.RichText）。
// 用系统的 android.text.Html 把 HTML 显示到 TextView 里；图片点击监听只保存，不使用。
package com.zzhoujay.richtext;

import android.text.Html;
import android.widget.TextView;

import com.zzhoujay.richtext.callback.OnImageClickListener;

public class RichText {
    private String html;
    private OnImageClickListener imageClickListener;

    private RichText(String html) {
        this.html = html;
    }

    public static RichText from(String html) {
        return new RichText(html);
    }

    public RichText imageClick(OnImageClickListener listener) {
        imageClickListener = listener;
        return this;
    }

    public void into(TextView textView) {
        // Images stay unloaded here, unlike RichText, which fetches and shows them.
        textView.setText(Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY));
    }
}
