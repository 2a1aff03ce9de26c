/*
 * Hands out the shared AppLocal and AppHttp implementations from one object. Each getter first
 * asks PatchProxy.isSupport, using the changeQuickRedirect field and the method's own number,
 * whether to take the call. If it does, accessDispatch supplies the result; otherwise the
 * singleton instance of AppLocalImpl or AppHttpImpl is returned.
 */
package com.jalvitra.welreno.data

import com.jalvitra.welreno.http.AppHttp
import com.jalvitra.welreno.http.AppHttpImpl
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object AppDataManager {

    fun getLocal(): AppLocal {
        if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 568, arrayOfNulls<Class<*>>(0), AppLocal::class.java)) {
            return PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 568, arrayOfNulls<Class<*>>(0), AppLocal::class.java) as AppLocal
        }
        return AppLocalImpl.instance
    }

    fun getHttp(): AppHttp {
        if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 569, arrayOfNulls<Class<*>>(0), AppHttp::class.java)) {
            return PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 569, arrayOfNulls<Class<*>>(0), AppHttp::class.java) as AppHttp
        }
        return AppHttpImpl.instance
    }
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}
