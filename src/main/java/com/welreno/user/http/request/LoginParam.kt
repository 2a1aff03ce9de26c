package com.welreno.user.http.request

import com.welreno.ydlcommon.http.EncryptUtils

/**
 * Sign-in with a phone number (form fields of user/login).
 * @param passwd the password (sent as its MD5 hash), null when signing in with an sms code
 * @param type 1 password, 2 sms code
 * @param vcode the sms code, for type 2
 */
class LoginParam(val country_code: String, val userName: String, passwd: String?, val type: Int, val vcode: String?) {
    val passwd: String? = passwd?.let { EncryptUtils.encryptMD5ToString(it) }
}
