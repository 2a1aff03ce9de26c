/*
 * Holds a money amount, kept as a string, as an immutable data value.
 */
package com.jalvitra.welreno.mine

import com.meituan.robust.ChangeQuickRedirect

data class RechargeParam(val money: String) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
