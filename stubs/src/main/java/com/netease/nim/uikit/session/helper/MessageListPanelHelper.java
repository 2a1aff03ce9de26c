/*
 * Stand-in for the customised NIM UIKit module's
 * com.netease.nim.uikit.session.helper.MessageListPanelHelper (never published): the messages the
 * chat screens list, per chat, kept in memory; the chat screen itself is not here.
 */
package com.netease.nim.uikit.session.helper;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MessageListPanelHelper {
    private static final MessageListPanelHelper INSTANCE = new MessageListPanelHelper();

    /** Session id to the messages listed for it, oldest first. */
    private final Map<String, List<IMMessage>> items = new LinkedHashMap<>();

    public static MessageListPanelHelper getInstance() {
        return INSTANCE;
    }

    /** Adds a message to the list of its chat (see MsgHelper.onMsgSend). */
    public synchronized void addMessage(IMMessage message) {
        List<IMMessage> list = items.get(message.getSessionId());
        if (list == null) {
            list = new ArrayList<>();
            items.put(message.getSessionId(), list);
        }
        list.add(message);
    }

    /** Empties the listed messages of a chat whose history was cleared. */
    public synchronized void notifyClearMessages(String account) {
        items.remove(account);
    }

    /** The messages listed for a chat (stand-in's reading side). */
    public synchronized List<IMMessage> getMessages(String account) {
        List<IMMessage> list = items.get(account);
        return list == null ? new ArrayList<IMMessage>() : new ArrayList<>(list);
    }
}
