package com.welreno.user.http.request

/**
 * Binds a QQ account (its openid) to the signed-in user (form field of user/bind-qq).
 */
data class BindQQ(val openid: String?)
