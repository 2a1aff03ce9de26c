/*
 * Connects a JumpDraweeView to its six child views. The constructor looks up each view by id in
 * source and stores it in the target's matching field, and the lookup fails when a view is absent
 * or of another type. unbind clears those fields.
 */
package com.jalvitra.welreno.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvitra.welreno.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class JumpDraweeView_ViewBinding<T extends JumpDraweeView> implements Unbinder {
  protected T target;

  @UiThread
  public JumpDraweeView_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_sub_title = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tv_sub_title'", TextView.class);
    target.tv_hint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
    target.sdv_img = Utils.findRequiredViewAsType(source, R.id.sdv_img, "field 'sdv_img'", SimpleDraweeView.class);
    target.tv_right_text = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'tv_right_text'", TextView.class);
    target.iv_arrow_right = Utils.findRequiredViewAsType(source, R.id.iv_arrow_right, "field 'iv_arrow_right'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first call nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.tv_sub_title = null;
    target.tv_hint = null;
    target.sdv_img = null;
    target.tv_right_text = null;
    target.iv_arrow_right = null;

    // Dropping the reference lets the view be collected and marks this binding as spent.
    this.target = null;
  }
}
