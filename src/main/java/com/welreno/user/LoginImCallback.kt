/*
 * Handles the result of an IM request typed on IMLoginInfo. Failures and exceptions are ignored.
 */
package com.welreno.user

import com.welreno.router.im.IMLoginInfo
import com.welreno.router.im.IMRequestCallback
import com.welreno.router.user.UserResponse
import com.welreno.user.route.UserIn

class LoginImCallback(private val userInfo: UserResponse?) : IMRequestCallback<IMLoginInfo> {
    override fun onSuccess(t: IMLoginInfo?) {
        // The uid comes from the user captured at construction. When that user or its uid is null,
        // an empty string is passed.
        UserIn.imSetAccount(userInfo?.uid ?: "")
    }

    override fun onFailed(code: Int) {
    }

    override fun onException(throwable: Throwable?) {
    }


}
