package com.jalvitra.welreno.Trends.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvitra.welreno.R;

/**
 * The footer row of the trend info screen's comments (item_trend_load_more): "load more" or "no more".
 */
public class TrendinfoDiscussMoreViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout load_more_rel;
    public TextView load_more_tv;

    public TrendinfoDiscussMoreViewHolder(View itemView) {
        super(itemView);
        load_more_rel = itemView.findViewById(R.id.load_more_rel);
        load_more_tv = itemView.findViewById(R.id.load_more_tv);
    }
}
