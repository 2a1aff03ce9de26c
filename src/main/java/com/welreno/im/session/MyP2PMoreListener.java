package com.welreno.im.session;

/**
 * What the "more" button of a one-to-one chat offers: the other side's account, name and uid.
 */
public class MyP2PMoreListener {
    public final String account;
    public final String name;
    public final String toUid;

    public MyP2PMoreListener(String account, String name, String toUid) {
        this.account = account;
        this.name = name;
        this.toUid = toUid;
    }
}
