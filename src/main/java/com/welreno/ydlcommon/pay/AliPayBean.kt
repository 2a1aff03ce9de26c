package com.welreno.ydlcommon.pay

import com.welreno.ydlcommon.http.response.Recharge

/**
 * What an Alipay order is made of: shown name and description, price in yuan, the order number
 * (out_trade_no) and the merchant data the backend gave with it.
 */
data class AliPayBean(
        val name: String,
        val description: String,
        val price: String,
        val orderName: String,
        val aliInfo: Recharge.AliInfo
)
