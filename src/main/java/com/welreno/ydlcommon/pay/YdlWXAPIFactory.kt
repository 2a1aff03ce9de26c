/*
 * Creates a WeChat API object bound to the application context and registers it under an app id
 * chosen by package-name suffix, using the same order and ids as RxPay.getRegisterString.
 */
package com.welreno.ydlcommon.pay

import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.welreno.ydlcommon.app.YdlCommonApp

object YdlWXAPIFactory {
    fun createWXAPI(): IWXAPI {
        val msgApi = WXAPIFactory.createWXAPI(YdlCommonApp.app, null)
        // Unlike getRegisterString, a package that matches no suffix is returned without any
        // registerApp call.
        when {
            YdlCommonApp.app.packageName.endsWith("welreno") -> msgApi.registerApp("WX_APP_ID_1")
            YdlCommonApp.app.packageName.endsWith("welreno_atk_3") -> msgApi.registerApp("WX_APP_ID_2")
            YdlCommonApp.app.packageName.endsWith("welreno_atk4") -> msgApi.registerApp("WX_APP_ID_3")
            YdlCommonApp.app.packageName.endsWith("welreno_atk5") -> msgApi.registerApp("WX_APP_ID_4")
            YdlCommonApp.app.packageName.endsWith("welreno_atk6") -> msgApi.registerApp("WX_APP_ID_5")
            YdlCommonApp.app.packageName.endsWith("welreno_atk7") -> msgApi.registerApp("WX_APP_ID_6")
            YdlCommonApp.app.packageName.endsWith("xinlizixun") -> msgApi.registerApp("WX_APP_ID_7")
        }
        return msgApi
    }
}
