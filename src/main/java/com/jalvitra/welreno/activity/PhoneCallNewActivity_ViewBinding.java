/*
 * Binds one LinearLayout of the call screen into the activity's linContent. Binding fails if that
 * view is missing or of another type. unbind clears the field and can run only once.
 */
package com.jalvitra.welreno.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvitra.welreno.R;

public class PhoneCallNewActivity_ViewBinding<T extends PhoneCallNewActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PhoneCallNewActivity_ViewBinding(T target) {
    // This form searches the whole window from its decor view, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneCallNewActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.linContent = Utils.findRequiredViewAsType(source, R.id.lin_content, "field 'linContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.linContent = null;

    this.target = null;
  }
}
