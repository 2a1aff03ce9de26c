/*
 * Immutable value pairing an account string with a password string.
 */
package com.welreno.router.im

data class IMLoginInfo(val account: String, val passWord: String)
