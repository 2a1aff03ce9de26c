/*
 * Finds every view of a trend row once, in the constructor, and exposes them as public fields for
 * binding code to fill; nothing is bound here. RecommendTrendAdViewHolder and LastTrendViewHolder
 * extend it, so their layouts are searched for the same ids. findViewById leaves a field null
 * wherever a layout lacks its id.
 */
package com.jalvitra.welreno.Trends.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvitra.welreno.R;

/**
 * A trend row of RecommendTrendAdapter (item_recommend_trend).
 */
public class RecommendTrendViewHolder extends RecyclerView.ViewHolder {
    /**
     * Each assignment casts to the declared field type, so an id that names a different view class
     * in the layout throws ClassCastException here.
     */
    public ImageView user_head_iv;
    public TextView user_name_tv;
    public ImageView user_gender_iv;
    public TextView time_tv;
    public TextView trend_souce_tv;
    public TextView trend_title_tv;
    public TextView trend_content_tv;
    public TextView trend_readed_tv;
    public ImageView trend_zan_iv;
    public TextView zannum_tv;
    public ImageView trend_discuss_iv;
    public TextView trend_discuss_num_tv;
    /**
     * Typed as a plain View, so only View members such as visibility are reachable without a cast.
     * The same holds for trend_img_rel.
     */
    public View trend_discuss_rel;
    public RecyclerView trend_discuss_rcv;
    public View trend_img_rel;
    public RecyclerView trend_img_rcv;
    public TextView trend_img_num_tv;

    public RecommendTrendViewHolder(View itemView) {
        super(itemView);
        user_head_iv = itemView.findViewById(R.id.user_head_iv);
        user_name_tv = itemView.findViewById(R.id.user_name_tv);
        user_gender_iv = itemView.findViewById(R.id.user_gender_iv);
        time_tv = itemView.findViewById(R.id.time_tv);
        trend_souce_tv = itemView.findViewById(R.id.trend_souce_tv);
        trend_title_tv = itemView.findViewById(R.id.trend_title_tv);
        trend_content_tv = itemView.findViewById(R.id.trend_content_tv);
        trend_readed_tv = itemView.findViewById(R.id.trend_readed_tv);
        trend_zan_iv = itemView.findViewById(R.id.trend_zan_iv);
        zannum_tv = itemView.findViewById(R.id.zannum_tv);
        trend_discuss_iv = itemView.findViewById(R.id.trend_discuss_iv);
        trend_discuss_num_tv = itemView.findViewById(R.id.trend_discuss_num_tv);
        trend_discuss_rel = itemView.findViewById(R.id.trend_discuss_rel);
        trend_discuss_rcv = itemView.findViewById(R.id.trend_discuss_rcv);
        trend_img_rel = itemView.findViewById(R.id.trend_img_rel);
        trend_img_rcv = itemView.findViewById(R.id.trend_img_rcv);
        trend_img_num_tv = itemView.findViewById(R.id.trend_img_num_tv);
    }
}
