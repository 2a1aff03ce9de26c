/*
 * Carries foc_id and os_type as an immutable value with data-class equality and copy.
 */
package com.jalvitra.welreno.home

import com.meituan.robust.ChangeQuickRedirect

data class FocusClickCounterParam(val foc_id: Int, val os_type: Int) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
