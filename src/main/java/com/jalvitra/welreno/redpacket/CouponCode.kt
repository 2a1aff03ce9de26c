package com.jalvitra.welreno.redpacket

/**
 * Reply of redpacket/fetch-coupon-code: the course coupon code of a first registration.
 */
class CouponCode {
    var code: String? = null
}
