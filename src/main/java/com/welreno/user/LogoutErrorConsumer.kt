/*
 * Clears local login state even when the server logout request fails.
 */
package com.welreno.user

import io.reactivex.functions.Consumer

/**
 * 服务器退出登陆失败
 */
object LogoutErrorConsumer : Consumer<Throwable>{
    override fun accept(throwable: Throwable) {
        LoginUtils.logoutClearLocal()
    }
}
