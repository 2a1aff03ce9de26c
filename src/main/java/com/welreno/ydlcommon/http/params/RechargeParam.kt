package com.welreno.ydlcommon.http.params

/** Form fields of pay/recharge: the amount as text. */
data class RechargeParam(val money: String)
