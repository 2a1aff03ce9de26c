/*
 * Event object carrying one flag that says whether message scrolling is allowed; it is set at
 * construction and can be changed later.
 */
package com.jalvitra.welreno.common.event;

public class CanMessageScollEvent {
    private boolean canScoll;

    public boolean isCanScoll() {
        return canScoll;
    }

    public void setCanScoll(boolean canScoll) {
        this.canScoll = canScoll;
    }

    public CanMessageScollEvent(boolean canScoll) {
        this.canScoll = canScoll;
    }
}
