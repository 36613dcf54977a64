/*
 * Shows a list of account entries. Each row has a name and the getAlipay value, both taken from
 * the DataBean list passed in at construction. The adapter keeps that list by reference, so
 * callers change it and then notify the adapter to refresh. Taps on a row's container go to an
 * optional listener, together with the row's current position.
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
import com.example.garbagecollection.bean.AccoundBean;

import java.util.List;

public class AccoundAdapter extends RecyclerView.Adapter<AccoundAdapter.VH> {
    private List<AccoundBean.DataBean> mList;
    private Context mContext;
    /**
     * Optional. While it is null, row taps are ignored.
     */
    private OnAccoundItemClickListener accoundItemClickListener;

    public AccoundAdapter(List<AccoundBean.DataBean> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    public interface OnAccoundItemClickListener{
        void onItemClick(View view,int position);
    }

    public void setAccoundItemClickListener(OnAccoundItemClickListener accoundItemClickListener) {
        this.accoundItemClickListener = accoundItemClickListener;
    }



    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row layout params from the
        // RecyclerView, and leaves the actual attaching to the RecyclerView.
        View view= LayoutInflater.from(mContext).inflate(R.layout.item_accound,parent,false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final VH holder, int position) {
        holder.tvName.setText(mList.get(position).getName());
        holder.tvAlipay.setText(mList.get(position).getAlipay());

        // A new listener is set on every bind. This replaces the one left from the view's previous
        // use when the holder is recycled.
        holder.relAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (accoundItemClickListener!=null){
                    // The position is read when the tap happens, not captured at bind time, so it
                    // stays correct if rows have moved since binding.
                    int position=holder.getLayoutPosition();
                    accoundItemClickListener.onItemClick(v,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class VH extends RecyclerView.ViewHolder {
        private TextView tvName,tvAlipay;
        private RelativeLayout relAccount;

        public VH(@NonNull View itemView) {
            super(itemView);
            tvName=itemView.findViewById(R.id.item_accound_name);
            tvAlipay=itemView.findViewById(R.id.item_accound_alipay);
            relAccount=itemView.findViewById(R.id.rel_account);

        }
    }
}
