package com.welreno.user.http.request

/**
 * Binds a WeChat account (openid and unionid) to the signed-in user (form fields of user/bind-wx).
 */
data class BindWX(val openid: String?, val unionid: String?)
