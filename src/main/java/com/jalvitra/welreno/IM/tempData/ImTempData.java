package com.jalvitra.welreno.IM.tempData;

import java.util.HashMap;
import java.util.Map;

/**
 * The unsent text (draft) of each chat, by the other side's uid, kept while the app runs.
 */
public class ImTempData {
    private static final ImTempData INSTANCE = new ImTempData();

    private final Map<String, String> tempMsgs = new HashMap<>();

    public static ImTempData getInstance() {
        return INSTANCE;
    }

    public synchronized void addTempMsg(String toUid, String msg) {
        tempMsgs.put(toUid, msg);
    }

    /** The draft of the chat with toUid, or null. */
    public synchronized String getTempMsg(String toUid) {
        return tempMsgs.get(toUid);
    }
}
