package com.welreno.user.http.request

import com.welreno.ydlcommon.http.EncryptUtils

/**
 * Checks the signed-in user's password (form field of user/check-pwd), sent as its MD5 hash.
 */
class CheckPwd(passwd: String) {
    val passwd: String = EncryptUtils.encryptMD5ToString(passwd)
}
