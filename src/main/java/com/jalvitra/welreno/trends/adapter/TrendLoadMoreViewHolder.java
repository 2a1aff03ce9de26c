/*
 * Finds the footer's container and message views once at construction. LastTrendMoreViewHolder
 * extends it, so both row kinds expose the same two fields to binding code.
 */
package com.jalvitra.welreno.Trends.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvitra.welreno.R;

/**
 * The footer row of RecommendTrendAdapter (item_trend_load_more).
 */
public class TrendLoadMoreViewHolder extends RecyclerView.ViewHolder {
    public View load_more_rel;
    public TextView load_more_tv;

    public TrendLoadMoreViewHolder(View itemView) {
        super(itemView);
        load_more_rel = itemView.findViewById(R.id.load_more_rel);
        load_more_tv = itemView.findViewById(R.id.load_more_tv);
    }
}
