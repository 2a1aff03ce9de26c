/*
 * Binds the views of a CustomShareDialog to its fields and sends clicks on four share buttons to
 * its onClick method. The constructor finds each required view under the source view, casts it and
 * stores it on the target. It also keeps its own reference to each clickable view so that unbind
 * can later detach the listener. unbind clears the target's fields and the listeners, and it works
 * only once per binding. Each listener and unbind first offer the call to PatchProxy and run their
 * own body only when no redirect applies.
 */
package com.jalvitra.welreno.common.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvitra.welreno.R;
import com.jalvitra.welreno.view.BaseGridView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CustomShareDialog_ViewBinding implements Unbinder {
  /**
   * This static redirect is shared by every instance and is passed to each PatchProxy check below,
   * both in the constructor's listeners and in unbind.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * The constructor sets this and unbind nulls it, so a null value marks the binding as already
   * cleared.
   */
  private CustomShareDialog target;

  /**
   * unbind uses this reference to remove the click listener from the share_weichat view. The other
   * three view fields do the same for their own ids.
   */
  private View view2131821934;

  private View view2131821935;

  private View view2131821937;

  private View view2131821936;

  /**
   * The lookup root is the dialog's window decor view, so the window must exist and already hold
   * the dialog's layout before this runs.
   */
  @UiThread
  public CustomShareDialog_ViewBinding(CustomShareDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomShareDialog_ViewBinding(final CustomShareDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and castView throws if the view is not a
    // LinearLayout. The description strings name the field and method in those errors.
    view = Utils.findRequiredView(source, R.id.share_weichat, "field 'shareWeichat' and method 'onClick'");
    target.shareWeichat= Utils.castView(view, R.id.share_weichat, "field 'shareWeichat'", LinearLayout.class);
    view2131821934 = view;
    // The four listeners differ only in the constant handed to PatchProxy. All of them end in the
    // same target.onClick, which must tell the buttons apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View v) {
        // If PatchProxy reports a redirect for this listener, accessDispatch runs instead of the
        // call to onClick.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 664, new Class[]{View.class}, void.class)){
          PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 664, new Class[]{View.class}, void.class);
        } else{
          target.onClick(v);
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.share_pyq, "field 'sharePyq' and method 'onClick'");
    target.sharePyq= Utils.castView(view, R.id.share_pyq, "field 'sharePyq'", LinearLayout.class);
    view2131821935 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 665, new Class[]{View.class}, void.class)){
          PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 665, new Class[]{View.class}, void.class);
        } else{
          target.onClick(v);
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.share_qqzone, "field 'shareQqzone' and method 'onClick'");
    target.shareQqzone= Utils.castView(view, R.id.share_qqzone, "field 'shareQqzone'", LinearLayout.class);
    view2131821937 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 666, new Class[]{View.class}, void.class)){
          PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 666, new Class[]{View.class}, void.class);
        } else{
          target.onClick(v);
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.share_qq, "field 'shareQq' and method 'onClick'");
    target.shareQq= Utils.castView(view, R.id.share_qq, "field 'shareQq'", LinearLayout.class);
    view2131821936 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 667, new Class[]{View.class}, void.class)){
          PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 667, new Class[]{View.class}, void.class);
        } else{
          target.onClick(v);
        }
      }
    });
    // gridView gets no listener, so unbind only nulls its field.
    target.gridView= Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", BaseGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 668, new Class[0], void.class)){
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 668, new Class[0], void.class);
    } else{
      CustomShareDialog target = this.target;
      // A second unbind call fails here instead of touching fields that are already null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Clearing target before anything else means any later unbind call trips the check above.
      this.target = null;

      target.shareWeichat = null;
      target.sharePyq = null;
      target.shareQqzone = null;
      target.shareQq = null;
      target.gridView = null;

      // Removing the listeners means the views stop holding the anonymous listeners, and with them
      // the captured target.
      view2131821934.setOnClickListener(null);
      view2131821934 = null;
      view2131821935.setOnClickListener(null);
      view2131821935 = null;
      view2131821937.setOnClickListener(null);
      view2131821937 = null;
      view2131821936.setOnClickListener(null);
      view2131821936 = null;
    }
  }
}
