/*
 * Implements the user module's HTTP calls over one Retrofit UserApi, shared through a single
 * instance. Most calls turn their request object into a form map with RxUtils.mapObservable and
 * flatMap it into the matching endpoint. uploadHead builds its multipart parts itself, and
 * countryList posts an empty map. umLogin wraps Umeng's platform-info callback in an Observable
 * that emits one ThirdLoginParam or an error, and that param is what thirdPartLogin takes.
 */
package com.welreno.user.http

import android.app.Activity
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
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
import com.welreno.ydlcommon.router.YdlCommonRouterManager
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import com.welreno.ydlcommon.http.BaseResponse
import com.welreno.ydlcommon.http.RetrofitProvider
import com.welreno.ydlcommon.http.RxUtils

import io.reactivex.Observable

class UserHttpImpl private constructor() : UserHttp {

    /** Created on first use, so RetrofitProvider only has to be ready by the first request. */
    private val api: UserApi by lazy {
        RetrofitProvider.getRetrofit().create(UserApi::class.java)
    }

    override fun umLogin(activity: Activity, media: SHARE_MEDIA): Observable<ThirdLoginParam> {
        // Observable.create runs this block for each subscriber, so each subscription starts a new
        // Umeng request. The listener turns its callbacks into either one item or one error.
        return Observable.create { emitter ->
            UMShareAPI.get(activity).getPlatformInfo(activity, media, object : UMAuthListener {
                override fun onStart(platform: SHARE_MEDIA) {}

                override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>?) {
                    // The id is read from "openid" first, then from "uid"; e.g. a map holding only
                    // "uid" uses that value.
                    val openid = data?.get("openid") ?: data?.get("uid")
                    if (data == null || openid.isNullOrEmpty()) {
                        // tryOnError drops the error when the subscriber is already disposed,
                        // instead of passing it to the global Rx error handler.
                        emitter.tryOnError(RuntimeException("授权失败"))
                        return
                    }
                    // Maps the gender text to the ThirdLoginParam code: "男", "1" or "m" give 1;
                    // "女", "2" or "f" give 2; anything else, including a missing key, gives 0.
                    val gender = when (data["gender"]) {
                        "男", "1", "m" -> 1
                        "女", "2", "f" -> 2
                        else -> 0
                    }
                    // Any platform other than QQ is sent as "weixin".
                    emitter.onNext(ThirdLoginParam(if (platform == SHARE_MEDIA.QQ) "qq" else "weixin", openid,
                            data["unionid"], data["name"], data["iconurl"], gender))
                    emitter.onComplete()
                }

                override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable?) {
                    emitter.tryOnError(RuntimeException("授权失败：" + (t?.message ?: "")))
                }

                override fun onCancel(platform: SHARE_MEDIA, action: Int) {
                    // A cancel also ends in an error, so a subscriber can tell it apart from a
                    // failure only by the message.
                    emitter.tryOnError(RuntimeException("已取消授权"))
                }
            })
        }
    }

    override fun thirdPartLogin(param: ThirdLoginParam): Observable<BaseResponse<UserResponse>> {
        // mapObservable emits the Map<String, String> that the form endpoint takes, and flatMap
        // sends it. The other mapped calls below follow the same path.
        return RxUtils.mapObservable(param).flatMap { api.thirdPartLogin(it) }
    }

    override fun setUserInfo(param: UserInfoParam): Observable<BaseResponse<Any>> {
        return RxUtils.mapObservable(param).flatMap { api.setUserInfo(it) }
    }

    /**
     * A multipart post: the login interceptor only fills form posts, so uid and accessToken are
     * added here as text parts next to type, value and the image file.
     */
    override fun uploadHead(param: HeadParam): Observable<BaseResponse<Any>> {
        // fromCallable builds the parts on subscribe, so the signed-in user is read when the
        // request goes out, not when uploadHead is called.
        return Observable.fromCallable {
            val text = MediaType.parse("text/plain; charset=utf-8")
            val parts = HashMap<String, RequestBody>()
            val user = YdlCommonRouterManager.getYdlCommonRoute().getUserInfo()
            // With no signed-in user, the uid and accessToken parts are left out, and only type,
            // value and the file are sent.
            if (user != null) {
                parts["uid"] = RequestBody.create(text, user.uid)
                parts["accessToken"] = RequestBody.create(text, user.accessToken)
            }
            parts["type"] = RequestBody.create(text, param.type)
            parts["value"] = RequestBody.create(text, param.value)
            val image = RequestBody.create(MediaType.parse("image/*"), param.file)
            Pair(parts, MultipartBody.Part.createFormData("file", param.file.name, image))
        }.flatMap { api.uploadHead(it.first, it.second) }
    }

    override fun code(param: CodeParam): Observable<BaseResponse<Any>> {
        return RxUtils.mapObservable(param).flatMap { api.code(it) }
    }

    override fun login(param: LoginParam): Observable<BaseResponse<UserResponse>> {
        return RxUtils.mapObservable(param).flatMap { api.login(it) }
    }

    override fun checkPwd(param: CheckPwd): Observable<BaseResponse<CheckPassword>> {
        return RxUtils.mapObservable(param).flatMap { api.checkPwd(it) }
    }

    override fun changePhone(param: ChangePhone): Observable<BaseResponse<Any>> {
        return RxUtils.mapObservable(param).flatMap { api.changePhone(it) }
    }

    override fun countryList(): Observable<BaseResponse<CountryResponse>> {
        // An empty field map. Unlike the mapped calls, api is touched here when countryList is
        // called, not on subscribe.
        return api.countryList(HashMap())
    }

    override fun bindQQ(param: BindQQ): Observable<BaseResponse<Any>> {
        return RxUtils.mapObservable(param).flatMap { api.bindQQ(it) }
    }

    override fun bindWX(param: BindWX): Observable<BaseResponse<Any>> {
        return RxUtils.mapObservable(param).flatMap { api.bindWX(it) }
    }

    /**
     * Holder is initialized on the first getInstance call, so by the JVM's class-init rules the
     * single instance is created lazily and only once.
     */
    private object Holder {
        val INSTANCE = UserHttpImpl()
    }

    companion object {
        fun getInstance(): UserHttpImpl = Holder.INSTANCE
    }
}
