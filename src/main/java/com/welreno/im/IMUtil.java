package com.welreno.im;

import com.welreno.ydlcommon.base.BaseActivity;
import com.welreno.ydlcommon.utils.DownLoadUtils;

/**
 * Chats of the IM module. This app carries no chat: like the other chat entries (DynamicIn), it
 * offers the full app for download.
 */
public class IMUtil {

    public static void startChat(BaseActivity activity, String toUid, int from, int type, Object extra) {
        DownLoadUtils.showDownloadDialog(activity);
    }
}
