/*
 * Binds PhoneCallActivity's views from a source view. Each field is looked up by id and checked
 * for type, and ll_reflesh, ll_coupon and rcb_buy get click listeners that forward to
 * target.click. unbind undoes this once, clearing the fields and detaching the listeners; a second
 * call throws.
 */
package com.jalvitra.welreno.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvitra.welreno.R;
import com.welreno.ydlcommon.view.TitleBar;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class PhoneCallActivity_ViewBinding<T extends PhoneCallActivity> implements Unbinder {
  protected T target;

  /**
   * The three click-bound views are kept so unbind can remove their listeners; rcb_buy has no
   * field on the target, so it is held only here.
   */
  private View view2131689668;

  private View view2131689881;

  private View view2131689886;

  @UiThread
  public PhoneCallActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted description when the id is missing or the view has
    // another type, so a layout mismatch fails during binding and not later.
    target.tb_title = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tb_title'", TitleBar.class);
    target.store_house_ptr_frame = Utils.findRequiredViewAsType(source, R.id.store_house_ptr_frame, "field 'store_house_ptr_frame'", PtrFrameLayout.class);
    target.load_more_list_view_container = Utils.findRequiredViewAsType(source, R.id.load_more_list_view_container, "field 'load_more_list_view_container'", LoadMoreListViewContainer.class);
    target.lv_content = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'lv_content'", ListView.class);
    target.tv_fee = Utils.findRequiredViewAsType(source, R.id.tv_fee, "field 'tv_fee'", TextView.class);
    target.tv_remain_money = Utils.findRequiredViewAsType(source, R.id.tv_remain_money, "field 'tv_remain_money'", TextView.class);
    // One lookup serves both the field and the listener, so the cast and the listener refer to the
    // same view.
    view = Utils.findRequiredView(source, R.id.ll_reflesh, "field 'll_reflesh' and method 'click'");
    target.ll_reflesh = Utils.castView(view, R.id.ll_reflesh, "field 'll_reflesh'", LinearLayout.class);
    view2131689668 = view;
    // The debouncing listener filters out rapid repeated clicks before they reach click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_coupon, "field 'll_coupon' and method 'click'");
    target.ll_coupon = Utils.castView(view, R.id.ll_coupon, "field 'll_coupon'", LinearLayout.class);
    view2131689881 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tv_coupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tv_coupon'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rcb_buy, "method 'click'");
    view2131689886 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared; the end of this method sets it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tb_title = null;
    target.store_house_ptr_frame = null;
    target.load_more_list_view_container = null;
    target.lv_content = null;
    target.tv_fee = null;
    target.tv_remain_money = null;
    target.ll_reflesh = null;
    target.ll_coupon = null;
    target.tv_coupon = null;
    // Listeners are detached before the references are dropped, so the views no longer call into
    // the activity.
    view2131689668.setOnClickListener(null);
    view2131689668 = null;
    view2131689881.setOnClickListener(null);
    view2131689881 = null;
    view2131689886.setOnClickListener(null);
    view2131689886 = null;

    this.target = null;
  }
}
