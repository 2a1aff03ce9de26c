package com.welreno.user.http.request

/**
 * Sign-in with a third-party account (form fields of user/third-part-login).
 * @param type "weixin" or "qq"
 * @param openid the account's id on that platform
 * @param gender 1 male, 2 female, 0 unknown
 */
class ThirdLoginParam(val type: String,
                      val openid: String,
                      val unionid: String?,
                      val nick_name: String?,
                      val head: String?,
                      val gender: Int)
