/*
 * Binds four views of the inflated layout into the fields of a TrendListInFragment when
 * constructed, and clears them in unbind. Each lookup goes through Butter Knife's required-view
 * helper, so a missing id or a view of the wrong class fails the constructor. The description
 * string names the field the error message refers to. The binding can be released only once, since
 * unbind clears its own target first.
 */
package com.welreno.dynamic.trendList;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welreno.dynamic.R;

public class TrendListInFragment_ViewBinding implements Unbinder {
  private TrendListInFragment target;

  @UiThread
  public TrendListInFragment_ViewBinding(TrendListInFragment target, View source) {
    this.target = target;

    target.trendsRcv = Utils.findRequiredViewAsType(source, R.id.recommend_dynamic_rcv, "field 'trendsRcv'", RecyclerView.class);
    target.mTrendNoDataIv = Utils.findRequiredViewAsType(source, R.id.trend_no_data_iv, "field 'mTrendNoDataIv'", ImageView.class);
    target.mTrendNoDataTv = Utils.findRequiredViewAsType(source, R.id.trend_no_data_tv, "field 'mTrendNoDataTv'", TextView.class);
    target.mTrendNoDataRel = Utils.findRequiredViewAsType(source, R.id.trend_no_data_rel, "field 'mTrendNoDataRel'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrendListInFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target before the fields means a second unbind call hits the null check above and
    // throws, instead of clearing the fields twice.
    this.target = null;

    target.trendsRcv = null;
    target.mTrendNoDataIv = null;
    target.mTrendNoDataTv = null;
    target.mTrendNoDataRel = null;
  }
}
