/*
 * Binds the profile-form screen's views into the activity's fields. Clicks on the head picture,
 * the sex row and the submit button all go to the activity's single click(View) method, which has
 * to tell them apart by the view it is given. The constructor must run after the layout is set,
 * because each required lookup throws, naming the field, when its id is missing or the view has
 * another type. unbind undoes all of it, and only once.
 */
package com.jalvitra.welreno.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.welreno.ydlcommon.view.CircleImageView;
import com.welreno.ydlcommon.view.RoundCornerButton;
import com.welreno.ydlcommon.view.TitleBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvitra.welreno.R;

public class FillInfoActivity_ViewBinding<T extends FillInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Only the three clickable views are kept here, so that unbind can take their listeners off;
   * et_nick and tb_title get no listener and are cleared through target alone.
   */
  private View view_sdv_head;

  private View view_rcb_submit;

  private View view_tv_sex;

  @UiThread
  public FillInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.sdv_head, "field 'sdv_head' and method 'click'");
    target.sdv_head = Utils.castView(view, R.id.sdv_head, "field 'sdv_head'", CircleImageView.class);
    view_sdv_head = view;
    // A click that follows another before the main thread has turned again is dropped, so a quick
    // double tap calls click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.et_nick = Utils.findRequiredViewAsType(source, R.id.et_nick, "field 'et_nick'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_sex, "field 'tv_sex' and method 'click'");
    target.tv_sex = Utils.castView(view, R.id.tv_sex, "field 'tv_sex'", TextView.class);
    view_tv_sex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tb_title = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tb_title'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.rcb_submit, "field 'rcb_submit' and method 'click'");
    target.rcb_submit = Utils.castView(view, R.id.rcb_submit, "field 'rcb_submit'", RoundCornerButton.class);
    view_rcb_submit = view;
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
    // target doubles as the bound flag: it is null after the first unbind, so a second call fails
    // here rather than on the null view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sdv_head = null;
    target.et_nick = null;
    target.tv_sex = null;
    target.tb_title = null;
    target.rcb_submit = null;

    // Taking the listeners off breaks the link from the views to the listener, which holds target.
    view_sdv_head.setOnClickListener(null);
    view_sdv_head = null;
    view_rcb_submit.setOnClickListener(null);
    view_rcb_submit = null;
    view_tv_sex.setOnClickListener(null);
    view_tv_sex = null;

    this.target = null;
  }
}
