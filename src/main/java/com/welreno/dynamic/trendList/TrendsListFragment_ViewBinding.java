/*
 * Wires a TrendsListFragment to its layout by finding the list, refresh layout, empty-state
 * container, scroll-to-top button and coordinator layout. It also sends clicks on two views to the
 * fragment's doClick. Both listeners are DebouncingOnClickListener instances, which drop repeat
 * clicks that arrive in quick succession. The two clickable views are kept in fields so unbind can
 * detach their listeners. unbind clears target first, so it may run at most once per binding.
 */
package com.welreno.dynamic.trendList;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welreno.dynamic.R;
import com.welreno.ydlcommon.view.widgets.MultiSwipeRefreshLayout;

public class TrendsListFragment_ViewBinding implements Unbinder {
  private TrendsListFragment target;

  /**
   * Holds the recommend_trend_add_iv view so unbind can remove its click listener; the fragment
   * has no field for it.
   */
  private View view2131493386;

  /**
   * Holds the scroll-to-top button so unbind can remove its click listener.
   */
  private View view2131493058;

  @UiThread
  public TrendsListFragment_ViewBinding(final TrendsListFragment target, View source) {
    this.target = target;

    target.trendsRcv = Utils.findRequiredViewAsType(source, R.id.trends_rcv, "field 'trendsRcv'", RecyclerView.class);
    target.swl = Utils.findRequiredViewAsType(source, R.id.trends_lastr_swl, "field 'swl'", MultiSwipeRefreshLayout.class);
    target.noDataRel = Utils.findRequiredViewAsType(source, R.id.trend_list_no_datas_rel, "field 'noDataRel'", RelativeLayout.class);
    // The view is found untyped first and then cast, because the same instance also gets the click
    // listener. The description names both the field and the method, so a missing id reports both.
    View view = Utils.findRequiredView(source, R.id.image_scroll_top, "field 'btnScrollTop' and method 'doClick'");
    target.btnScrollTop = Utils.castView(view, R.id.image_scroll_top, "field 'btnScrollTop'", FloatingActionButton.class);
    view2131493058 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.cdl, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    // This view is looked up only to attach the click handler; nothing is stored on the fragment.
    view = Utils.findRequiredView(source, R.id.recommend_trend_add_iv, "method 'doClick'");
    view2131493386 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TrendsListFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.trendsRcv = null;
    target.swl = null;
    target.noDataRel = null;
    target.btnScrollTop = null;
    target.mCoordinatorLayout = null;

    // Removing the listeners releases the anonymous classes, which still hold the captured target
    // fragment.
    view2131493058.setOnClickListener(null);
    view2131493058 = null;
    view2131493386.setOnClickListener(null);
    view2131493386 = null;
  }
}
