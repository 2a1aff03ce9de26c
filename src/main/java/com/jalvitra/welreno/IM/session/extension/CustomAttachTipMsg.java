package com.jalvitra.welreno.IM.session.extension;

import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * A privacy tip shown in a one-to-one chat (e.g. that the other side is not a certified
 * counsellor). Sent as {"type":16,"data":{"msg":msg}}.
 */
public class CustomAttachTipMsg implements MsgAttachment {
    /** The custom message type the chat screens draw as this tip. */
    public static final int TYPE = 16;

    private final String msg;
    private final int type;

    public CustomAttachTipMsg(String msg) {
        this(msg, TYPE);
    }

    protected CustomAttachTipMsg(String msg, int type) {
        this.msg = msg;
        this.type = type;
    }

    @Override
    public String toJson(boolean send) {
        JsonObject data = new JsonObject();
        data.addProperty("msg", msg);
        JsonObject json = new JsonObject();
        json.addProperty("type", type);
        json.add("data", data);
        return json.toString();
    }
}
