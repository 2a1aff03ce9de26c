/*
 * Looks up ThankHeadView's avatar, gift picker, message box and two submit buttons, stores them in
 * the view's fields, and routes taps on both buttons to the view's click method. unbind reverses
 * this: it nulls the fields and removes both listeners. The two extra View fields keep the button
 * instances so their listeners can still be removed after the target's fields are nulled.
 */
package com.welreno.dynamic.thank.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welreno.dynamic.R;
import com.welreno.ydlcommon.view.RoundCornerButton;

public class ThankHeadView_ViewBinding implements Unbinder {
  private ThankHeadView target;

  private View view2131493381;
  private View view2131493379;

  @UiThread
  public ThankHeadView_ViewBinding(ThankHeadView target) {
    // The view is its own source, so the ids are searched among its own children.
    this(target, target);
  }

  @UiThread
  public ThankHeadView_ViewBinding(ThankHeadView target, View source) {
    this.target = target;

    target.sdv_head = Utils.findRequiredViewAsType(source, R.id.sdv_head, "field 'sdv_head'", ImageView.class);
    target.tsv_select = Utils.findRequiredViewAsType(source, R.id.tsv_select, "field 'tsv_select'", ThxSelectView.class);
    View view;
    // Found first as a plain View, so the same reference can be stored and given the listener
    // before it is cast for the field.
    view = Utils.findRequiredView(source, R.id.rcb_submit, "field 'rcb_submit' and method 'click'");
    target.rcb_submit = Utils.castView(view, R.id.rcb_submit, "field 'rcb_submit'", RoundCornerButton.class);
    view2131493381 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run once after
    // the first; it passes the tapped view to click, whose id picks the submit path.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.et_msg = Utils.findRequiredViewAsType(source, R.id.et_msg, "field 'et_msg'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rcb_msg_submit, "field 'rcb_msg_submit' and method 'click'");
    target.rcb_msg_submit = Utils.castView(view, R.id.rcb_msg_submit, "field 'rcb_msg_submit'", RoundCornerButton.class);
    view2131493379 = view;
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
    ThankHeadView target = this.target;
    // target is nulled on the first unbind, so calling it twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdv_head = null;
    target.tsv_select = null;
    target.rcb_submit = null;
    target.et_msg = null;
    target.rcb_msg_submit = null;

    // Listeners are removed through the stored button references, since the target's fields were
    // nulled just above.
    view2131493381.setOnClickListener(null);
    view2131493381 = null;
    view2131493379.setOnClickListener(null);
    view2131493379 = null;
  }
}
