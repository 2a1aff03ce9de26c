/*
 * Looks up the fragment's three views by their IDs when it is constructed and stores them in its
 * fields. Each lookup is required and checked against its type, so a missing or mismatched view
 * fails binding. Calling unbind() clears the fields and the target, and a second call throws
 * IllegalStateException.
 */
package com.jalvitra.welreno.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvitra.welreno.R;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class PhoneCallListFragment_ViewBinding<T extends PhoneCallListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PhoneCallListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.store_house_ptr_frame = Utils.findRequiredViewAsType(source, R.id.store_house_ptr_frame, "field 'store_house_ptr_frame'", PtrFrameLayout.class);
    target.load_more_list_view_container = Utils.findRequiredViewAsType(source, R.id.load_more_list_view_container, "field 'load_more_list_view_container'", LoadMoreListViewContainer.class);
    target.lv_worry = Utils.findRequiredViewAsType(source, R.id.lv_worry, "field 'lv_worry'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The cleared target marks that unbind() has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.store_house_ptr_frame = null;
    target.load_more_list_view_container = null;
    target.lv_worry = null;

    this.target = null;
  }
}
