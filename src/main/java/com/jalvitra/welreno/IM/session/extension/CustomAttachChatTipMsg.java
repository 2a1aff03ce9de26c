package com.jalvitra.welreno.IM.session.extension;

import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * A tip shown in a one-to-one chat that the other side can't be written to now (the expert's
 * forbide_tip). Sent as {"type":17,"data":{"msg":msg}}.
 */
public class CustomAttachChatTipMsg implements MsgAttachment {
    /** The custom message type the chat screens draw as this tip. */
    public static final int TYPE = 17;

    private final String msg;

    public CustomAttachChatTipMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toJson(boolean send) {
        JsonObject data = new JsonObject();
        data.addProperty("msg", msg);
        JsonObject json = new JsonObject();
        json.addProperty("type", TYPE);
        json.add("data", data);
        return json.toString();
    }
}
