/*
 * Stand-in for the customised NIM UIKit module's com.netease.nim.uikit.session.activity.ChatUI
 * (never published): only what the app implements for it, the callbacks its one-to-one chat
 * screen makes into the app. The chat screen itself is not here.
 */
package com.netease.nim.uikit.session.activity;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

public class ChatUI {

    /** Called back when the user confirms a hint shown before sending. */
    public interface ReturnCallBack {
        void RetCallback();
    }

    /** What the one-to-one chat screen asks of the app. */
    public interface P2PMoreListener {

        /** The other side of the chat as the chat screen shows it. */
        class DocInfo {
            public String toUid;
            public String doctorId;
            public String listenerId;
            public String name;
            public String title;
            public String is_online;
            public String cover;
            public String desc;
            public String url_share;
            public String price;
            public String unitTxt;
            public String url;
            public String urlTitle;
            public String blackStatus;
            public String orderid;
            public String is_first;
            public String isForbidden;
            public String forbide_tip;
        }

        int getUserType();

        void setUserType(int type);

        int getSelfUserType();

        void sendRedPacket(Activity activity);

        boolean isBindPhone(Activity activity, String type);

        boolean HintMessageSend(Activity activity, ReturnCallBack returnCallBack);

        void showJubao(Activity activity);

        void buryPoint(String eventId, JSONObject json);

        void sendCustomMsg();

        void saveImTempData(String toUid, String msg);

        String getImTempData(String toUid);

        void chatTeamHistoryTip(Activity activity);

        void sendMsgToChatTip();

        void h5ActivityStart(Context act, String path, boolean showMenu);

        void uploadSendMessageError(int code);

        void uploadErrorMsg(String type, int id, String msg);

        DocInfo getInfo();

        void setmActivity(Activity activity);

        void clickMoreIcon();

        void jump();

        void h5Video();

        void confide();

        void help();

        void clear(String sessionId);

        void put(Activity activity);

        void showHelp(String url);

        void resumeUm(Activity activity);

        void pauseUm(Activity activity);

        void showDingdan(String url);

        void showZhuanjPage();

        void showUserHome();

        void popCallDialog(Context context);

        void startFeedback(Context aActivity);

        void startHelp(Context aActivity);

        void getOrders(Activity activity, int expertType);
    }
}
