package com.welreno.ydlcommon.event

/**
 * Posted when the signed-in user's bound phone (or account) changed, so screens showing it refresh.
 */
class UpdateBindStatusEvent
