package com.welreno.user.http

import android.app.Activity
import com.umeng.socialize.bean.SHARE_MEDIA
import com.welreno.router.user.UserResponse
import com.welreno.user.http.request.BindQQ
import com.welreno.user.http.request.BindWX
import com.welreno.user.http.request.ChangePhone
import com.welreno.user.http.request.CheckPwd
import com.welreno.user.http.request.CodeParam
import com.welreno.user.http.request.LoginParam
import com.welreno.user.http.response.CheckPassword
import com.welreno.user.http.response.CountryResponse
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

    /**
     * Sends an sms code to a phone, for smsAction ("signin", "register", "forget", "wxbind").
     */
    fun code(param: CodeParam): Observable<BaseResponse<Any>>

    /**
     * Signs in with a phone and its password or sms code.
     */
    fun login(param: LoginParam): Observable<BaseResponse<UserResponse>>

    /**
     * Checks the signed-in user's password; a wrong one answers with a failure code.
     */
    fun checkPwd(param: CheckPwd): Observable<BaseResponse<CheckPassword>>

    /**
     * Binds a new phone (checked by its sms code) to the signed-in user.
     */
    fun changePhone(param: ChangePhone): Observable<BaseResponse<Any>>

    /**
     * The countries and regions a phone can be of, with their codes.
     */
    fun countryList(): Observable<BaseResponse<CountryResponse>>

    /**
     * Binds a QQ account to the signed-in user; fails if it belongs to another user.
     */
    fun bindQQ(param: BindQQ): Observable<BaseResponse<Any>>

    /**
     * Binds a WeChat account to the signed-in user; fails if it belongs to another user.
     */
    fun bindWX(param: BindWX): Observable<BaseResponse<Any>>
}
