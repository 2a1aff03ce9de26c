package com.welreno.ydlcommon.http.response;

/** Reply of pay/to-pay and pay/recharge-wx-option: the WeChat pay request fields. */
public class WXPay {
    public WXOption option;

    public static class WXOption {
        public String appid;
        public String partnerid;
        public String prepayid;
        public String noncestr;
        public String timestamp;
        public String sign;
    }
}
