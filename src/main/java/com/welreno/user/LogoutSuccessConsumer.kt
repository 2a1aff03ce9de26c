/*
 * Clears local login state once the server confirms logout, ignoring the returned value.
 */
package com.welreno.user

import io.reactivex.functions.Consumer

/**
 * 服务器退出登陆成功
 */
object LogoutSuccessConsumer : Consumer<Any>{
    override fun accept(t: Any) {
        LoginUtils.logoutClearLocal()
    }
}
