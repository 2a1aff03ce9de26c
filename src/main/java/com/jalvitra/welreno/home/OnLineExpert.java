package com.jalvitra.welreno.home;

/**
 * An expert online now, listed on the home page; toUid is the chat account.
 */
public class OnLineExpert {
    public String id;
    public String name;
    public String toUid;
    public String head;
    public String title;
    public String desc;
}
