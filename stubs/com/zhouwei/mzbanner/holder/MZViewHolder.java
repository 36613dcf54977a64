// 替身（stand-in）：代替 MZBannerView 的 com.zhouwei.mzbanner.holder.MZViewHolder，只有接口。
package com.zhouwei.mzbanner.holder;

import android.content.Context;
import android.view.View;

public interface MZViewHolder<T> {
    //创建一页的 View
    View createView(Context context);

    //把数据绑定到这一页
    void onBind(Context context, int position, T data);
}
