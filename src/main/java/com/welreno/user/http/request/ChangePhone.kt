package com.welreno.user.http.request

/**
 * Binds a new phone to the signed-in user (form fields of user/change-phone).
 * @param vcode the sms code sent to the new phone
 */
data class ChangePhone(val country_code: String, val vcode: String, val userName: String)
