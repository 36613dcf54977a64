/*
 * Lists houses, each with a name, an optional default marker and a checkbox for multi-selection.
 * Two flags drive every bind: isShow shows the checkboxes, and isClick hides all default markers.
 * Each flag is set through a method that then redraws all rows. Checkbox state is copied into
 * booleanlist, one entry per row, and the whole list is passed to the check listener on each
 * change. resetCheckedStates must size that list after the data is loaded and before any checkbox changes,
 * because changes write into it by index.
 */
package com.example.garbagecollection.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.garbagecollection.R;
import com.example.garbagecollection.bean.HousBean;

import java.util.ArrayList;
import java.util.List;

public class MyHouseAdapter extends RecyclerView.Adapter<MyHouseAdapter.MyHouseViewHolder> {


    private List<HousBean.DataBean> list;
    private Context context;
    private boolean isShow;
    private boolean isClick;
    /**
     * Selection flags indexed by row position. The list stays empty until resetCheckedStates fills it.
     */
    private List<Boolean> booleanlist=new ArrayList<>();
    /**
     * Holds the position of the most recently bound row whose defaultX is "1".
     */
    private int index = 0;

    public MyHouseAdapter(Context context,  List<HousBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }




    @NonNull
    @Override
    public MyHouseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_house, null);
        return new MyHouseViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull MyHouseViewHolder myHouseViewHolder, final int i) {

        Log.e("app",list.toString());


        myHouseViewHolder.tv_house.setText(list.get(i).getName());


        // The row position is read at tap time, so it is correct even if this holder was earlier
        // bound to a different position.
        myHouseViewHolder.rl_house.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSiteItemClickListener != null) {
                    int position = myHouseViewHolder.getLayoutPosition();
                    onSiteItemClickListener.onItemClick(v, position);
                }
            }
        });
        // The listener is replaced before the isShow branch below calls setChecked, so that
        // change goes through this row's listener rather than one left from the holder's
        // previous position. The listener captures the bind-time position i for both the logs and
        // the booleanlist index.
        myHouseViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.e("MyHouseAdapter", "booleanlist==" + booleanlist.size());
                if (isChecked) {
                    Log.e("MyHouseAdapter", "位置" + i + " " +"已经选中:");


                }else {

                    Log.e("MyHouseAdapter", "位置" + i + " " + "未选中:");

                }


                if (onCheckOnClickListener != null) {
                    // The flag is written only when a check listener is set; without one,
                    // booleanlist keeps its old values. set throws IndexOutOfBoundsException
                    // unless resetCheckedStates has filled the list to at least i+1 entries.
                    booleanlist.set(i,isChecked);

                    onCheckOnClickListener.onCheckClick(booleanlist, i);
                    Log.e("MyHouseAdapter", "booleanlist222==" + booleanlist.size());
                } else {
                    Log.e("MyHouseAdapter", "onCheckOnClickListener==null");
                }
            }


        });

        if (isShow) {
            myHouseViewHolder.checkBox.setChecked(i < booleanlist.size() && booleanlist.get(i));
            myHouseViewHolder.checkBox.setVisibility(View.VISIBLE);


        } else {
            // Hiding the checkboxes also clears them. If a row was checked, this fires the
            // listener above, so its flag is reset to false when a check listener is set.
            myHouseViewHolder.checkBox.setChecked(false);
            myHouseViewHolder.checkBox.setVisibility(View.GONE);

        }

            // In default-editing mode every marker is hidden whatever defaultX is, though index is
            // still updated. Outside that mode, only rows whose defaultX is "1" show the marker.
            if (isClick) {
                myHouseViewHolder.tv_default.setVisibility(View.GONE);
                if (list.get(i).getDefaultX().equals("1")) {
                    myHouseViewHolder.tv_default.setVisibility(View.GONE);

                    index = i;

                } else {
                    myHouseViewHolder.tv_default.setVisibility(View.GONE);
                }





            } else {

                if (list.get(i).getDefaultX().equals("1")) {
                    myHouseViewHolder.tv_default.setVisibility(View.VISIBLE);

                    index = i;

                } else {
                    myHouseViewHolder.tv_default.setVisibility(View.GONE);
                }

            }







    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Resets booleanlist to one false per item; for example, 3 houses give [false, false, false].
     * It must be called again whenever the item count changes, or set calls can go past the end of
     * the list.
     */
    public void resetCheckedStates() {

            booleanlist.clear();

            for (int i = 0; i < getItemCount(); i++) {

                booleanlist.add(false);


            }

        Log.e("MyHouseAdapter", "booleanlist==" + booleanlist.size()+"getItemCount()=="+getItemCount());

    }


    static class MyHouseViewHolder extends RecyclerView.ViewHolder {

        TextView tv_house;
        RelativeLayout rl_house;
        TextView tv_default;
        CheckBox checkBox;


        public MyHouseViewHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);


        }

        private void initView(View itemView) {
            tv_house = itemView.findViewById(R.id.tv_item_house_name);
            rl_house = itemView.findViewById(R.id.rel_item_house);
            checkBox = itemView.findViewById(R.id.checkBox_house);
            tv_default = itemView.findViewById(R.id.tv_item_default);


        }


    }

    public void setOnSiteItemClickListener(OnSiteItemClickListener onSiteItemClickListener) {
        this.onSiteItemClickListener = onSiteItemClickListener;
    }

    public interface OnSiteItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnSiteItemClickListener onSiteItemClickListener;
    //改变删除按钮状态
    public  void changetShowDelImage(boolean isShow){

        this.isShow=isShow;
        notifyDataSetChanged();

    }

    //设为/取消默认
    public void shouDefault(boolean isClick){
        this.isClick=isClick;
        notifyDataSetChanged();
    }

    //checkbox监听接口
    public void setOnCheckClickListener(OnCheckOnClickListener onCheckOnClickListener) {
        this.onCheckOnClickListener = onCheckOnClickListener;
    }

    public interface OnCheckOnClickListener {
        void onCheckClick(List<Boolean> booleanList, int position);
    }

    private OnCheckOnClickListener onCheckOnClickListener;

    //默认监听接口
    public void setOnDefultOnClickListener(OnDefultOnClickListener onDefultOnClickListener) {
        this.onDefultOnClickListener = onDefultOnClickListener;
    }

    public interface OnDefultOnClickListener {
        void onCheckClick(List<Boolean> booleanList, int position);
    }

    private OnDefultOnClickListener onDefultOnClickListener;

}
