package com.welreno.ydlcommon.http.api;

import com.welreno.ydlcommon.http.response.WXPay;

/** Reply of pay/to-pay for NetApiStore: the WeChat pay request fields. */
public class PayDate {
    public WXPay.WXOption option;
}
