package com.welreno.im.session;

import android.content.Context;

import com.netease.nim.uikit.session.activity.ChatUI;
import com.welreno.ydlcommon.utils.DownLoadUtils;

/**
 * Opens chat sessions of the IM module. This app carries no chat: like IMUtil, a session entry
 * offers the full app for download.
 */
public class SessionHelper {

    private SessionHelper() {
    }

    /** A one-to-one chat with account (userType of the other side; customization and listener of the chat screen). */
    public static void startP2PSession(Context context, int userType, String account, Object customization, ChatUI.P2PMoreListener listener) {
        DownLoadUtils.showDownloadDialog(context);
    }
}
