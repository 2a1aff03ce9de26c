package com.jalvitra.welreno.common.event;

/**
 * The user's listening calls changed (a call was bought or used): balances shown are stale.
 */
public class UpdateListenTimes {
}
