package com.welreno.ydlcommon.event

/**
 * Posted when the IM account logs in or out.
 */
class AccountChangeEvent
