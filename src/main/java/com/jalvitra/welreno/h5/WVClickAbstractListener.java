package com.jalvitra.welreno.h5;

import android.app.Activity;

import com.welreno.ydlcommon.h5.H5JsBean;

/**
 * The page command handler as the app's screens override it: the commands named in capitals here
 * reach these methods; the rest is the ydlpsychic WVClickAbstractListener.
 */
public class WVClickAbstractListener extends com.welreno.ydlpsychic.h5.WVClickAbstractListener {

    public WVClickAbstractListener(Activity mContext) {
        super(mContext);
    }

    @Override
    public void openH5(H5JsBean.H5JsCmd.Params params) {
        OpenH5(params);
    }

    public void OpenH5(H5JsBean.H5JsCmd.Params params) {
        super.openH5(params);
    }

    @Override
    public void showDocList(H5JsBean.H5JsCmd.Params params) {
        ShowDocList(params);
    }

    public void ShowDocList(H5JsBean.H5JsCmd.Params params) {
        super.showDocList(params);
    }

    @Override
    public void goodExpert() {
        GoodExpert();
    }

    public void GoodExpert() {
        super.goodExpert();
    }
}
