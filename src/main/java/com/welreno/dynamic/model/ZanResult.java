package com.welreno.dynamic.model;

/**
 * Result of a like toggle: status 1 = liked now, 2 = not liked now; zan_count is the new total.
 */
public class ZanResult {
    public int status;
    public int zan_count;
}
