/*
 * Builds and shows a bottom sheet dialog from share_select_dialog. The sheet is full width and as
 * tall as its content, has its own animation, and closes when touched outside. Each of the five
 * buttons is wired through bind, which runs the button's action and then dismisses the dialog. The
 * four share buttons pass the same title, url, text and image unchanged to ShareUtils, each with a
 * different SHARE_MEDIA target.
 */
package com.welreno.dynamic.trendsDetail;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.welreno.dynamic.R;
import com.welreno.dynamic.router.DynamicIn;
import com.welreno.ydlcommon.share.ShareUtils;

/**
 * The share panel at the bottom of the screen: WeChat, Moments, QZone, QQ, or back to the main
 * screen. Each choice closes the panel.
 */
public final class TrendShareDialog {

    /**
     * Only the static show method is used; no instances are made.
     */
    private TrendShareDialog() {
    }

    public static Dialog show(Activity activity, String title, String url, String text, String image) {
        // Inflated with no parent, so the layout params given to setContentView set its size.
        View view = activity.getLayoutInflater().inflate(R.layout.share_select_dialog, null);
        final Dialog dialog = new Dialog(activity, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // If the window is null, the dialog keeps its default placement and animation.
        if (window != null) {
            window.setWindowAnimations(R.style.main_menu_animstyle);
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams wl = window.getAttributes();
            // Width and height are set on the window too, so the sheet spans the screen width.
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wl);
        }
        dialog.setCanceledOnTouchOutside(true);

        bind(view, R.id.share_weichat, dialog, () -> ShareUtils.INSTANCE.shareTo(SHARE_MEDIA.WEIXIN, activity, title, url, text, image));
        bind(view, R.id.share_pyq, dialog, () -> ShareUtils.INSTANCE.shareTo(SHARE_MEDIA.WEIXIN_CIRCLE, activity, title, url, text, image));
        bind(view, R.id.share_qqzone, dialog, () -> ShareUtils.INSTANCE.shareTo(SHARE_MEDIA.QZONE, activity, title, url, text, image));
        bind(view, R.id.share_qq, dialog, () -> ShareUtils.INSTANCE.shareTo(SHARE_MEDIA.QQ, activity, title, url, text, image));
        bind(view, R.id.share_back_home, dialog, () -> {
            // If no main-screen intent is returned, nothing is started, but the dialog still
            // closes.
            android.content.Intent main = DynamicIn.INSTANCE.mainIntent(activity);
            if (main != null) {
                activity.startActivity(main);
            }
        });
        dialog.show();
        // Returned already showing, so the caller can dismiss it.
        return dialog;
    }

    private static void bind(View root, int id, Dialog dialog, Runnable action) {
        View v = root.findViewById(id);
        // A layout without this id leaves that choice unwired and skips it silently.
        if (v != null) {
            v.setOnClickListener(x -> {
                // The action runs before the dismiss, so the share or navigation starts while the
                // dialog is still open.
                action.run();
                dialog.dismiss();
            });
        }
    }
}
