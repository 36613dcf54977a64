/*
 * Lists news items, each with a title, body text and cover image, and opens a detail screen for a
 * tapped item. Binding reads the item at the row's position. The item's cover path is appended to
 * a fixed server address and loaded with Glide. Each row's click handler looks up the item by its
 * current layout position and passes its title and detail to NewsDetailActivity as Intent extras
 * named "title" and "detail".
 */
package com.example.garbagecollection.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.garbagecollection.R;
import com.example.garbagecollection.activity.NewsDetailActivity;
import com.example.garbagecollection.bean.NewsInfoBean;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {

    private Context context;
    private  List<NewsInfoBean.NewsBean>list;
    public NewsAdapter(Context context, List<NewsInfoBean.NewsBean> list) {
        this.context=context;
        this.list=list;
    }

    @NonNull
    @Override
    public NewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_news, null);
        return new NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NewsViewHolder holder, int position) {
        holder.detail.setText(list.get(position).getDetail());
        // The item's image value is a path relative to the server, so it is joined to the base
        // address before Glide loads it into the cover view.
        Glide.with(context).load("http://garbage-app.example/"+list.get(position).getImage()).into(holder.cover);
        holder.title.setText(list.get(position).getTitle());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class NewsViewHolder extends RecyclerView.ViewHolder {

        ImageView cover;
        TextView title,detail;
        public NewsViewHolder(@NonNull View view) {
            super(view);
            cover = (ImageView) view.findViewById(R.id.news_cover);
            title=(TextView)view.findViewById(R.id.news_title);
            detail=(TextView)view.findViewById(R.id.news_content);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the tap happens, not stored at bind time, so a
                    // reused holder looks up the item it currently shows.
                    NewsInfoBean.NewsBean itemData = list.get(getLayoutPosition());
                    Intent intent = new Intent(context, NewsDetailActivity.class);
                    // Only the title and detail are passed; the detail screen does not receive the
                    // image.
                    intent.putExtra("title",itemData.getTitle());
                    intent.putExtra("detail",itemData.getDetail());
                    context.startActivity(intent);

                }
            });

        }
    }
}
