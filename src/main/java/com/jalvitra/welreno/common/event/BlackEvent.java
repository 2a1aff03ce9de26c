package com.jalvitra.welreno.common.event;

/**
 * A user was blocked or unblocked: lists that leave out blocked users reload.
 */
public class BlackEvent {
    public final boolean changed;

    public BlackEvent(boolean changed) {
        this.changed = changed;
    }
}
