/*
 * Looks up ThankActivity's pull-to-refresh frame, load-more container and content ListView by id,
 * stores them in the activity's fields, and nulls them again on unbind.
 */
package com.welreno.dynamic.thank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welreno.dynamic.R;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class ThankActivity_ViewBinding implements Unbinder {
  private ThankActivity target;

  @UiThread
  public ThankActivity_ViewBinding(ThankActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThankActivity_ViewBinding(ThankActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and the message names
    // the field that failed.
    target.store_house_ptr_frame = Utils.findRequiredViewAsType(source, R.id.store_house_ptr_frame, "field 'store_house_ptr_frame'", PtrFrameLayout.class);
    target.load_more_list_view_container = Utils.findRequiredViewAsType(source, R.id.load_more_list_view_container, "field 'load_more_list_view_container'", LoadMoreListViewContainer.class);
    target.lv_content = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'lv_content'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThankActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws; afterwards all three activity
    // fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.store_house_ptr_frame = null;
    target.load_more_list_view_container = null;
    target.lv_content = null;
  }
}
