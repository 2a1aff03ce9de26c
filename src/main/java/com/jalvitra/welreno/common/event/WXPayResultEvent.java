package com.jalvitra.welreno.common.event;

/**
 * A payment's result code as the payment SDK gave it (WeChat: 0 is paid).
 */
public class WXPayResultEvent {
    public int errCode;

    public WXPayResultEvent(int errCode) {
        this.errCode = errCode;
    }
}
