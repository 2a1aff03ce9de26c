package com.welreno.ydlcommon.event;

/**
 * Posted on EventBus when the user signs in ("login") or out ("logout").
 */
public class LoginStateEvent {
    public final String state;

    public LoginStateEvent(String state) {
        this.state = state;
    }
}
