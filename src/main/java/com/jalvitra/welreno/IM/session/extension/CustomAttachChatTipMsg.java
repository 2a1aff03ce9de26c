package com.jalvitra.welreno.IM.session.extension;

/**
 * A tip shown in a one-to-one chat that the other side can't be written to now (the expert's
 * forbide_tip). Sent as {"type":17,"data":{"msg":msg}}.
 */
public class CustomAttachChatTipMsg extends CustomAttachTipMsg {
    /** The custom message type the chat screens draw as this tip. */
    public static final int TYPE = 17;

    public CustomAttachChatTipMsg(String msg) {
        super(msg, TYPE);
    }
}
