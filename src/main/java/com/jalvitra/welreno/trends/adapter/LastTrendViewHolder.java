package com.jalvitra.welreno.Trends.adapter;

import android.view.View;

/**
 * A row of TrendAdapter that binds like RecommendTrendViewHolder (item_recommend_trend).
 */
public class LastTrendViewHolder extends RecommendTrendViewHolder {
    public LastTrendViewHolder(View itemView) {
        super(itemView);
    }
}
