/*
 * Connects NewPhoneCallActivity's annotated fields and click handler to the views under a layout
 * root. The constructor looks up each required view by id, assigns it to the target's field and
 * routes clicks on the retry row to target.click through a debouncing listener. unbind undoes all
 * of this and can run only once.
 */
package com.jalvitra.welreno.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvitra.welreno.R;
import com.jalvitra.welreno.view.SlidingTabLayout;
import com.welreno.ydlcommon.view.TitleBar;

public class NewPhoneCallActivity_ViewBinding<T extends NewPhoneCallActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the listener even after the target's own field has been cleared.
   */
  private View llReflesh;

  @UiThread
  public NewPhoneCallActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tb_title = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tb_title'", TitleBar.class);
    target.stl_tab = Utils.findRequiredViewAsType(source, R.id.stl_tab, "field 'stl_tab'", SlidingTabLayout.class);
    target.vp_content = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vp_content'", ViewPager.class);
    // One lookup serves both the ll_reflesh field and the click listener, so they always refer to
    // the same view.
    View view = Utils.findRequiredView(source, R.id.ll_reflesh, "field 'll_reflesh' and method 'click'");
    target.ll_reflesh = Utils.castView(view, R.id.ll_reflesh, "field 'll_reflesh'", LinearLayout.class);
    llReflesh = view;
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
    // A second unbind call throws here, because the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tb_title = null;
    target.stl_tab = null;
    target.vp_content = null;
    target.ll_reflesh = null;

    llReflesh.setOnClickListener(null);
    llReflesh = null;

    this.target = null;
  }
}
