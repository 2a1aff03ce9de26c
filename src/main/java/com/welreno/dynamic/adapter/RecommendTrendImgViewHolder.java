/*
 * Holds the single image view of one trend image item, found by id once at construction so each
 * bind skips the lookup.
 */
package com.welreno.dynamic.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.welreno.dynamic.R;

class RecommendTrendImgViewHolder extends RecyclerView.ViewHolder {
    ImageView trend_img1;
    public RecommendTrendImgViewHolder(View itemView) {
        super(itemView);
        trend_img1 = itemView.findViewById(R.id.item_reconmmend_trend_img_iv1);
    }
}
