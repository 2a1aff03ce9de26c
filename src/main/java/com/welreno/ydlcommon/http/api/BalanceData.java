package com.welreno.ydlcommon.http.api;

/** Reply of uc/mybalance for NetApiStore: the balance as text. */
public class BalanceData {
    public String balance;
}
