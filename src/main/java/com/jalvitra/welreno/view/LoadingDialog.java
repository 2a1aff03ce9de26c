/*
 * Shows a non-cancelable dialog with a spinner and a text, kept as one shared instance for the
 * current context. getInstance reuses the stored dialog while its context, or that context's base,
 * is the caller's; otherwise it builds a new one. dismiss empties the shared slot when this dialog
 * is the stored one, so the next getInstance creates a fresh dialog.
 */
package com.jalvitra.welreno.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A "please wait" spinner, one per screen: getInstance gives the dialog of that context,
 * dismiss closes and forgets it.
 */
public class LoadingDialog extends Dialog {
    /**
     * This static field is read and written only under the class lock, through the synchronized
     * getInstance and the block in dismiss.
     */
    private static LoadingDialog instance;
    private final TextView messageView;

    private LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        layout.addView(messageView);
        setContentView(layout);
        setCancelable(false);
    }

    public static synchronized LoadingDialog getInstance(Context context) {
        // && binds tighter than ||, so a new dialog is built when there is none, or when neither
        // the stored context nor its base is the caller's.
        if (instance == null || instance.getContext() != context && unwrap(instance.getContext()) != context) {
            instance = new LoadingDialog(context);
        }
        return instance;
    }

    /**
     * Unwraps only one level. Dialog may keep its given context inside a theme wrapper, and this
     * lets that wrapper still match the caller.
     */
    private static Context unwrap(Context c) {
        return c instanceof android.content.ContextWrapper ? ((android.content.ContextWrapper) c).getBaseContext() : c;
    }

    @Override
    public void dismiss() {
        synchronized (LoadingDialog.class) {
            if (instance == this) {
                instance = null;
            }
        }
        // The window is only dismissed when showing; a dialog that was never shown is just
        // forgotten.
        if (isShowing()) {
            super.dismiss();
        }
    }

    /** The word shown beside the spinner. */
    public LoadingDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    /** Whether back closes the spinner. */
    public LoadingDialog setCancelabl(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }
}
