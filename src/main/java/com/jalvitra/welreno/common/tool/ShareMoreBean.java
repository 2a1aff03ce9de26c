package com.jalvitra.welreno.common.tool;

/**
 * An entry the share sheet shows after the share targets (delete, report, back to home...): its
 * icon, its word and what it does.
 */
public class ShareMoreBean {
    public final int icon;
    public final String title;
    public final Action action;

    public ShareMoreBean(int icon, String title, Action action) {
        this.icon = icon;
        this.title = title;
        this.action = action;
    }

    /** What the entry does when picked. */
    public interface Action {
        void onClick();
    }
}
