/*
 * Holds a fund number and a page string as an immutable data value.
 */
package com.jalvitra.welreno.mine

import com.meituan.robust.ChangeQuickRedirect

data class FundListParam(val fund: Int, val page: String) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
