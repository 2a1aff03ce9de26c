package com.jalvitra.welreno.http

import com.welreno.router.user.UserResponse
import com.welreno.ydlcommon.GlobalInfo
import com.welreno.ydlcommon.data.MustUP
import com.welreno.ydlcommon.http.BaseResponse
import com.welreno.ydlpsychic.data.APPWillUpParam

import io.reactivex.Observable

/**
 * Narrower facade over AppApi. Callers pass typed parameters instead of raw form fields.
 */
interface AppHttp {

    fun getUserInfo(): Observable<BaseResponse<UserResponse>>

    fun getGlobalInfo(): Observable<BaseResponse<GlobalInfo>>

    /**
     * Takes a typed parameter object, which the implementation turns into form fields.
     */
    fun appWillUp(param: APPWillUpParam):Observable<BaseResponse<MustUP>>

}
