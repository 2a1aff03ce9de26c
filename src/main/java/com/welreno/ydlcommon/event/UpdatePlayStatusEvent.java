package com.welreno.ydlcommon.event;

/**
 * Posted when an FM or course player starts or stops.
 */
public class UpdatePlayStatusEvent {
}
