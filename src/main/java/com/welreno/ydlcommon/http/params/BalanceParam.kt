package com.welreno.ydlcommon.http.params

/** Form fields of uc/mybalance. */
data class BalanceParam(val type: Int)
