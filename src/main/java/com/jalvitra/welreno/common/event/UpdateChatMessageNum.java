/*
 * Event object with one isFresh flag, false unless given to the constructor.
 */
package com.jalvitra.welreno.common.event;

public class UpdateChatMessageNum {
    public boolean isFresh = false;

    public UpdateChatMessageNum() {
    }

    public UpdateChatMessageNum(boolean isFresh) {
        this.isFresh = isFresh;
    }
}
