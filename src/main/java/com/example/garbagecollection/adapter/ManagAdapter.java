/*
 * Shows managed addresses, each row with a nickname, phone and address detail. Each row has three
 * action areas (set, edit and delete) that share one click handler in the holder. That handler
 * passes the tapped view and the adapter position to a single optional listener, which tells the
 * actions apart by the view it receives. The handlers are attached once when the holder is built,
 * not on each bind, so they survive recycling and report the holder's position at the time of the
 * tap.
 */
package com.example.garbagecollection.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.garbagecollection.R;
import com.example.garbagecollection.bean.ManagementAddressBean;

import java.util.List;

public class ManagAdapter extends RecyclerView.Adapter<ManagAdapter.ManagViewHolder>{


    private Context context;
    private List<ManagementAddressBean.DataBean> list;

    public ManagAdapter(Context context,  List<ManagementAddressBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }

    /**
     * Read at click time, so setting it after rows exist still takes effect. While it is null,
     * taps do nothing.
     */
    private OnItemClickListener onItemClickListener;



    @NonNull
    @Override
    public ManagViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_manag, null);
        return new ManagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ManagViewHolder managViewHolder, int i) {
       managViewHolder.tv_phone.setText(list.get(i).getPhone());
       managViewHolder.tv_address.setText(list.get(i).getAddressinfo());
       managViewHolder.tv_name.setText(list.get(i).getNickname());
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

     class ManagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout rl;
        private TextView tv_name,tv_phone,tv_address;
        RelativeLayout rl_set;
        RelativeLayout rl_etid;
        RelativeLayout rl_del;
        ImageView iv_wxz;
        ImageView iv_xz;
        public ManagViewHolder(@NonNull View itemView) {
            super(itemView);

            // initView must run before initData, because initData registers the click handler on
            // views that initView looks up.
            initView(itemView);
            initData();
        }

        private void initView(View itemView) {
          rl=itemView.findViewById(R.id.rel_itemmanag);
          rl_set=itemView.findViewById(R.id.rel_itemmanag_set);
          rl_etid=itemView.findViewById(R.id.rel_itemmanag_edit);
          rl_del=itemView.findViewById(R.id.rel_itemmanag_del);
          iv_wxz=itemView.findViewById(R.id.iv_itemmanag_wxz);
          iv_xz=itemView.findViewById(R.id.iv_itemmanag_xz);
          tv_name=itemView.findViewById(R.id.item_manag_name);
          tv_address=itemView.findViewById(R.id.item_manag_address);
          tv_phone=itemView.findViewById(R.id.item_manag_phone);

        }
        private void initData(){
            rl_del.setOnClickListener(this);
            rl_set.setOnClickListener(this);
            // The whole-row container rl is not registered here, so taps outside the three action
            // areas reach no listener.
            rl_etid.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The adapter position can be NO_POSITION (-1) while the item is being removed or a
            // full refresh is pending.
            if (onItemClickListener != null)
                onItemClickListener.onItemClick(view,getAdapterPosition());
        }
    }
}
