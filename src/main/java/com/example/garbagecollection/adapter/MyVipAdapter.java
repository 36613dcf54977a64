/*
 * Shows membership plans as a list in which each row pairs a price from one list with a month
 * label from a second list at the same index, and highlights one row as selected. The selected
 * index lives in item. Each row compares its position with it when bound and sets its container's
 * selected state, so setItem takes effect only as rows are bound again. A tap on a row reports
 * that row's price and then its position through the deposit callback, which the host must set
 * before taps arrive.
 */
package com.example.garbagecollection.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.garbagecollection.R;
import com.example.garbagecollection.bean.VipMunberBean;

import java.util.List;

public class MyVipAdapter extends RecyclerView.Adapter<MyVipAdapter.MyVipViewHolder> {
    public void setItem(int item) {
        this.item = item;
    }

    /**
     * Index of the highlighted row; it starts at 0, so the first plan is selected until setItem
     * changes it.
     */
    private int item = 0;
    private Context context;
    private List<VipMunberBean.DataBean>list;
    private List<VipMunberBean.DataBean>monthList;
    public MyVipAdapter(Context context, List<VipMunberBean.DataBean> list, List<VipMunberBean.DataBean> monthList) {
        this.context=context;
        this.list=list;
        this.monthList=monthList;
    }

    @NonNull
    @Override
    public MyVipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_vip, null);
        return new MyVipViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyVipViewHolder holder, final int position) {
        // Both lists are read at the same position, but getItemCount uses only list, so monthList
        // must hold at least as many entries as list.
        holder.tv_money.setText(list.get(position).getPrice());
        holder.tv_month.setText(monthList.get(position).getMonth());
        // Only one position can equal item, and the else branch clears the selected state on a
        // reused row that was highlighted before.
        if (position==item){
            holder.setdata(true);

        }else {
            holder.setdata(false);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyVipViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_money,tv_month;
        private RelativeLayout rl;
        public MyVipViewHolder(@NonNull View item) {
            super(item);
            tv_money = item.findViewById(R.id.tv_itemvip_money);
            tv_month=item.findViewById(R.id.tv_itemvip_month);
            rl = item.findViewById(R.id.rel_itemvip);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int adapterPosition = getAdapterPosition();
                    // The price is sent before the position, so a listener that handles both sees
                    // the price first.
                    deposit.itemlistprice(list.get(adapterPosition).getPrice());
                    deposit.itemlistener(adapterPosition);
                }
            });
        }

        private void setdata(boolean isSelected) {
            rl.setSelected(isSelected);
        }
    }
    public deposit deposit;
    public void setDeposit(MyVipAdapter.deposit deposit) {
        this.deposit = deposit;
    }
    /**
     * Callback the host implements to learn which plan was tapped, by price and by position.
     */
    public interface deposit {
        void itemlistener(int position);
        void itemlistprice(String price);
    }
}
