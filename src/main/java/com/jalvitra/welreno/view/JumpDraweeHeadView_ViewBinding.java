/*
 * Fills the six child-view fields of JumpDraweeHeadView by id from the given root and clears them
 * again in unbind. Each lookup throws, quoting the field name, when the id is missing or the view
 * has the wrong type.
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

public class JumpDraweeHeadView_ViewBinding<T extends JumpDraweeHeadView> implements Unbinder {
  protected T target;

  /**
   * For a custom view, the same object serves as target and source, because it binds to the views
   * inflated into itself.
   */
  @UiThread
  public JumpDraweeHeadView_ViewBinding(T target, View source) {
    this.target = target;

    target.sdv_img = Utils.findRequiredViewAsType(source, R.id.sdv_img, "field 'sdv_img'", SimpleDraweeView.class);
    target.tv_right_text = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'tv_right_text'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_sub_title = Utils.findRequiredViewAsType(source, R.id.iv_sub_title, "field 'iv_sub_title'", ImageView.class);
    target.tv_hint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
    target.iv_arrow_right = Utils.findRequiredViewAsType(source, R.id.iv_arrow_right, "field 'iv_arrow_right'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.sdv_img = null;
    target.tv_right_text = null;
    target.tv_title = null;
    target.iv_sub_title = null;
    target.tv_hint = null;
    target.iv_arrow_right = null;

    // Clearing target last is what makes a repeated unbind fail at the null check above.
    this.target = null;
  }
}
