package com.welreno.ydlcommon.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.welreno.ydlcommon.GlobalInfo;
import com.welreno.ydlcommon.R;
import com.welreno.ydlcommon.router.YdlCommonOut;

/**
 * For the features that only the full app has: a dialog that says so and offers to download it.
 */
public final class DownLoadUtils {

    private DownLoadUtils() {
    }

    /**
     * Shows the download dialog. The download button opens the global info's tk_download_url in a
     * browser; with no url known yet it only tells the user so. A context that is not (or does not
     * wrap) a live Activity cannot host a dialog: the message is shown as a toast instead.
     */
    public static void showDownloadDialog(Context context) {
        if (context == null) {
            return;
        }
        final Activity activity = findActivity(context);
        if (activity == null || activity.isFinishing()) {
            Toast.makeText(context.getApplicationContext(), R.string.h5_download_message, Toast.LENGTH_SHORT).show();
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.h5_download_title)
                .setMessage(R.string.h5_download_message)
                .setPositiveButton(R.string.h5_download, (dialog, which) -> openDownloadUrl(activity))
                .setNegativeButton(R.string.h5_download_cancel, null)
                .show();
    }

    private static void openDownloadUrl(Activity activity) {
        String url = downloadUrl();
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(activity, R.string.h5_download_no_url, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.h5_download_no_url, Toast.LENGTH_SHORT).show();
        }
    }

    /** The global info's tk_download_url, or null when the global info has not arrived. */
    private static String downloadUrl() {
        GlobalInfo globalInfo = YdlCommonOut.INSTANCE.getGlobalInfo();
        return globalInfo == null || globalInfo.info == null ? null : globalInfo.info.tk_download_url;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
