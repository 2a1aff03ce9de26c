/*
 * Binds the views of a RedPacketDialogFragment to its fields and sends clicks on five of them to
 * the fragment's click method. The constructor finds each view under the given source view and
 * stores a typed reference on the target. For each clickable view it also keeps its own copy so
 * that unbind can detach the listener later. Views found only by type, such as the text views, the
 * progress bar and the detail layout, are bound without listeners. unbind nulls every bound field
 * and listener once, and calling it again throws. Each listener body and unbind pass through
 * PatchProxy before running their own code.
 */
package com.jalvitra.welreno.common.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvitra.welreno_atk6.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RedPacketDialogFragment_ViewBinding implements Unbinder {
  /**
   * This static redirect is shared by all instances and is passed to every PatchProxy check in the
   * listeners and in unbind.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * This is non-null from construction until unbind, and unbind treats null as a sign of a
   * repeated call.
   */
  private RedPacketDialogFragment target;

  /**
   * Each view field here holds one clickable view and is kept only so that unbind can reset its
   * listener. The other bound views are stored only on the target.
   */
  private View view2131821322;

  private View view2131821323;

  private View view2131821313;

  private View view2131821317;

  private View view2131821319;

  /**
   * This is the only constructor, so the caller must supply the root view that every id below is
   * searched under.
   */
  @UiThread
  public RedPacketDialogFragment_ViewBinding(final RedPacketDialogFragment target, View source) {
    this.target = target;

    View view;
    // This throws when iv_red_packet is missing from source or is not an ImageView, so a layout
    // change that drops or retypes that view fails at bind time.
    view = Utils.findRequiredView(source, R.id.iv_red_packet, "field 'iv_red_packet' and method 'click'");
    target.iv_red_packet= Utils.castView(view, R.id.iv_red_packet, "field 'iv_red_packet'", ImageView.class);
    view2131821322 = view;
    // All five listeners call the same target.click, so the fragment has to branch on v to know
    // which view was clicked. Only the constant given to PatchProxy differs between them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View v) {
        // When PatchProxy reports a redirect here, accessDispatch replaces the call to click.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 678, new Class[]{View.class}, void.class)){
          PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 678, new Class[]{View.class}, void.class);
        } else{
          target.click(v);
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'click'");
    target.iv_close= Utils.castView(view, R.id.iv_close, "field 'iv_close'", ImageView.class);
    view2131821323 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 679, new Class[]{View.class}, void.class)){
          PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 679, new Class[]{View.class}, void.class);
        } else{
          target.click(v);
        }
      }
    });
    // rl_content, tv_tiyan, tv_reduction_code and content are looked up through
    // com.jalvitra.welreno.R, while the other ids come from the imported R class. The ids from
    // both classes must match views inside source, or the lookup throws.
    view = Utils.findRequiredView(source, com.jalvitra.welreno.R.id.rl_content, "field 'rl_content' and method 'click'");
    target.rl_content= Utils.castView(view, com.jalvitra.welreno.R.id.rl_content, "field 'rl_content'", LinearLayout.class);
    view2131821313 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 680, new Class[]{View.class}, void.class)){
          PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 680, new Class[]{View.class}, void.class);
        } else{
          target.click(v);
        }
      }
    });
    // mTvTiyan is only read from the layout and gets no listener, even though it sits between two
    // clickable views.
    target.mTvTiyan= Utils.findRequiredViewAsType(source, com.jalvitra.welreno.R.id.tv_tiyan, "field 'mTvTiyan'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_use_tiyan, "field 'mBtnUseTiyan' and method 'click'");
    target.mBtnUseTiyan= Utils.castView(view, R.id.btn_use_tiyan, "field 'mBtnUseTiyan'", Button.class);
    view2131821317 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 681, new Class[]{View.class}, void.class)){
          PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 681, new Class[]{View.class}, void.class);
        } else{
          target.click(v);
        }
      }
    });
    target.mTvReductionCode= Utils.findRequiredViewAsType(source, com.jalvitra.welreno.R.id.tv_reduction_code, "field 'mTvReductionCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_use_course_code, "field 'mBtnUseCourseCode' and method 'click'");
    target.mBtnUseCourseCode= Utils.castView(view, R.id.btn_use_course_code, "field 'mBtnUseCourseCode'", Button.class);
    view2131821319 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 682, new Class[]{View.class}, void.class)){
          PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 682, new Class[]{View.class}, void.class);
        } else{
          target.click(v);
        }
      }
    });
    // mContent is found with plain findRequiredView, so it is stored as a View with no cast.
    target.mContent= Utils.findRequiredView(source, com.jalvitra.welreno.R.id.content, "field 'mContent'");
    target.mPacketDetail= Utils.findRequiredViewAsType(source, R.id.packet_detail, "field 'mPacketDetail'", LinearLayout.class);
    target.tvCouponCode= Utils.findRequiredViewAsType(source, R.id.tv_coupon_code, "field 'tvCouponCode'", TextView.class);
    // mBar must be a ProgressBar under the prb id, or findRequiredViewAsType throws.
    target.mBar= Utils.findRequiredViewAsType(source, R.id.prb, "field 'mBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 683, new Class[0], void.class)){
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 683, new Class[0], void.class);
    } else{
      RedPacketDialogFragment target = this.target;
      // This guards against a second unbind. this.target is nulled right after, so the guard trips
      // on the next call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      // All eleven bound fields are nulled so the fragment stops holding views after unbind.
      target.iv_red_packet = null;
      target.iv_close = null;
      target.rl_content = null;
      target.mTvTiyan = null;
      target.mBtnUseTiyan = null;
      target.mTvReductionCode = null;
      target.mBtnUseCourseCode = null;
      target.mContent = null;
      target.mPacketDetail = null;
      target.tvCouponCode = null;
      target.mBar = null;

      // Only the five views that got listeners in the constructor are detached here, and each
      // stored reference is dropped right after.
      view2131821322.setOnClickListener(null);
      view2131821322 = null;
      view2131821323.setOnClickListener(null);
      view2131821323 = null;
      view2131821313.setOnClickListener(null);
      view2131821313 = null;
      view2131821317.setOnClickListener(null);
      view2131821317 = null;
      view2131821319.setOnClickListener(null);
      view2131821319 = null;
    }
  }
}
