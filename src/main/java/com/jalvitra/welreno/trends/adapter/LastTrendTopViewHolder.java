package com.jalvitra.welreno.Trends.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalvitra.welreno.R;

/**
 * The pinned-trends row of TrendAdapter (item_recommend_top): the whole row and its list (recy_top).
 */
public class LastTrendTopViewHolder extends RecyclerView.ViewHolder {
    public View rela_body;
    public RecyclerView recommend_top;

    public LastTrendTopViewHolder(View itemView) {
        super(itemView);
        rela_body = itemView;
        recommend_top = itemView.findViewById(R.id.recy_top);
    }
}
