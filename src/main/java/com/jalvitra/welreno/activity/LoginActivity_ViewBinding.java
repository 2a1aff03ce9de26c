/*
 * Binds the login screen: the phone and password fields, the title bar and four tappable views.
 * Every tap goes to the activity's one click(View), which must branch on the view it receives. The
 * register view gets a listener but fills no activity field, so it is looked up only to be
 * clicked. Any missing or wrongly typed view throws during binding, and unbind works only once.
 */
package com.jalvitra.welreno.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import com.welreno.ydlcommon.view.DeleteEditTextView;
import com.welreno.ydlcommon.view.JumpTextView;
import com.welreno.ydlcommon.view.RoundCornerButton;
import com.welreno.ydlcommon.view.TitleBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvitra.welreno.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  private View view_rcb_login;

  private View view_jtv_country;

  private View view_register;

  private View view_tv_forget_password;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.detv_phone = Utils.findRequiredViewAsType(source, R.id.detv_phone, "field 'detv_phone'", DeleteEditTextView.class);
    target.detv_password = Utils.findRequiredViewAsType(source, R.id.detv_password, "field 'detv_password'", DeleteEditTextView.class);
    // findRequiredView and castView are used instead of findRequiredViewAsType so that the same
    // view can be both the typed field and the listener holder.
    view = Utils.findRequiredView(source, R.id.rcb_login, "field 'rcb_login' and method 'click'");
    target.rcb_login = Utils.castView(view, R.id.rcb_login, "field 'rcb_login'", RoundCornerButton.class);
    view_rcb_login = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "field 'tv_forget_password' and method 'click'");
    target.tv_forget_password = Utils.castView(view, R.id.tv_forget_password, "field 'tv_forget_password'", TextView.class);
    view_tv_forget_password = view;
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
    target.tb_title = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tb_title'", TitleBar.class);
    // The description names only the method, because this view fills no activity field; it is kept
    // in view_register just so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.register, "method 'click'");
    view_register = view;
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
    // A null target means the bindings were already cleared, and a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.detv_phone = null;
    target.detv_password = null;
    target.rcb_login = null;
    target.tv_forget_password = null;
    target.jtv_country = null;
    target.tb_title = null;

    // Four listeners are taken off, matching the four set in the constructor; the register view is
    // detached here even though target has no field to null for it.
    view_rcb_login.setOnClickListener(null);
    view_rcb_login = null;
    view_jtv_country.setOnClickListener(null);
    view_jtv_country = null;
    view_register.setOnClickListener(null);
    view_register = null;
    view_tv_forget_password.setOnClickListener(null);
    view_tv_forget_password = null;

    this.target = null;
  }
}
