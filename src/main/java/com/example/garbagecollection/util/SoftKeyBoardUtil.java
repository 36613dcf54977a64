/*
 * Hides the soft keyboard using the window token of the activity's focused view; the null check on
 * the InputMethodManager avoids a crash when the service is missing.
 */
package com.example.garbagecollection.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具
 */
public class SoftKeyBoardUtil {

    //隐藏软键盘，没有焦点时不处理
    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
