/*
 * Looks up ThxSelectView's three box layouts and six labels, stores them in the view's fields, and
 * gives each box a debounced listener that calls the view's click method. unbind nulls all nine
 * fields and removes the three listeners. The three extra View fields keep the box instances so
 * their listeners can still be removed after the target's fields are cleared.
 */
package com.welreno.dynamic.thank.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welreno.dynamic.R;

public class ThxSelectView_ViewBinding implements Unbinder {
  private ThxSelectView target;

  private View view2131493239;
  private View view2131493236;
  private View view2131493240;

  @UiThread
  public ThxSelectView_ViewBinding(ThxSelectView target) {
    // The view is its own source, so the ids are searched among its own children.
    this(target, target);
  }

  @UiThread
  public ThxSelectView_ViewBinding(ThxSelectView target, View source) {
    this.target = target;

    View view;
    // Each box is found first as a plain View, so the same reference is stored and given the
    // listener before it is cast for the field.
    view = Utils.findRequiredView(source, R.id.ll_left, "field 'll_left' and method 'click'");
    target.ll_left = Utils.castView(view, R.id.ll_left, "field 'll_left'", LinearLayout.class);
    view2131493239 = view;
    // The tapped box is passed to click, whose id check turns it into index 0, 1 or 2.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The labels only need lookups; they get no listeners, so taps on them count only when they
    // reach the surrounding box.
    target.tv_left_up = Utils.findRequiredViewAsType(source, R.id.tv_left_up, "field 'tv_left_up'", TextView.class);
    target.tv_left_down = Utils.findRequiredViewAsType(source, R.id.tv_left_down, "field 'tv_left_down'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_center, "field 'll_center' and method 'click'");
    target.ll_center = Utils.castView(view, R.id.ll_center, "field 'll_center'", LinearLayout.class);
    view2131493236 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tv_center_up = Utils.findRequiredViewAsType(source, R.id.tv_center_up, "field 'tv_center_up'", TextView.class);
    target.tv_center_down = Utils.findRequiredViewAsType(source, R.id.tv_center_down, "field 'tv_center_down'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_right, "field 'll_right' and method 'click'");
    target.ll_right = Utils.castView(view, R.id.ll_right, "field 'll_right'", LinearLayout.class);
    view2131493240 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tv_right_up = Utils.findRequiredViewAsType(source, R.id.tv_right_up, "field 'tv_right_up'", TextView.class);
    target.tv_right_down = Utils.findRequiredViewAsType(source, R.id.tv_right_down, "field 'tv_right_down'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThxSelectView target = this.target;
    // target is nulled on the first unbind, so calling it twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_left = null;
    target.tv_left_up = null;
    target.tv_left_down = null;
    target.ll_center = null;
    target.tv_center_up = null;
    target.tv_center_down = null;
    target.ll_right = null;
    target.tv_right_up = null;
    target.tv_right_down = null;

    // Listeners are removed through the stored box references, since the target's fields were
    // nulled above.
    view2131493239.setOnClickListener(null);
    view2131493239 = null;
    view2131493236.setOnClickListener(null);
    view2131493236 = null;
    view2131493240.setOnClickListener(null);
    view2131493240 = null;
  }
}
