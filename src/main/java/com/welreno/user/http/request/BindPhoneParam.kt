package com.welreno.user.http.request

import com.welreno.ydlcommon.http.EncryptUtils

data class BindPhoneParam(val country_code:String, val userName: String, val vcode: String, var passwd: String) {
    init {
        // the password is sent as its MD5 hash
        passwd = EncryptUtils.encryptMD5ToString(passwd)
    }
}
