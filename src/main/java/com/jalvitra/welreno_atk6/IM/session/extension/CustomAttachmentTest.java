package com.jalvitra.welreno_atk6.IM.session.extension;

import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * A test-result card sent in a chat: the kind of card (type), the test's title, picture, page,
 * id and share page. Sent as {"type":type,"data":{...}}.
 */
public class CustomAttachmentTest implements MsgAttachment {
    private final int type;
    private final String title;
    private final String head;
    private final String url;
    private final int id;
    private final String shareUrl;

    public CustomAttachmentTest(int type, String title, String head, String url, int id, String shareUrl) {
        this.type = type;
        this.title = title;
        this.head = head;
        this.url = url;
        this.id = id;
        this.shareUrl = shareUrl;
    }

    @Override
    public String toJson(boolean send) {
        JsonObject data = new JsonObject();
        data.addProperty("title", title);
        data.addProperty("head", head);
        data.addProperty("url", url);
        data.addProperty("id", id);
        data.addProperty("share_url", shareUrl);
        JsonObject json = new JsonObject();
        json.addProperty("type", type);
        json.add("data", data);
        return json.toString();
    }
}
