package com.welreno.user.http.request

/**
 * Changes one field of the signed-in user's profile (form fields of user/set-user-info).
 * @param type the field: "nickName", "gender", "profession", "marriage", "birthday", "homeBg", "home_desc"
 * @param value its new value as text
 */
data class UserInfoParam(val type: String, val value: String)
