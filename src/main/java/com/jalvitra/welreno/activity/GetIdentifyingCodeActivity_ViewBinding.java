/*
 * Binds the code-and-password screen's views into the activity and sends taps on the get-code text
 * and the submit button to the activity's click(View). Every lookup is required: a missing id or a
 * wrong view type throws while binding, with the field named in the message. unbind clears the
 * eight fields and the two listeners, and it can be called only once.
 */
package com.jalvitra.welreno.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.welreno.ydlcommon.view.RoundCornerButton;
import com.welreno.ydlcommon.view.TitleBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvitra.welreno.R;

public class GetIdentifyingCodeActivity_ViewBinding<T extends GetIdentifyingCodeActivity> implements Unbinder {
  protected T target;

  private View view_rcb_submit;

  /**
   * Only views with a listener are kept; the other bound views need no field here because unbind
   * reaches them through target.
   */
  private View view_tv_get_code;

  @UiThread
  public GetIdentifyingCodeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tb_title = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tb_title'", TitleBar.class);
    // findRequiredView and castView are used instead of findRequiredViewAsType because this one
    // view is needed twice: as the typed field and as the holder of the click listener.
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tv_get_code' and method 'click'");
    target.tv_get_code = Utils.castView(view, R.id.tv_get_code, "field 'tv_get_code'", TextView.class);
    view_tv_get_code = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rcb_submit, "field 'rcb_submit' and method 'click'");
    target.rcb_submit = Utils.castView(view, R.id.rcb_submit, "field 'rcb_submit'", RoundCornerButton.class);
    view_rcb_submit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.text_pass_tip = Utils.findRequiredViewAsType(source, R.id.text_pass_tip, "field 'text_pass_tip'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, com.jalvitra.welreno_atk6.R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.lin_login_pass = Utils.findRequiredViewAsType(source, R.id.lin_login_pass, "field 'lin_login_pass'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tb_title = null;
    target.tv_get_code = null;
    target.rcb_submit = null;
    target.et_code = null;
    target.et_password = null;
    target.text_pass_tip = null;
    target.tv_phone = null;
    target.lin_login_pass = null;

    // Both listeners set in the constructor are taken off; a new clickable view needs its pair of
    // lines here as well.
    view_rcb_submit.setOnClickListener(null);
    view_rcb_submit = null;
    view_tv_get_code.setOnClickListener(null);
    view_tv_get_code = null;

    this.target = null;
  }
}
