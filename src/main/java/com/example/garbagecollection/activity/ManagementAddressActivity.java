/*
 * Shows the user's saved addresses and lets them edit, delete or set one as the default. Each time
 * the screen resumes, sendRequest posts the stored token and parses the reply. On recode "200" it
 * refills the shared list, builds a new ManagAdapter over it and attaches one item click listener.
 * That listener tells the three row buttons apart by view id. Edit hands the row to
 * EditSiteActivity. Delete and set-default each post the row id with the token and then update the
 * list or redraw on success. The add button opens AddSiteActivity, and coming back reloads the
 * list through onResume.
 */
package com.example.garbagecollection.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.garbagecollection.R;
import com.example.garbagecollection.adapter.ManagAdapter;
import com.example.garbagecollection.base.BaseActivity;
import com.example.garbagecollection.bean.ManagementAddressBean;
import com.example.garbagecollection.bean.OutBean;
import com.example.garbagecollection.util.SPUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class ManagementAddressActivity extends BaseActivity{

    private RecyclerView rv;
    private RelativeLayout rl_back,rl_add;
    /**
     * The click handlers read rows from this list by the position the adapter reports, so its
     * order must match what the adapter is showing.
     */
    private List<ManagementAddressBean.DataBean> list = new ArrayList<>();
    /**
     * A new adapter is created on every successful load; the delete and set-default callbacks
     * redraw through whichever instance is current when their reply arrives.
     */
    private ManagAdapter adapter;
    private int defaultSelect = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_management_address);
        // initView must run first, because initData attaches listeners to the views it looks up.
        initView();
        initData();
    }

    private void initView(){
        rv = findViewById(R.id.recy_manag);
        rl_back = findViewById(R.id.rel_manag_back);
        rl_add = findViewById(R.id.rel_manag_add);
    }

    private void initData(){
        //返回上一个界面
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //添加地址信息
        rl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ManagementAddressActivity.this,AddSiteActivity.class));
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate makes the list reload after returning from
        // AddSiteActivity or EditSiteActivity, so changes made there appear without passing
        // results back.
        sendRequest();
    }

    private void sendRequest(){
       OkGo.<String>post("https://recycle-api.example/index/Personal/show_address")
               .params("token", SPUtils.getToken())
               .execute(new StringCallback() {
                   @Override
                   public void onSuccess(Response<String> response) {
                       // The body is trimmed before fastjson parses it; success is judged only by
                       // the string recode being "200".
                       String json = response.body().trim();
                       ManagementAddressBean bean = JSON.parseObject(json, ManagementAddressBean.class);
                       // On any other code nothing happens: the list and view keep their previous
                       // content and no message is shown.
                       if (bean.getRecode().equals("200")){
                           // Clearing before addAll keeps repeated resumes from stacking duplicate
                           // rows.
                           list.clear();
                           list.addAll(bean.getData());
                           adapter = new ManagAdapter(ManagementAddressActivity.this,list);
                           // The layout manager and adapter are both installed again on every
                           // successful load.
                           rv.setLayoutManager(new LinearLayoutManager(ManagementAddressActivity.this));
                           rv.setAdapter(adapter);

                           //按钮点击事件监听
                           adapter.setItemClickListener(new ManagAdapter.OnItemClickListener() {
                               @Override
                               public void onItemClick(View view, int position) {
                                   // The adapter reports the clicked sub-view, so this one
                                   // listener serves the edit, delete and set-default buttons of
                                   // every row.
                                   switch (view.getId()){
                                       case R.id.rel_itemmanag_edit:
                                           // The row travels as a nested Bundle under the
                                           // "message" extra with keys id, name, phone and
                                           // address; "name" is filled from getNickname.
                                           Intent intent = new Intent(ManagementAddressActivity.this,EditSiteActivity.class);
                                           Bundle bundle = new Bundle();
                                           bundle.putInt("id",list.get(position).getId());
                                           bundle.putString("name",list.get(position).getNickname());
                                           bundle.putString("phone",list.get(position).getPhone());
                                           bundle.putString("address",list.get(position).getAddressinfo());
                                           intent.putExtra("message",bundle);
                                           startActivity(intent);
                                           break;
                                       case R.id.rel_itemmanag_del:
                                           // Deletes on the server first; the row is removed
                                           // locally only after the reply confirms it.
                                           OkGo.<String>post("https://recycle-api.example/index/Personal/del_address")
                                                   .params("token",SPUtils.getToken())
                                                   .params("id",list.get(position).getId())
                                                   .execute(new StringCallback() {
                                                       @Override
                                                       public void onSuccess(Response<String> response) {
                                                           String json1 = response.body().trim();
                                                           OutBean bean1 = JSON.parseObject(json1, OutBean.class);
                                                           // On failure only a toast is shown and the list is
                                                           // left as it was.
                                                           if (!bean1.getRecode().equals("200")){
                                                               Toast.makeText(ManagementAddressActivity.this,"删除失败",Toast.LENGTH_SHORT).show();
                                                           }else {
                                                               Toast.makeText(ManagementAddressActivity.this,"删除成功",Toast.LENGTH_SHORT).show();
                                                               // Removes the row at the position captured when the
                                                               // button was clicked, without reloading from the
                                                               // server, and then redraws the whole list.
                                                               list.remove(position);
                                                               adapter.notifyDataSetChanged();
                                                           }
                                                       }
                                                   });
                                           break;
                                       case R.id.rel_itemmanag_set:
                                            // Passes the shared list and the clicked position to
                                            // the default-address request.
                                            sendDefaultAddress(list,position);
                                           break;
                                       default:
                                           break;
                                   }
                               }
                           });
                       }
                   }
               });
    }

    /**
     * 设置默认地址
     * @param list
     * @param position
     */
    private void sendDefaultAddress(List<ManagementAddressBean.DataBean> list,int position){
        // Posts the token and the id of the row at position, read from the activity's list field;
        // the reply is parsed as an OutBean.
        OkGo.<String>post("https://recycle-api.example/index/Personal/set_default")
                .params("token",SPUtils.getToken())
                .params("id",this.list.get(position).getId())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().trim();
                        OutBean bean = JSON.parseObject(json, OutBean.class);
                        // On success the list itself is not modified; only a redraw of the current
                        // adapter is requested.
                        if (bean.getRecode().equals("200")){
                            Toast.makeText(ManagementAddressActivity.this, "默认地址设置成功", Toast.LENGTH_SHORT).show();
                            adapter.notifyDataSetChanged();
                            }else
                                Toast.makeText(ManagementAddressActivity.this, "默认地址设置失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
