/*
 * Event object carrying one integer code; the no-argument constructor leaves it at 0.
 */
package com.jalvitra.welreno.common.event;

public class DetailNotyEvent {
    public int code;

    public DetailNotyEvent() {
    }

    public DetailNotyEvent(int code) {
        this.code = code;
    }
}
