package com.jalvitra.welreno.Trends.adapter;

import android.view.View;

/**
 * A row of TrendAdapter that binds like TrendLoadMoreViewHolder (item_trend_load_more).
 */
public class LastTrendMoreViewHolder extends TrendLoadMoreViewHolder {
    public LastTrendMoreViewHolder(View itemView) {
        super(itemView);
    }
}
