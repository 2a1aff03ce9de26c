package com.jalvitra.welreno.Trends.adapter;

import android.view.View;

/**
 * A row of TrendAdapter that binds like RecommendTrendAdViewHolder (item_recommend_trend_ad).
 */
public class LastTrendADViewHolder extends RecommendTrendAdViewHolder {
    public LastTrendADViewHolder(View itemView) {
        super(itemView);
    }
}
