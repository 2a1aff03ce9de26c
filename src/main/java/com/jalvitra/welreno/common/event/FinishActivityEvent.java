package com.jalvitra.welreno.common.event;

/**
 * Asks the screen whose class has this simple name to close itself.
 */
public class FinishActivityEvent {
    public final String activityName;

    public FinishActivityEvent(String activityName) {
        this.activityName = activityName;
    }
}
