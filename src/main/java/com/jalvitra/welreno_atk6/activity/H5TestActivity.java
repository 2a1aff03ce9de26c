package com.jalvitra.welreno_atk6.activity;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * The H5 test page's part that the conversation picker uses: the event it posts once a test
 * result was sent to a chat (or failed to be).
 */
public class H5TestActivity {

    /** A test result handed to the IM service: the message sent. */
    public static class SendResult {
        public final IMMessage message;

        public SendResult(IMMessage message) {
            this.message = message;
        }
    }
}
