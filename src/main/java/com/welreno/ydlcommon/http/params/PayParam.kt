package com.welreno.ydlcommon.http.params

/** Form fields of the app payments of an order (pay/to-pay, pay/get-recharge). */
class PayParam {
    data class WxPayParam(val payId: String, val type: String = "wxapp")

    data class AliPayParam(val payId: String, val type: String = "aliapp")
}
