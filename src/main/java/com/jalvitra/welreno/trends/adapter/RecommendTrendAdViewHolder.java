package com.jalvitra.welreno.Trends.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvitra.welreno.R;

/**
 * An ad row of RecommendTrendAdapter (item_recommend_trend_ad): a trend row whose body is the ad card
 * instead of images.
 */
public class RecommendTrendAdViewHolder extends RecommendTrendViewHolder {
    public View trend_ad_rel;
    public ImageView trend_ad_iv;
    public TextView trend_ad_tv;

    public RecommendTrendAdViewHolder(View itemView) {
        super(itemView);
        trend_ad_rel = itemView.findViewById(R.id.trend_ad_rel);
        trend_ad_iv = itemView.findViewById(R.id.trend_ad_iv);
        trend_ad_tv = itemView.findViewById(R.id.trend_ad_tv);
    }
}
