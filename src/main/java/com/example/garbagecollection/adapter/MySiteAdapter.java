/*
 * Lists sites with the nickname, phone and address detail from the list given at construction.
 * Taps on each row's container go to an optional listener, together with the row's current
 * position. Both status icons in the row layout are hidden when the holder is created and no bind
 * shows them again, so every row appears without them.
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
import com.example.garbagecollection.bean.MySiteBean;

import java.util.List;

public class MySiteAdapter extends RecyclerView.Adapter<MySiteAdapter.MySiteViewHolder> {


    private Context context;
    private List<MySiteBean.DataBean> list;

    public MySiteAdapter(Context context, List<MySiteBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public MySiteViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // With a null root, the row layout's own width and height params are not applied, and the
        // RecyclerView supplies default params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_site, null);
        return new MySiteViewHolder(view);
    }


    public void setOnSiteItemClickListener(OnSiteItemClickListener onSiteItemClickListener) {
        this.onSiteItemClickListener = onSiteItemClickListener;
    }

    public interface OnSiteItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Read when a tap happens, so it can be set after the list is displayed. While it is null,
     * taps do nothing.
     */
    private OnSiteItemClickListener onSiteItemClickListener;

    @Override
    public void onBindViewHolder(@NonNull MySiteViewHolder mySiteViewHolder, int i) {

        mySiteViewHolder.tv_name.setText(list.get(i).getNickname());
        mySiteViewHolder.tv_phone.setText(list.get(i).getPhone());
        mySiteViewHolder.tv_context.setText(list.get(i).getAddressinfo());

        // A new listener on every bind replaces the one left from the holder's earlier position.
        mySiteViewHolder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSiteItemClickListener != null) {
                    // getLayoutPosition gives the row's position in the current layout at the
                    // moment of the tap, not the bind-time i.
                    int position = mySiteViewHolder.getLayoutPosition();
                    onSiteItemClickListener.onItemClick(v, position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }



    class MySiteViewHolder extends RecyclerView.ViewHolder  {
        RelativeLayout rl;
        private TextView tv_name, tv_phone, tv_context;
        ImageView iv_b;
        ImageView iv_wb;


        public MySiteViewHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);

        }

        private void initView(View itemView) {
            tv_name = (TextView) itemView.findViewById(R.id.tv_itemsite_name);

            tv_context = (TextView) itemView.findViewById(R.id.tv_itemsite_context);
            tv_phone = (TextView) itemView.findViewById(R.id.tv_itemsite_phone);
            rl = itemView.findViewById(R.id.rel_itemsite_b);
            iv_b = itemView.findViewById(R.id.iv_itemsite_b);
            iv_wb = itemView.findViewById(R.id.iv_itemsite_wb);
            // Hidden once per holder. Since onBindViewHolder never changes these icons, they stay
            // hidden across recycling.
            iv_wb.setVisibility(View.GONE);
            iv_b.setVisibility(View.GONE);

        }



    }


}
