/*
 * Wires PhoneCallFragment's six view fields to an inflated layout and routes taps on the refresh
 * and coupon rows to the fragment's click method. The two clickable views are also kept in private
 * fields so that unbind can remove their listeners after nulling the target's fields. Like any
 * such binding, unbind succeeds only once.
 */
package com.jalvitra.welreno.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvitra.welreno.R;
import com.jalvitra.welreno.view.SlidingTabLayout;
import com.welreno.ydlcommon.view.TitleBar;

public class PhoneCallFragment_ViewBinding<T extends PhoneCallFragment> implements Unbinder {
    protected T target;

    /**
     * Kept apart from the target's fields because unbind clears those first and still needs these
     * views to detach the listeners.
     */
    private View llRefleshView;
    private View llCouponView;

    @UiThread
    public PhoneCallFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.tb_title = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tb_title'", TitleBar.class);
        target.stl_tab = Utils.findRequiredViewAsType(source, R.id.stl_tab, "field 'stl_tab'", SlidingTabLayout.class);
        target.vp_content = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vp_content'", ViewPager.class);
        View view;
        // The view is found once and then cast, so a single lookup serves both the field and the
        // listener. A missing id or a wrong type throws with the quoted description.
        view = Utils.findRequiredView(source, R.id.ll_reflesh, "field 'll_reflesh' and method 'click'");
        target.ll_reflesh = Utils.castView(view, R.id.ll_reflesh, "field 'll_reflesh'", LinearLayout.class);
        llRefleshView = view;
        // The debouncing listener ignores further taps until its posted re-enable runs, so a quick
        // double tap reaches click only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_coupon, "field 'll_coupon' and method 'click'");
        target.ll_coupon = Utils.castView(view, R.id.ll_coupon, "field 'll_coupon'", LinearLayout.class);
        llCouponView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.tv_coupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tv_coupon'", TextView.class);
    }

    @Override
    @CallSuper public void unbind() {
        T target = this.target;
        // Throws on a second call, since target is set to null at the end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tb_title = null;
        target.stl_tab = null;
        target.vp_content = null;
        target.ll_reflesh = null;
        target.ll_coupon = null;
        target.tv_coupon = null;

        // Listeners are removed so the detached views no longer call into the fragment.
        llRefleshView.setOnClickListener(null);
        llRefleshView = null;
        llCouponView.setOnClickListener(null);
        llCouponView = null;

        this.target = null;
    }
}
