/*
 * Shows a user's records: release and account times, weight in kg, a price with a plus sign and
 * yuan, and a shortened type label. Both times pass through formatTime, which reshapes a timestamp
 * string or returns the dash placeholder unchanged. updateLists appends a page of new records to
 * the held list and redraws every row. Because of that, the list given to the constructor must be
 * mutable.
 */
package com.example.garbagecollection.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.garbagecollection.R;
import com.example.garbagecollection.bean.MyRecordBean;

import java.util.List;

public class MyRecordAdapter  extends RecyclerView.Adapter<MyRecordAdapter.MyRecordViewHolder>{


    private List<MyRecordBean.DataBean> lists;
    private Context context;


    public MyRecordAdapter(Context context,  List<MyRecordBean.DataBean> lists) {
        this.context = context;
        this.lists = lists;
    }



    @NonNull
    @Override
    public MyRecordViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_record, null);
        return new MyRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyRecordViewHolder myRecordViewHolder, int i) {

        myRecordViewHolder.tv_uptime.setText(formatTime(lists.get(i).getRelease_time(),i));
        myRecordViewHolder.tv_endtime.setText(formatTime(lists.get(i).getAccount_time(),i));
        myRecordViewHolder.tv_weight.setText(lists.get(i).getWeight()+"kg");
        myRecordViewHolder.tv_amount.setText("+"+lists.get(i).getPrice()+"元");

        final String type = lists.get(i).getType();
        // A type of four or more characters keeps only its first three; for example, a
        // five-character type shows its first three. A shorter type is shown whole, and a null
        // type shows a fixed unknown-type label.
        if (type != null && type.length() >= 4) {

            myRecordViewHolder.tv_type.setText(type.substring(0, 3));
        } else if(type == null){
            myRecordViewHolder.tv_type.setText("未知类");
        } else {
            myRecordViewHolder.tv_type.setText(type);
        }
    }


    @Override
    public int getItemCount() {
        return lists.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    private OnItemClickListener onItemClickListener;
    public interface OnItemClickListener{
        void OnItemClick(View view,int position);
    }

    public String formatTime(String str, final int i) {
        // str must be non-null. Apart from the dash placeholder, it must be at least 16 characters
        // long and laid out as yyyy-MM-dd HH:mm.
        if (str.equals("——")) {

            return str;
        } else {

            // Takes the month from characters 5–6, the day from 8–9 and hour:minute from 11–15, so
            // a string shaped "yyyy-MM-dd HH:mm:ss" becomes "MM月dd日  HH:mm".
            return str.substring(5, 7) + "月" + str.substring(8, 10) + "日" + "  " + str.substring(11, 16);
        }
    }
     class MyRecordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_uptime;
        TextView tv_endtime;
        TextView tv_weight;
        RelativeLayout rl;
        TextView tv_amount;
        TextView tv_type;

        public MyRecordViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_uptime=itemView.findViewById(R.id.tv_item_record_uptime);
            tv_endtime=itemView.findViewById(R.id.tv_item_record_endtime);
            tv_weight=itemView.findViewById(R.id.tv_item_record_weight);
            rl=itemView.findViewById(R.id.rel_item_record);
            tv_amount=itemView.findViewById(R.id.tv_item_record_amount);
            tv_type=itemView.findViewById(R.id.tv_item_record_type);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            if (onItemClickListener != null){
                onItemClickListener.OnItemClick(view,getAdapterPosition());
            }
        }
    }
    public void updateLists(List<MyRecordBean.DataBean> newDatas){
        if (newDatas !=null){
            Log.e("updateList","newDatas.size()=="+newDatas.size());
            int i=0;

            for (MyRecordBean.DataBean record:lists
                 ){
                Log.e("updateList","list=="+record.getId()+"--i=="+i+"--list.size()=="+lists.size());
            }
            // Appends to the same list object the constructor received, so the caller's list grows
            // too. notifyDataSetChanged then rebinds all rows.
            lists.addAll(newDatas);
            Log.e("updateList","IFIFIFIFnewDatas.size()=="+newDatas.size());
            for (MyRecordBean.DataBean newData:newDatas
                 ) {
                // Here i counts only the new items. In the earlier loop over the existing items, i
                // is logged as 0 every time.
                Log.e("updateList","newData=="+newData.getId()+"--i=="+(++i)+"--newDatas.size()=="+newDatas.size());
            }
            notifyDataSetChanged();

        }


    }
}
