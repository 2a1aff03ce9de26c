package com.jalvitra.welreno.common.event;

/**
 * The recent chats changed (e.g. a draft was saved): the message list redraws.
 */
public class NotifyRecentListChangeEvent {
}
