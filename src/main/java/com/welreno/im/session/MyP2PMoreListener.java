package com.welreno.im.session;

import com.jalvitra.welreno.data.ResponseStruct;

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

    /** A chat opened with an expert: account is the chat account, name and uid come from shareData. */
    public MyP2PMoreListener(String account, ResponseStruct.ExpertBuild expert) {
        this(account, expert.shareData.name, expert.shareData.toUid);
    }
}
