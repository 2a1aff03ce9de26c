package com.welreno.user.http

import android.app.Activity
import com.umeng.socialize.bean.SHARE_MEDIA
import com.welreno.router.user.UserResponse
import com.welreno.user.http.request.ThirdLoginParam
import com.welreno.user.http.request.HeadParam
import com.welreno.user.http.request.UserInfoParam
import com.welreno.ydlcommon.base.BaseHttp
import com.welreno.ydlcommon.http.BaseResponse

import io.reactivex.Observable

/**
 * The user module's typed HTTP facade.
 */
interface UserHttp : BaseHttp {

    /**
     * Asks the platform (WeChat / QQ, through Umeng) for the user's account and profile; emits
     * them once, ready to send to [thirdPartLogin]. Errors if the user refuses or it fails.
     */
    fun umLogin(activity: Activity, media: SHARE_MEDIA): Observable<ThirdLoginParam>

    /**
     * Signs in (registering on first use) with a third-party account.
     */
    fun thirdPartLogin(param: ThirdLoginParam): Observable<BaseResponse<UserResponse>>

    /**
     * Changes one field of the signed-in user's profile; data is the server's answer (not used).
     */
    fun setUserInfo(param: UserInfoParam): Observable<BaseResponse<Any>>

    /**
     * Uploads a new head image for the signed-in user; data is a map whose "url" is the stored image.
     */
    fun uploadHead(param: HeadParam): Observable<BaseResponse<Any>>
}
