/*
 * Holds the outcome of one payment attempt; true means success.
 */
package com.welreno.ydlcommon.pay

data class PayStatus(
        val success: Boolean
)
