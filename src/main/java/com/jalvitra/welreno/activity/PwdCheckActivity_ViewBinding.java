/*
 * Connects PwdCheckActivity's views and click handler. The constructor finds check_password and
 * change_next in the source view and casts each to its declared type. It routes change_next clicks
 * to target.click() through a debouncing listener. unbind reverses all of this and can succeed
 * only once per binding.
 */
package com.jalvitra.welreno.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvitra.welreno.R;
import com.jalvitra.welreno.view.RoundCornerButton;

public class PwdCheckActivity_ViewBinding<T extends PwdCheckActivity> implements Unbinder {
  protected T target;

  private View view2131689909;

  @UiThread
  public PwdCheckActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.check_password = Utils.findRequiredViewAsType(source, R.id.check_password, "field 'check_password'", EditText.class);
    view = Utils.findRequiredView(source, R.id.change_next, "field 'change_next' and method 'click'");
    target.change_next = Utils.castView(view, R.id.change_next, "field 'change_next'", RoundCornerButton.class);
    view2131689909 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.check_password = null;
    target.change_next = null;

    // view2131689909 keeps the button so its listener can be detached here, dropping the
    // listener's reference to the activity.
    view2131689909.setOnClickListener(null);
    view2131689909 = null;

    this.target = null;
  }
}
