package com.welreno.ydlcommon.http.params

/** Form fields of pay/vcount-pay: the order paid from the balance. */
data class BalancePayParam(val payId: String)
