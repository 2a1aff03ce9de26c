/*
 * Fills the eight view fields of the ad row holder from its item view and clears them again on
 * unbind. Every lookup is required, so the row layout must contain each id with a compatible view
 * type; otherwise construction throws an IllegalStateException naming the field. No click
 * listeners are installed, so the field references are all that unbind has to release.
 */
package com.welreno.dynamic.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welreno.dynamic.R;

public class RecommendTrendAdViewHolder2_ViewBinding implements Unbinder {
    private RecommendTrendAdViewHolder2 target;

    @UiThread
    public RecommendTrendAdViewHolder2_ViewBinding(RecommendTrendAdViewHolder2 target, View source) {
        // Stored so unbind can reach the holder; null after unbind marks the binding as cleared.
        this.target = target;

        // Each call finds the view under source and checks its class in one step, in the same
        // order as the holder's field declarations.
        target.itemRecommendTrendUserHeadIv = Utils.findRequiredViewAsType(source, R.id.item_recommend_trend_user_head_iv, "field 'itemRecommendTrendUserHeadIv'", ImageView.class);
        target.itemRecommendTrendUserNameTv = Utils.findRequiredViewAsType(source, R.id.item_recommend_trend_user_name_tv, "field 'itemRecommendTrendUserNameTv'", TextView.class);
        target.itemRecommendTrendUserGenderIv = Utils.findRequiredViewAsType(source, R.id.item_recommend_trend_user_gender_iv, "field 'itemRecommendTrendUserGenderIv'", ImageView.class);
        target.itemRecommendTrendTimeTv = Utils.findRequiredViewAsType(source, R.id.item_recommend_trend_time_tv, "field 'itemRecommendTrendTimeTv'", TextView.class);
        target.itemRecommendTrendTitleTv = Utils.findRequiredViewAsType(source, R.id.item_recommend_trend_title_tv, "field 'itemRecommendTrendTitleTv'", TextView.class);
        target.itemRecommendTrendContentTv = Utils.findRequiredViewAsType(source, R.id.item_recommend_trend_content_tv, "field 'itemRecommendTrendContentTv'", TextView.class);
        target.ivAdImg = Utils.findRequiredViewAsType(source, R.id.iv_ad_img, "field 'ivAdImg'", ImageView.class);
        target.itemRecommendTrendReadedTv = Utils.findRequiredViewAsType(source, R.id.item_recommend_trend_readed_tv, "field 'itemRecommendTrendReadedTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecommendTrendAdViewHolder2 target = this.target;
        // Guards against unbinding the same holder twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the holder's fields are null, so writing data into the holder's views after
        // unbind would throw a NullPointerException.
        target.itemRecommendTrendUserHeadIv = null;
        target.itemRecommendTrendUserNameTv = null;
        target.itemRecommendTrendUserGenderIv = null;
        target.itemRecommendTrendTimeTv = null;
        target.itemRecommendTrendTitleTv = null;
        target.itemRecommendTrendContentTv = null;
        target.ivAdImg = null;
        target.itemRecommendTrendReadedTv = null;
    }
}
