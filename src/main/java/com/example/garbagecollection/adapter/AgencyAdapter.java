/*
 * Displays agency member rows, each showing a nickname, an earnings value and a member time from
 * the list given to the constructor. Rows have no click handling. The list is held by reference,
 * so changes appear only after the caller calls a notify method.
 */
package com.example.garbagecollection.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.garbagecollection.R;
import com.example.garbagecollection.bean.AgencyShowBean;

import java.util.List;

public class AgencyAdapter extends RecyclerView.Adapter<AgencyAdapter.AgencyViewHolder> {


    private Context context;
    private List<AgencyShowBean.DataBean> list;

    public AgencyAdapter(Context context, List<AgencyShowBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public AgencyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // With a null root, the row layout's own width and height params are not applied, and the
        // RecyclerView supplies default params instead.
        View view = LayoutInflater.from(context).inflate(R.layout.item_agency, null);
        return new AgencyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AgencyViewHolder agencyViewHolder, int i) {


        agencyViewHolder.tv_nanme.setText(list.get(i).getNickname());
        agencyViewHolder.tv_money.setText(list.get(i).getEarnings());
        agencyViewHolder.tv_time.setText(list.get(i).getMember_time());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class AgencyViewHolder extends RecyclerView.ViewHolder {


        /**
         * These views are looked up once per holder and reused on every later bind of that holder.
         */
        TextView tv_nanme;
        TextView tv_time;
        TextView tv_money;

        public AgencyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_nanme = itemView.findViewById(R.id.tv_iteagency_nickname);
            tv_time = itemView.findViewById(R.id.tv_iteagency_time);
            tv_money = itemView.findViewById(R.id.tv_iteagency_money);

        }
    }
}
