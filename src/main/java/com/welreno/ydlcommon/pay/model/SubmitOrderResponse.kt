/*
 * Holds an order-submission result: strings start null, ids start at 0.
 */
package com.welreno.ydlcommon.pay.model

class SubmitOrderResponse {
    var succ: String?=null
    var payId: String?=null
    var orderId: String?=null
    var money: String?=null
    var doctor_uid: Int=0
    var toUid: Int=0
}
