package com.welreno.user.http.request

import com.welreno.ydlcommon.http.EncryptUtils

data class ForgetParam(val country_code:String,val userName: String, var passwd: String, val vcode: String) {
    init {
        // the password is sent as its MD5 hash
        passwd = EncryptUtils.encryptMD5ToString(passwd)
    }
}
