package com.welreno.user

import com.welreno.router.user.UserResponse
import com.welreno.user.http.request.LoginParam
import com.welreno.ydlcommon.http.BaseResponse
import io.reactivex.Observable

/**
 * Phone sign-in: the screen, its presenter and the model that calls the server.
 */
interface LoginContract {
    interface View {
        fun startLogin()
        fun onLoginStop()
        fun loginSuccess(user: UserResponse)
        fun loginFail(msg: String)
    }

    interface Presenter {
        fun login(param: LoginParam)
    }

    interface Model {
        fun login(param: LoginParam): Observable<BaseResponse<UserResponse>>
    }
}
