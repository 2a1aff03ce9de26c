/*
 * Supplies the login data source by delegating each request to the shared UserHttpImpl instance
 * and returning its Observable unchanged.
 */
package com.welreno.user

import com.welreno.router.user.UserResponse
import com.welreno.user.http.UserHttpImpl
import com.welreno.user.http.request.LoginParam
import com.welreno.ydlcommon.http.BaseResponse

import io.reactivex.Observable

class LoginModel : LoginContract.Model {
    override fun login(param: LoginParam): Observable<BaseResponse<UserResponse>> = UserHttpImpl.getInstance().login(param)
}
