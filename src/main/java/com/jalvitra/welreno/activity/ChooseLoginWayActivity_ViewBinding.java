/*
 * Binds the login-choice screen's views to fields on the activity and sends clicks on four of them
 * to its click method. The constructor looks up each view by id in the source view, casts it to
 * the field's type and assigns it. For the clickable views it also keeps its own reference and
 * attaches a listener. unbind reverses this and may run only once, because it clears target at the
 * end.
 */
package com.jalvitra.welreno.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvitra.welreno.R;
import com.jalvitra.welreno.view.RoundCornerButton;

/**
 * The type parameter lets this binding fill the fields of a subclass of ChooseLoginWayActivity.
 */
public class ChooseLoginWayActivity_ViewBinding<T extends ChooseLoginWayActivity> implements Unbinder {
  protected T target;

  /**
   * These hold the four clickable views so that unbind can detach their listeners after the
   * target's fields are nulled.
   */
  private View loginWechatView;
  private View loginQqView;
  private View loginPhoneView;
  private View registerView;

  @UiThread
  public ChooseLoginWayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the quoted description is used
    // in that error message.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel'");
    target.tv_cancel = Utils.castView(view, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login_wechat, "field 'login_wechat' and method 'click'");
    target.login_wechat = Utils.castView(view, R.id.login_wechat, "field 'login_wechat'", RoundCornerButton.class);
    loginWechatView = view;
    // WeChat, QQ, phone and register all call the same click(View), so the target must tell them
    // apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wechat, "field 'iv_wechat'");
    target.iv_wechat = Utils.castView(view, R.id.iv_wechat, "field 'iv_wechat'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.login_qq, "field 'login_qq' and method 'click'");
    target.login_qq = Utils.castView(view, R.id.login_qq, "field 'login_qq'", RoundCornerButton.class);
    loginQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qq, "field 'iv_qq'");
    target.iv_qq = Utils.castView(view, R.id.iv_qq, "field 'iv_qq'", ImageView.class);
    // The QQ layout is bound as a field only and gets no click listener.
    view = Utils.findRequiredView(source, R.id.layout_qq_login, "field 'layout_qq_login'");
    target.layout_qq_login = Utils.castView(view, R.id.layout_qq_login, "field 'layout_qq_login'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.login_phone, "field 'login_phone' and method 'click'");
    target.login_phone = Utils.castView(view, R.id.login_phone, "field 'login_phone'", RoundCornerButton.class);
    loginPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_phone, "field 'iv_phone'");
    target.iv_phone = Utils.castView(view, R.id.iv_phone, "field 'iv_phone'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'tv_register' and method 'click'");
    target.tv_register = Utils.castView(view, R.id.tv_register, "field 'tv_register'", TextView.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind lands here and throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_cancel = null;
    target.login_wechat = null;
    target.iv_wechat = null;
    target.login_qq = null;
    target.iv_qq = null;
    target.layout_qq_login = null;
    target.login_phone = null;
    target.iv_phone = null;
    target.tv_register = null;

    // The stored views are used here because the target's fields were already cleared above.
    loginWechatView.setOnClickListener(null);
    loginWechatView = null;
    loginQqView.setOnClickListener(null);
    loginQqView = null;
    loginPhoneView.setOnClickListener(null);
    loginPhoneView = null;
    registerView.setOnClickListener(null);
    registerView = null;

    this.target = null;
  }
}
