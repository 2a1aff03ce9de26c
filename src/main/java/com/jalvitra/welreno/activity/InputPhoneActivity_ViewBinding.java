/*
 * Binds the phone-entry screen: the phone field, the country picker, the next button, the protocol
 * link and its row go into the activity's fields. Taps on the country picker, the next button and
 * the protocol link all reach click(View). Binding must follow setting the layout, since each
 * required lookup throws if the view is absent or of another type. unbind can be called once; it
 * nulls the fields and detaches the three listeners.
 */
package com.jalvitra.welreno.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.welreno.ydlcommon.view.DeleteEditTextView;
import com.welreno.ydlcommon.view.JumpTextView;
import com.welreno.ydlcommon.view.RoundCornerButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvitra.welreno.R;

public class InputPhoneActivity_ViewBinding<T extends InputPhoneActivity> implements Unbinder {
  protected T target;

  private View view_jtv_country;

  private View view_rcb_next;

  private View view_tv_protocol;

  @UiThread
  public InputPhoneActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.detv_phone = Utils.findRequiredViewAsType(source, R.id.detv_phone, "field 'detv_phone'", DeleteEditTextView.class);
    view = Utils.findRequiredView(source, R.id.rcb_next, "field 'rcb_next' and method 'click'");
    target.rcb_next = Utils.castView(view, R.id.rcb_next, "field 'rcb_next'", RoundCornerButton.class);
    view_rcb_next = view;
    // A click that comes before the main thread has turned after an earlier one is dropped, so a
    // double tap on next sends one click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.jtv_country, "field 'jtv_country' and method 'click'");
    target.jtv_country = Utils.castView(view, R.id.jtv_country, "field 'jtv_country'", JumpTextView.class);
    view_jtv_country = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_protocol, "field 'tv_protocol' and method 'click'");
    target.tv_protocol = Utils.castView(view, R.id.tv_protocol, "field 'tv_protocol'", TextView.class);
    view_tv_protocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.ll_protocol = Utils.findRequiredViewAsType(source, R.id.ll_protocol, "field 'll_protocol'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after a completed unbind, so calling unbind twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.detv_phone = null;
    target.rcb_next = null;
    target.jtv_country = null;
    target.tv_protocol = null;
    target.ll_protocol = null;

    // The three listeners come off in any order; each view field is nulled right after its
    // listener is removed.
    view_jtv_country.setOnClickListener(null);
    view_jtv_country = null;
    view_rcb_next.setOnClickListener(null);
    view_rcb_next = null;
    view_tv_protocol.setOnClickListener(null);
    view_tv_protocol = null;

    this.target = null;
  }
}
