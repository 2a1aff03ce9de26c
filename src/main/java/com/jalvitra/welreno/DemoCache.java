package com.jalvitra.welreno;

/**
 * The IM account of the signed-in user, for the chat screens.
 */
public class DemoCache {
    private static String account;

    public static void setAccount(String account) {
        DemoCache.account = account;
    }
}
