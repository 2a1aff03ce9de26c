package com.jalvitra.welreno.common.event;

/**
 * A payment's result code as the payment SDK gave it (Alipay: 9000 is paid).
 */
public class AlipayResultEvent {
    public int errCode;

    public AlipayResultEvent(int errCode) {
        this.errCode = errCode;
    }
}
