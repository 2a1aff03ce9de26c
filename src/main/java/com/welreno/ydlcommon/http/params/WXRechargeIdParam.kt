package com.welreno.ydlcommon.http.params

/** Form fields of pay/recharge-wx-option: the recharge order to pay by WeChat. */
data class WXRechargeIdParam(val rechargeId: String)
