package com.jalvitra.welreno.Trends.view;

import android.content.Context;

import com.jalvitra.welreno.view.LodingDialog;

/**
 * The trends screens' "please wait" dialog: a LodingDialog of the screen's own, which keeps it.
 */
public class LodingDialog2 extends LodingDialog {

    private LodingDialog2(Context context) {
        super(context);
    }

    public static LodingDialog2 getInstance(Context context) {
        return new LodingDialog2(context);
    }
}
