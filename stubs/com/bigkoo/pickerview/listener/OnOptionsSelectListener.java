// 替身（stand-in）：代替 Android-PickerView 的 com.bigkoo.pickerview.listener.OnOptionsSelectListener。
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    //点确定时回调三列的选中位置（没有的列为 0）
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
