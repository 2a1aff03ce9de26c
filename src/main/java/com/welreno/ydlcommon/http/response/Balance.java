package com.welreno.ydlcommon.http.response;

/** Reply of uc/mybalance: the user's balance as text, e.g. "12.50". */
public class Balance {
    public String balance;
}
