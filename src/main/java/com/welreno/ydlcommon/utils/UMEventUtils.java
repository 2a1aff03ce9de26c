/*
 * Forwards fixed analytics event ids to Umeng's MobclickAgent. Every public method is a one-line
 * call into the private helper, which is the only place that checks the context and reaches the
 * SDK.
 */
package com.welreno.ydlcommon.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Umeng analytics events. Each method records one event whose id is the method's name.
 */
public final class UMEventUtils {

    /**
     * Private so the class serves only through its static methods.
     */
    private UMEventUtils() {
    }

    public static void um_chat(Context context) {
        // The id string is written out rather than derived, so renaming a method does not change
        // the recorded event.
        onEvent(context, "um_chat");
    }

    public static void um_chat_xiaoyi(Context context) {
        onEvent(context, "um_chat_xiaoyi");
    }

    public static void um_chat_ydl(Context context) {
        onEvent(context, "um_chat_ydl");
    }

    public static void um_experrecommend(Context context) {
        onEvent(context, "um_experrecommend");
    }

    public static void um_listenerlist(Context context) {
        onEvent(context, "um_listenerlist");
    }

    public static void um_listening(Context context) {
        onEvent(context, "um_listening");
    }

    public static void um_login(Context context) {
        onEvent(context, "um_login");
    }

    public static void um_msg(Context context) {
        onEvent(context, "um_msg");
    }

    public static void um_pay(Context context) {
        onEvent(context, "um_pay");
    }

    public static void um_recharge(Context context) {
        onEvent(context, "um_recharge");
    }

    public static void um_search(Context context) {
        onEvent(context, "um_search");
    }

    /** A null context (a view or fragment already detached) records nothing. */
    private static void onEvent(Context context, String eventId) {
        if (context != null) {
            // Only the id is sent, with no attributes, so each call counts as one occurrence of
            // that event.
            MobclickAgent.onEvent(context, eventId);
        }
    }
}
