package com.jalvitra.welreno.manager.moudle

import com.jalvitra.welreno.common.net.Command

/**
 * Stored as Gson JSON, so field names are the saved keys.
 */
class AppSettingBean {
    // 上次用手机号登录的请求（自动登录用），用第三方登录时为null
    var phoneLogin: Command.Login? = null
    // 上次第三方登录的请求，用手机号登录时为null
    var otherLogin: Any? = null
}
