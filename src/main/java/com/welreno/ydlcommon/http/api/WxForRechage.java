package com.welreno.ydlcommon.http.api;

import com.welreno.ydlcommon.http.response.WXPay;

/** Reply of pay/recharge-wx-option for NetApiStore: the WeChat pay request fields. */
public class WxForRechage {
    public WXPay.WXOption option;
}
