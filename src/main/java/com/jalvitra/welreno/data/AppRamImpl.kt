/*
 * Provides a single AppRamImpl through instance. The getter offers its call to PatchProxy under
 * number 579 and otherwise returns the object built lazily by Holder.
 */
package com.jalvitra.welreno.data

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class AppRamImpl private constructor() : AppRam {

    /**
     * Holder is initialized on first access, so the private constructor runs only once.
     */
    private object Holder {
        val INSTANCE = AppRamImpl()
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        val instance: AppRamImpl
            get() {
                if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 579, arrayOfNulls<Class<*>>(0), AppRamImpl::class.java)) {
                    return PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 579, arrayOfNulls<Class<*>>(0), AppRamImpl::class.java) as AppRamImpl
                }
                return AppRamImpl.Holder.INSTANCE
            }
    }
}
