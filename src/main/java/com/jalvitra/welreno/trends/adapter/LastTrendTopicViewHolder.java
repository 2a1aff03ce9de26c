package com.jalvitra.welreno.Trends.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalvitra.welreno.R;

/**
 * The topics row of TrendAdapter (item_trend_latest_topic): the topics side by side and "all".
 */
public class LastTrendTopicViewHolder extends RecyclerView.ViewHolder {
    public RecyclerView recommend_topic_rcv;
    public View all_topic_lin;

    public LastTrendTopicViewHolder(View itemView) {
        super(itemView);
        recommend_topic_rcv = itemView.findViewById(R.id.recommend_topic_rcv);
        all_topic_lin = itemView.findViewById(R.id.all_topic_lin);
    }
}
