// 替身（stand-in）：代替 Android-PickerView 的 com.contrarywind.interfaces.IPickerViewData。
package com.contrarywind.interfaces;

public interface IPickerViewData {
    //选择器上显示的文字
    String getPickerViewText();
}
