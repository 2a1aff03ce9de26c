package com.welreno.ydlcommon.event;

/**
 * Posted (EventBus) after thanks were sent, so the lists of thanks reload.
 */
public class ThankReplyUpdateEvent {
}
