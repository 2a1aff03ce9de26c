/*
 * Shows a list dialog and returns it: four fixed share targets come first, then the caller's
 * entries. A tap on a target row shares the title, url, text and image through the common
 * library's ShareUtils, and a tap on any later row runs that entry's action.
 */
package com.jalvitra.welreno.common.tool;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

/**
 * The older screens' share sheet: the share targets (each through
 * com.welreno.ydlcommon.share.ShareUtils), then the screen's own entries.
 */
public class ShareUtils {
    public static final ShareUtils INSTANCE = new ShareUtils();

    /**
     * TARGETS and TARGET_NAMES are parallel: row i shows TARGET_NAMES[i] and shares to TARGETS[i],
     * so both arrays must keep the same length and order.
     */
    private static final SHARE_MEDIA[] TARGETS = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};
    private static final String[] TARGET_NAMES = {"微信", "朋友圈", "QQ", "QQ空间"};

    public AlertDialog share(Activity activity, String title, String url, String text, String image, List<ShareMoreBean> more) {
        // more must not be null. With two extra entries the dialog has 6 rows: rows 0–3 are
        // targets, and rows 4 and 5 map to more.get(0) and more.get(1).
        String[] items = new String[TARGETS.length + more.size()];
        System.arraycopy(TARGET_NAMES, 0, items, 0, TARGETS.length);
        for (int i = 0; i < more.size(); i++) {
            items[TARGETS.length + i] = more.get(i).title;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setItems(items, (d, which) -> {
                    // An AlertDialog item list dismisses itself once this handler returns.
                    if (which < TARGETS.length) {
                        shareTo(TARGETS[which], activity, title, url, text, image);
                    } else {
                        more.get(which - TARGETS.length).action.onClick();
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }

    public void shareTo(SHARE_MEDIA media, Activity activity, String title, String url, String text, String image) {
        com.welreno.ydlcommon.share.ShareUtils.INSTANCE.shareTo(media, activity, title, url, text, image);
    }
}
