/*
 * Holds the views of one advertisement-style row in a trend list. Butter Knife fills each
 * annotated field when the constructor binds, through the companion binding class. The annotations
 * name ids through R2, while that class resolves the same ids through R at runtime.
 */
package com.welreno.dynamic.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welreno.dynamic.R2;

class RecommendTrendAdViewHolder2 extends RecyclerView.ViewHolder {
    @BindView(R2.id.item_recommend_trend_user_head_iv)
    ImageView itemRecommendTrendUserHeadIv;
    @BindView(R2.id.item_recommend_trend_user_name_tv)
    TextView itemRecommendTrendUserNameTv;
    @BindView(R2.id.item_recommend_trend_user_gender_iv)
    ImageView itemRecommendTrendUserGenderIv;
    @BindView(R2.id.item_recommend_trend_time_tv)
    TextView itemRecommendTrendTimeTv;
    @BindView(R2.id.item_recommend_trend_title_tv)
    TextView itemRecommendTrendTitleTv;
    @BindView(R2.id.item_recommend_trend_content_tv)
    TextView itemRecommendTrendContentTv;
    @BindView(R2.id.iv_ad_img)
    ImageView ivAdImg;
    @BindView(R2.id.item_recommend_trend_readed_tv)
    TextView itemRecommendTrendReadedTv;

    public RecommendTrendAdViewHolder2(View itemView) {
        super(itemView);
        // The fields are ready as soon as the holder is constructed; a row layout missing any of
        // the eight ids makes this call throw.
        ButterKnife.bind(this,itemView);
    }
}
