package com.welreno.ydlcommon.http.api;

/** Reply of pay/recharge and pay/get-recharge for NetApiStore and AppApi: the recharge order. */
public class Recharge {
    public String rechargeId;
    public com.welreno.ydlcommon.http.response.Recharge.AliInfo aliInfo;
}
