/*
 * Binds each RecommendTopic to an item_select_topic row with its title and a centre-cropped cover,
 * reading the list by position on each bind. mDatas and mContext are protected, and the Holder
 * also finds focus_tv, which this class never sets. This lets AllTopicAdapter build its focus
 * button on top of this bind.
 */
package com.jalvitra.welreno.Trends.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalvitra.welreno.R;
import com.jalvitra.welreno.Trends.model.RecommendTopic;

import java.util.List;

/**
 * Topic rows (cover and title) of the topic picker; a tap reports the row's position.
 */
public class SelectTopicAdapter extends RecyclerView.Adapter<SelectTopicAdapter.Holder> {
    /**
     * Not final, since updateDate replaces it; a null list gives zero rows.
     */
    protected List<RecommendTopic> mDatas;
    protected final Context mContext;
    private OnItemClickLister mOnItemClickLister;

    public interface OnItemClickLister {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public SelectTopicAdapter(List<RecommendTopic> datas, Context context) {
        mDatas = datas;
        mContext = context;
    }

    public void setOnItemClickLister(OnItemClickLister lister) {
        mOnItemClickLister = lister;
    }

    /**
     * Keeps the given list itself, not a copy, and redraws every row.
     */
    public void updateDate(List<RecommendTopic> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_select_topic, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        RecommendTopic topic = mDatas.get(position);
        holder.title_tv.setText(topic.getTopic_title());
        // centerCrop fills the view and trims the image's overflowing edges.
        Glide.with(mContext).load(topic.getCover()).centerCrop().into(holder.cover_iv);
        // Each bind sets a fresh listener that reads the position at tap time, so a recycled row
        // reports its current position.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickLister != null) {
                mOnItemClickLister.onItemClick(holder.itemView, holder.getLayoutPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView cover_iv;
        final TextView title_tv;
        /**
         * Left untouched by this bind; a subclass decides its visibility and click.
         */
        final TextView focus_tv;

        Holder(View itemView) {
            super(itemView);
            cover_iv = itemView.findViewById(R.id.select_topic_cover_iv);
            title_tv = itemView.findViewById(R.id.select_topic_title_tv);
            focus_tv = itemView.findViewById(R.id.select_topic_focus_tv);
        }
    }
}
