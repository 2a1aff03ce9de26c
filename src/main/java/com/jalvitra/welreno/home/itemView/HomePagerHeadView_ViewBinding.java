/*
 * Connects a HomePagerHeadView to the views inside a source view and later removes those links.
 * The constructor looks up sixteen views by id. Fourteen of them are stored in the target's
 * fields. Five clickable ones get a debouncing listener that forwards to target.click. Those five
 * are also kept in this object's own View fields so that unbind can detach their listeners. unbind
 * clears everything once and leaves target null. Every listener callback and unbind first ask
 * PatchProxy whether to hand the call over through accessDispatch instead of running the body.
 */
package com.jalvitra.welreno.home.itemView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvitra.welreno.R;
import com.jalvitra.welreno.view.LooperTextView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HomePagerHeadView_ViewBinding implements Unbinder {
  /**
   * Static, so the constructor's listeners and unbind all pass this same value to
   * PatchProxy.isSupport and accessDispatch.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Set by the constructor and cleared by unbind. A null here marks the bindings as already
   * cleared, so a second unbind throws.
   */
  private HomePagerHeadView target;

  /**
   * Keeps the ll_phone_call view only so unbind can remove its listener. The four View fields
   * below do the same for ll_advise, ll_tell_worry, ll_phoneCall and ll_find.
   */
  private View view2131821402;

  private View view2131821403;

  private View view2131821404;

  private View view2131821395;

  private View view2131821397;

  /**
   * Searches the target's own view tree, so that tree must already contain every required id.
   */
  @UiThread
  public HomePagerHeadView_ViewBinding(HomePagerHeadView target) {
    this(target, target);
  }

  @UiThread
  public HomePagerHeadView_ViewBinding(final HomePagerHeadView target, View source) {
    this.target = target;

    // Reused for each clickable lookup. Each view goes into the target field if it has one and
    // into a View field for unbind, then gets a listener.
    View view;
    // Fails if the id is absent or the view is not of the given class. The quoted text names the
    // field in that error.
    target.vp_head_bar = Utils.findRequiredViewAsType(source, R.id.vp_head_bar, "field 'vp_head_bar'", HeadViewPager.class);
    target.rv_ask_category = Utils.findRequiredViewAsType(source, R.id.rv_ask_category, "field 'rv_ask_category'", RecyclerView.class);
    target.ltv = Utils.findRequiredViewAsType(source, R.id.ltv, "field 'ltv'", LooperTextView.class);
    target.ll_looper = Utils.findRequiredViewAsType(source, R.id.ll_looper, "field 'll_looper'", LinearLayout.class);
    // The description names both the field and method 'click' because this view is stored and also
    // wired to click.
    view = Utils.findRequiredView(source, R.id.ll_phone_call, "field 'll_phone_call' and method 'click'");
    target.ll_phone_call = view;
    view2131821402 = view;
    // doClick runs in place of onClick, so the library's debouncing filters closely repeated
    // clicks first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // If PatchProxy reports support, accessDispatch gets the same argument array and classes
        // and target.click is skipped. Otherwise the clicked view reaches target.click, so one
        // handler must tell the five views apart by id.
        if (PatchProxy.isSupport(new Object[]{p0}, this, changeQuickRedirect, false, 1493, new Class[]{View.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{p0}, this, changeQuickRedirect, false, 1493, new Class[]{View.class}, Void.TYPE);
        } else {
          target.click(p0);
        }
      }
    });
    target.connect_num = Utils.findRequiredViewAsType(source, R.id.connect_num, "field 'connect_num'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_advise, "field 'll_advise' and method 'click'");
    target.ll_advise = view;
    view2131821403 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        if (PatchProxy.isSupport(new Object[]{p0}, this, changeQuickRedirect, false, 1494, new Class[]{View.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{p0}, this, changeQuickRedirect, false, 1494, new Class[]{View.class}, Void.TYPE);
        } else {
          target.click(p0);
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tell_worry, "field 'll_tell_worry' and method 'click'");
    target.ll_tell_worry = view;
    view2131821404 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        if (PatchProxy.isSupport(new Object[]{p0}, this, changeQuickRedirect, false, 1495, new Class[]{View.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{p0}, this, changeQuickRedirect, false, 1495, new Class[]{View.class}, Void.TYPE);
        } else {
          target.click(p0);
        }
      }
    });
    target.vs_more_course = Utils.findRequiredViewAsType(source, R.id.vs_more_course, "field 'vs_more_course'", ViewStub.class);
    target.rvCourse = Utils.findRequiredViewAsType(source, R.id.rv_course, "field 'rvCourse'", RecyclerView.class);
    target.rv_test = Utils.findRequiredViewAsType(source, R.id.rv_test, "field 'rv_test'", RecyclerView.class);
    target.vs_head = Utils.findRequiredViewAsType(source, R.id.vs_head, "field 'vs_head'", ViewStub.class);
    target.vs_hhf = Utils.findRequiredViewAsType(source, R.id.vs_hhf, "field 'vs_hhf'", ViewStub.class);
    target.vs_readmore = Utils.findRequiredViewAsType(source, R.id.vs_readmore, "field 'vs_readmore'", ViewStub.class);
    // ll_phoneCall is a different id from ll_phone_call above. Neither it nor ll_find has a field
    // on the target, so only the local View fields keep them for unbind.
    view = Utils.findRequiredView(source, R.id.ll_phoneCall, "method 'click'");
    view2131821395 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        if (PatchProxy.isSupport(new Object[]{p0}, this, changeQuickRedirect, false, 1496, new Class[]{View.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{p0}, this, changeQuickRedirect, false, 1496, new Class[]{View.class}, Void.TYPE);
        } else {
          target.click(p0);
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_find, "method 'click'");
    view2131821397 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        if (PatchProxy.isSupport(new Object[]{p0}, this, changeQuickRedirect, false, 1497, new Class[]{View.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{p0}, this, changeQuickRedirect, false, 1497, new Class[]{View.class}, Void.TYPE);
        } else {
          target.click(p0);
        }
      }
    });
  }

  /**
   * Subclasses overriding this must call it. The order is: clear target, then null every target
   * field, then detach each listener and drop the local View.
   */
  @Override
  @CallSuper
  public void unbind() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1498, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1498, new Class[0], Void.TYPE);
    } else {
      HomePagerHeadView target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Clearing this.target first means any later call sees the bindings as cleared, even if
      // something below fails.
      this.target = null;

      target.vp_head_bar = null;
      target.rv_ask_category = null;
      target.ltv = null;
      target.ll_looper = null;
      target.ll_phone_call = null;
      target.connect_num = null;
      target.ll_advise = null;
      target.ll_tell_worry = null;
      target.vs_more_course = null;
      target.rvCourse = null;
      target.rv_test = null;
      target.vs_head = null;
      target.vs_hhf = null;
      target.vs_readmore = null;

      // Each anonymous listener holds the target, so detaching them keeps a retained view from
      // keeping the target reachable.
      view2131821402.setOnClickListener(null);
      view2131821402 = null;
      view2131821403.setOnClickListener(null);
      view2131821403 = null;
      view2131821404.setOnClickListener(null);
      view2131821404 = null;
      view2131821395.setOnClickListener(null);
      view2131821395 = null;
      view2131821397.setOnClickListener(null);
      view2131821397 = null;
    }
  }
}
