/*
 * Lists cleaning orders. Each row shows the order id, a combined address, the phone, time and type
 * name from the list passed in. Only the scanner button in a row reports clicks: the holder is the
 * click handler and forwards the view and adapter position to an optional listener. The listener
 * is read at click time, so it can be set before or after the list is shown.
 */
package com.example.garbagecollection.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.garbagecollection.R;
import com.example.garbagecollection.bean.CleanOrderBean;

import java.util.List;

public class CleanOrderAdapter extends RecyclerView.Adapter<CleanOrderAdapter.CleanOrderViewHolder>{


    private List<CleanOrderBean.DataBean> list;
    private Context context;


    /**
     * The list parameter is raw, so its elements are cast to DataBean only when onBindViewHolder
     * reads them. A list of some other element type fails there, not here.
     */
    public CleanOrderAdapter(Context context,  List list) {
        this.context = context;
        this.list = list;

    }



    @NonNull
    @Override
    public CleanOrderViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cleanorder, null);
        return new CleanOrderAdapter.CleanOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CleanOrderViewHolder holder, int i) {

        holder.tv_name.setText(list.get(i).getOrder_id());
        // Address and address detail are joined with no separator, so "A" and "B" show as "AB".
        holder.tv_context.setText(list.get(i).getAddress()+list.get(i).getAddressinfo());
        holder.tv_phone.setText(list.get(i).getPhone());
        holder.tv_time.setText(list.get(i).getTime());
        holder.tv_type.setText(list.get(i).getName());
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    private OnItemClickListener onItemClickListener;
    public interface OnItemClickListener{
        void OnItemClick(View view,int position);
    }

     class CleanOrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_name;
        TextView tv_context;
        TextView tv_phone;
        RelativeLayout rl;
        Button bt_scanner;
        TextView tv_type;
        TextView tv_time;

        public CleanOrderViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_name=itemView.findViewById(R.id.tv_itemclorder_name);
            tv_context=itemView.findViewById(R.id.tv_itemclorder_add);
            tv_phone=itemView.findViewById(R.id.tv_itemclorder_phone);
            rl=itemView.findViewById(R.id.rel_item_clorder);
            bt_scanner=itemView.findViewById(R.id.bt_itemclorder_scanner);
            tv_type=itemView.findViewById(R.id.tv_itemclorder_type);
            tv_time=itemView.findViewById(R.id.tv_itemclorder_time);
            // Only the scanner button gets the handler. Taps elsewhere on the row reach no
            // listener.
            bt_scanner.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            if (onItemClickListener != null){
                // getAdapterPosition returns NO_POSITION (-1) if the item was removed or a layout
                // is pending after notifyDataSetChanged. In those cases the listener can receive
                // -1.
                onItemClickListener.OnItemClick(view,getAdapterPosition());
            }
        }
    }
}
