/*
 * Shows a list of junk entries, each with a name, description, price and picture. Binding copies
 * those four fields from the item at the row's position into the holder's views. The holder only
 * caches view lookups, and rows have no click handling. The item count is the list's size, so the
 * list passed in is exactly what is shown.
 */
package com.example.garbagecollection.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.garbagecollection.R;
import com.example.garbagecollection.bean.RubbishBean;

import java.util.List;

public class WasteAdapter extends RecyclerView.Adapter<WasteAdapter.WasteViewHolder> {

    private Context context;
    private  List<RubbishBean.DataBean.JunkBean>list;

    public WasteAdapter(Context context, List<RubbishBean.DataBean.JunkBean> list) {
        this.context=context;
        this.list=list;
    }

    @NonNull
    @Override
    public WasteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_waste, null);
        return new WasteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WasteViewHolder holder, int position) {
        holder.tv_context.setText(list.get(position).getDescription());
        // Unlike the news list, the image value is handed to Glide unchanged, so it must already
        // be a complete address that Glide can load.
        Glide.with(context).load(list.get(position).getImage()).into(holder.iv);
        holder.tv_head.setText(list.get(position).getName());
        holder.tv_money.setText(list.get(position).getPrice());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the four views found once per inflated row, so binding does not repeat the
     * findViewById calls.
     */
    class WasteViewHolder extends RecyclerView.ViewHolder {

        ImageView iv;
        TextView tv_head,tv_context,tv_money;
        public WasteViewHolder(@NonNull View view) {
            super(view);
            iv = (ImageView) view.findViewById(R.id.iv_wastwe_tu);
            tv_head=(TextView)view.findViewById(R.id.tv_waste_biaoti);
            tv_context=(TextView)view.findViewById(R.id.tv_waste_context);
            tv_money=(TextView)view.findViewById(R.id.tv_waste_money);
        }
    }
}
