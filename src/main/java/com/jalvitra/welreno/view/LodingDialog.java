/*
 * A ProgressDialog with the same per-context sharing as LoadingDialog: getInstance reuses the
 * stored dialog for a matching context, and dismiss forgets it. The constructor is protected, so
 * LodingDialog2 can extend it and build a separate dialog on each call.
 */
package com.jalvitra.welreno.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A "please wait" dialog with a word (e.g. "保存中..."): one per screen; spinner type 1 is the
 * round spinner, 2 the horizontal bar.
 */
public class LodingDialog extends ProgressDialog {
    private static LodingDialog instance;

    /**
     * New dialogs cannot be closed with back until a caller changes that.
     */
    protected LodingDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    public static synchronized LodingDialog getInstance(Context context) {
        if (instance == null || instance.getContext() != context && unwrap(instance.getContext()) != context) {
            instance = new LodingDialog(context);
        }
        return instance;
    }

    private static Context unwrap(Context c) {
        return c instanceof android.content.ContextWrapper ? ((android.content.ContextWrapper) c).getBaseContext() : c;
    }

    public void setMessage(String message) {
        super.setMessage(message);
    }

    /**
     * Any type other than 2 gives the round spinner. Indeterminate mode is set because no progress
     * value is ever fed in.
     */
    public void setSpinnerType(int type) {
        setProgressStyle(type == 2 ? ProgressDialog.STYLE_HORIZONTAL : ProgressDialog.STYLE_SPINNER);
        setIndeterminate(true);
    }

    @Override
    public void dismiss() {
        synchronized (LodingDialog.class) {
            // Only the stored dialog clears the slot, so dismissing an older dialog leaves the
            // current one registered.
            if (instance == this) {
                instance = null;
            }
        }
        if (isShowing()) {
            super.dismiss();
        }
    }
}
