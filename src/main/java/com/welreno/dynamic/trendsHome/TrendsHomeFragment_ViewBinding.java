/*
 * Binds TrendsHomeFragment's three view fields from the root view and clears them again. The
 * binder keeps the fragment until unbind, which nulls both the fields and its own reference.
 */
package com.welreno.dynamic.trendsHome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welreno.dynamic.R;

/**
 * Finds TrendsHomeFragment's tab strip, pager and music icon by id. Each lookup is required, so a
 * missing id or wrong type throws while binding.
 */
public class TrendsHomeFragment_ViewBinding implements Unbinder {
  private TrendsHomeFragment target;

  @UiThread
  public TrendsHomeFragment_ViewBinding(TrendsHomeFragment target, View source) {
    this.target = target;

    target.stlTabs = Utils.findRequiredViewAsType(source, R.id.stl_tabs, "field 'stlTabs'", TabLayout.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
    target.imagMusic = Utils.findRequiredViewAsType(source, R.id.imag_music, "field 'imagMusic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrendsHomeFragment target = this.target;
    // A second unbind fails here, because the line below has already nulled the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated call is caught even if clearing the fields fails.
    this.target = null;

    target.stlTabs = null;
    target.vpContent = null;
    target.imagMusic = null;
  }
}
