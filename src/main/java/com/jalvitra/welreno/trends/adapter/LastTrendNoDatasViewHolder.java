/*
 * Finds the row's message TextView once at construction, so binding code can set its text without
 * another lookup. The field is null if the layout lacks that id.
 */
package com.jalvitra.welreno.Trends.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalvitra.welreno.R;

/**
 * The no-trends row of TrendAdapter (item_trend_no_datas).
 */
public class LastTrendNoDatasViewHolder extends RecyclerView.ViewHolder {
    public TextView trend_list_no_datas_tv;

    public LastTrendNoDatasViewHolder(View itemView) {
        super(itemView);
        trend_list_no_datas_tv = itemView.findViewById(R.id.trend_list_no_datas_tv);
    }
}
