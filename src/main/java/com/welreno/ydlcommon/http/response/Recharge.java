package com.welreno.ydlcommon.http.response;

/** Reply of pay/recharge and pay/get-recharge: the order id and the Alipay merchant data. */
public class Recharge {
    public String rechargeId;
    public AliInfo aliInfo;

    public static class AliInfo {
        public String alipayPartner;
        public String alipaySellerEmail;
        public String alipayNotifyUrl;
        public String alirsakey;
    }
}
