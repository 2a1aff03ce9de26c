/*
 * Connects PersonalLabelActivity's annotated fields to views found by id under the given root, and
 * routes taps on the left title text to the activity's onclick. The constructor fills every field
 * and attaches the listener. unbind later nulls the same fields, detaches the listener and can run
 * only once.
 */
package com.jalvitra.welreno.me.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvitra.welreno.R;
import com.jalvitra.welreno.view.FlowLayout;

public class PersonalLabelActivity_ViewBinding<T extends PersonalLabelActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener after the activity's field has been cleared.
   */
  private View tvLeftTextView;

  @UiThread
  public PersonalLabelActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    View view;
    // Looked up once and then cast, because the same view serves both the field and the click
    // binding; a missing id throws with the quoted description.
    view = Utils.findRequiredView(source, R.id.tv_left_text, "field 'tvLeftText' and method 'onclick'");
    target.tvLeftText = Utils.castView(view, R.id.tv_left_text, "field 'tvLeftText'", TextView.class);
    tvLeftTextView = view;
    // DebouncingOnClickListener ignores further clicks until the one it is handling has finished,
    // then calls onclick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.tvCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_center_title, "field 'tvCenterTitle'", TextView.class);
    target.ivTitleDivide = Utils.findRequiredViewAsType(source, R.id.iv_title_divide, "field 'ivTitleDivide'", ImageView.class);
    target.linSelect = Utils.findRequiredViewAsType(source, R.id.lin_Select, "field 'linSelect'", FlowLayout.class);
    target.linNoSelect = Utils.findRequiredViewAsType(source, R.id.lin_noSelect, "field 'linNoSelect'", FlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.image = null;
    target.tvLeftText = null;
    target.tvCenterTitle = null;
    target.ivTitleDivide = null;
    target.linSelect = null;
    target.linNoSelect = null;

    tvLeftTextView.setOnClickListener(null);
    tvLeftTextView = null;

    this.target = null;
  }
}
