/*
 * Connects a RecharGridView to its six RoundCornerButton children by looking up each id in source
 * and storing the view in the matching field; a missing or mistyped view makes the lookup fail.
 * unbind nulls those fields and then the target.
 */
package com.jalvitra.welreno.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvitra.welreno.R;
import com.welreno.ydlcommon.view.RoundCornerButton;

public class RecharGridView_ViewBinding<T extends RecharGridView> implements Unbinder {
  protected T target;

  @UiThread
  public RecharGridView_ViewBinding(T target, View source) {
    this.target = target;

    target.rcb_01 = Utils.findRequiredViewAsType(source, R.id.rcb_01, "field 'rcb_01'", RoundCornerButton.class);
    target.rcb_02 = Utils.findRequiredViewAsType(source, R.id.rcb_02, "field 'rcb_02'", RoundCornerButton.class);
    target.rcb_03 = Utils.findRequiredViewAsType(source, R.id.rcb_03, "field 'rcb_03'", RoundCornerButton.class);
    target.rcb_04 = Utils.findRequiredViewAsType(source, R.id.rcb_04, "field 'rcb_04'", RoundCornerButton.class);
    target.rcb_05 = Utils.findRequiredViewAsType(source, R.id.rcb_05, "field 'rcb_05'", RoundCornerButton.class);
    target.rcb_06 = Utils.findRequiredViewAsType(source, R.id.rcb_06, "field 'rcb_06'", RoundCornerButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a repeated unbind, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rcb_01 = null;
    target.rcb_02 = null;
    target.rcb_03 = null;
    target.rcb_04 = null;
    target.rcb_05 = null;
    target.rcb_06 = null;

    this.target = null;
  }
}
