package com.jalvitra.welreno.mine;

/**
 * EventBus event: the signed-in user's profile changed (posted after a new head image is saved).
 * Subscribers redraw their user views when {@link #isChange_flag()} is true.
 */
public class UserChangeEvent {
    private final boolean change_flag;

    public UserChangeEvent(boolean change_flag) {
        this.change_flag = change_flag;
    }

    public boolean isChange_flag() {
        return change_flag;
    }
}
