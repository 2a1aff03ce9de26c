/*
 * A plain mutable holder of the signed-in user: session fields at the top and the profile in the
 * nested UserInfo, which repeats uid, accessToken and firstLogin.
 */
package com.welreno.router.user

/** Signed-in user as the server returns it: session fields plus the profile in [userInfo]. */
class UserResponse {
    var uid: String? = null
    var accessToken: String? = null
    /**
     * LoginUtils.onLogin signs in to IM with this as the password, but only when both it and uid
     * are non-empty.
     */
    var hxpwd: String? = null
    var firstLogin: Int = 0
    var userInfo: UserInfo? = null

    class UserInfo {
        var uid: String? = null
        var accessToken: String? = null
        var phone: String? = null
        var country_code: String? = null
        var nick_name: String? = null
        var head: String? = null
        var gender: Int = 0
        var profession: Int = 0
        var marriage: Int = 0
        var birthday: String? = null
        var home_bg: String? = null
        var description: String? = null
        var bind_qq: Int = 0
        var bind_weixin: Int = 0
        var firstLogin: Int = 0
    }
}
