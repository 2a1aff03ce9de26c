/*
 * Connects FaXianFragment's view fields to the views in an inflated layout and later detaches
 * them. The constructor looks up seven views by id and stores each one on the target, and unbind
 * nulls those fields and then the target reference, so unbind can succeed only once per binding.
 */
package com.jalvitra.welreno.faxian;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvitra.welreno.R;
import com.jalvitra.welreno_atk6.view.ProgressWebView;
import com.jalvitra.welreno.view.gif.GifImageView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class FaXianFragment_ViewBinding<T extends FaXianFragment> implements Unbinder {
    /**
     * Set in the constructor and cleared at the end of unbind. Its null value is what makes a
     * second unbind call fail.
     */
    protected T target;

    @UiThread
    public FaXianFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field when the id is absent or the view has
        // another type, so a layout change fails at bind time instead of leaving a null field.
        target.wvContent = Utils.findRequiredViewAsType(source, R.id.wv_content, "field 'wvContent'", ProgressWebView.class);
        target.storeHousePtrFrame = Utils.findRequiredViewAsType(source, R.id.store_house_ptr_frame, "field 'storeHousePtrFrame'", PtrFrameLayout.class);
        target.imageBack = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'imageBack'", ImageView.class);
        target.tvCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_center_title, "field 'tvCenterTitle'", TextView.class);
        target.imageRight = Utils.findRequiredViewAsType(source, R.id.image_right, "field 'imageRight'", ImageView.class);
        target.relaToolBar = Utils.findRequiredViewAsType(source, R.id.rela_toolBar, "field 'relaToolBar'", RelativeLayout.class);
        target.gvMygif = Utils.findRequiredViewAsType(source, R.id.gv_mygif, "field 'gvMygif'", GifImageView.class);
    }

    @Override
    @CallSuper public void unbind() {
        T target = this.target;
        // A repeated unbind lands here, because the last step of unbind sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.wvContent = null;
        target.storeHousePtrFrame = null;
        target.imageBack = null;
        target.tvCenterTitle = null;
        target.imageRight = null;
        target.relaToolBar = null;
        target.gvMygif = null;

        this.target = null;
    }
}
