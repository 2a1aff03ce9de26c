/*
 * Connects MyTrendsActivity to its layout. The constructor looks up each required view by id,
 * stores it in the matching activity field, and attaches click listeners to the back arrow and the
 * two tab labels that forward to the activity's click method. unbind undoes all of this exactly
 * once: it clears the fields, detaches the listeners and drops the target.
 */
package com.jalvitra.welreno.Trends.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvitra.welreno.R;

public class MyTrendsActivity_ViewBinding<T extends MyTrendsActivity> implements Unbinder {
  /**
   * Stays set until unbind. Its null value is how a second unbind call is detected.
   */
  protected T target;

  /**
   * Each clickable view is also kept here so unbind can remove its listener after the activity's
   * fields are cleared.
   */
  private View view2131689685;

  private View view2131689849;

  private View view2131689852;

  @UiThread
  public MyTrendsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method, and it is used in the error raised
    // when the view is missing or has the wrong type.
    view = Utils.findRequiredView(source, R.id.image_back, "field 'imageBack' and method 'click'");
    target.imageBack = Utils.castView(view, R.id.image_back, "field 'imageBack'", ImageView.class);
    view2131689685 = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap on back calls finish only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Views without click handling are looked up and type-checked in one step.
    target.tvCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_center_title, "field 'tvCenterTitle'", TextView.class);
    target.imageRight = Utils.findRequiredViewAsType(source, R.id.image_right, "field 'imageRight'", ImageView.class);
    target.relaToolBar = Utils.findRequiredViewAsType(source, R.id.rela_toolBar, "field 'relaToolBar'", RelativeLayout.class);
    target.viewpagerFrag = Utils.findRequiredViewAsType(source, R.id.viewpager_frag, "field 'viewpagerFrag'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.item_topic_detail_new_tv, "field 'itemTopicDetailNewTv' and method 'click'");
    target.itemTopicDetailNewTv = Utils.castView(view, R.id.item_topic_detail_new_tv, "field 'itemTopicDetailNewTv'", TextView.class);
    view2131689849 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.itemTopicDetailNewHintTv = Utils.findRequiredViewAsType(source, R.id.item_topic_detail_new_hint_tv, "field 'itemTopicDetailNewHintTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_topic_detail_hot_tv, "field 'itemTopicDetailHotTv' and method 'click'");
    target.itemTopicDetailHotTv = Utils.castView(view, R.id.item_topic_detail_hot_tv, "field 'itemTopicDetailHotTv'", TextView.class);
    view2131689852 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.itemTopicDetailHotHintTv = Utils.findRequiredViewAsType(source, R.id.item_topic_detail_hot_hint_tv, "field 'itemTopicDetailHotHintTv'", TextView.class);
  }

  /**
   * Subclasses that override this must call it, so that the fields and listeners are still
   * released.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Makes a second unbind fail loudly instead of hitting null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageBack = null;
    target.tvCenterTitle = null;
    target.imageRight = null;
    target.relaToolBar = null;
    target.viewpagerFrag = null;
    target.itemTopicDetailNewTv = null;
    target.itemTopicDetailNewHintTv = null;
    target.itemTopicDetailHotTv = null;
    target.itemTopicDetailHotHintTv = null;

    // Removing the listeners releases the references they hold to the activity, and nulling the
    // views drops the references this object holds.
    view2131689685.setOnClickListener(null);
    view2131689685 = null;
    view2131689849.setOnClickListener(null);
    view2131689849 = null;
    view2131689852.setOnClickListener(null);
    view2131689852 = null;

    // Cleared last, so the guard above rejects any later call.
    this.target = null;
  }
}
