package com.welreno.ydlcommon.event

/**
 * Asks the main screen to refresh the unread count on its tabs.
 */
class UpdateTabUnreadNumEvent
