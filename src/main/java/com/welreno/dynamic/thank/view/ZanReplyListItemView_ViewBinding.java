/*
 * Assigns ZanReplyListItemView's five view fields by looking them up under a root view, and unbind
 * sets them back to null. unbind works only once; a second call throws, because target is already
 * cleared.
 */
package com.welreno.dynamic.thank.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welreno.dynamic.R;

/**
 * Finds ZanReplyListItemView's five views by id. Each lookup is required, so a missing id or
 * wrong type throws while binding.
 */
public class ZanReplyListItemView_ViewBinding implements Unbinder {
  private ZanReplyListItemView target;

  @UiThread
  public ZanReplyListItemView_ViewBinding(ZanReplyListItemView target) {
    // Without a separate root view, the item view itself is searched for its children.
    this(target, target);
  }

  @UiThread
  public ZanReplyListItemView_ViewBinding(ZanReplyListItemView target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws here, and the quoted field name appears in
    // the error message.
    target.sdv_head = Utils.findRequiredViewAsType(source, R.id.sdv_head, "field 'sdv_head'", ImageView.class);
    target.tv_zan_num = Utils.findRequiredViewAsType(source, R.id.tv_zan_num, "field 'tv_zan_num'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZanReplyListItemView target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so any later unbind hits the guard above.
    this.target = null;

    target.sdv_head = null;
    target.tv_zan_num = null;
    target.tv_name = null;
    target.tv_time = null;
    target.tv_content = null;
  }
}
