/*
 * Carries no data, so only its type can tell receivers what happened.
 */
package com.jalvitra.welreno.common.event;

public class UpdateIsUnreadEvent {
}
