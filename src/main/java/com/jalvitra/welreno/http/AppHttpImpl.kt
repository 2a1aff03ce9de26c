/*
 * Implements AppHttp as one shared instance that forwards each call to the Retrofit-built AppApi.
 * Calls that take a parameter object first pass it through RxUtils.mapObservable, which yields the
 * form map, and flatMap sends the request once that map is emitted; calls without arguments hit
 * the endpoint directly. RxUtils.netCheck is composed onto getUserInfo, getGlobalInfo,
 * fetchCouponCode, getMyRedPackets and getHomePageData only, so the other calls reach subscribers
 * without it.
 */
package com.jalvitra.welreno.http

import okhttp3.RequestBody
import com.welreno.ydlcommon.http.api.Recharge
import com.jalvitra.welreno.mine.RechargeParam
import com.jalvitra.welreno.mine.FundListParam
import com.jalvitra.welreno.mine.FundData
import com.welreno.router.user.UserResponse
import com.welreno.ydlcommon.GlobalInfo
import com.welreno.ydlcommon.data.MustUP
import com.welreno.ydlcommon.http.BaseResponse
import com.welreno.ydlcommon.http.RetrofitProvider
import com.welreno.ydlcommon.http.RxUtils
import com.welreno.ydlpsychic.data.APPWillUpParam
import com.jalvitra.welreno.home.FocusClickCounterParam
import com.jalvitra.welreno.home.HomePageParam
import com.jalvitra.welreno.home.HomepageData
import com.jalvitra.welreno.bean.RedPacketId
import com.jalvitra.welreno.bean.RedPacketIdCmd
import com.jalvitra.welreno.redpacket.CouponCode
import com.jalvitra.welreno.redpacket.MyRedPacket

import io.reactivex.Observable

class AppHttpImpl private constructor() : AppHttp {

    /**
     * RetrofitProvider.getRetrofit runs on the first request, not when instance is read. The
     * default lazy mode synchronizes, so concurrent first calls still create one proxy.
     */
    private val appApi by lazy {
        RetrofitProvider.getRetrofit().create(AppApi::class.java)
    }

    companion object {

        val instance: AppHttpImpl
            get() = Holder.INSTANCE

    }

    /**
     * This is a holder-class singleton: the JVM initializes Holder, and so constructs AppHttpImpl,
     * only when INSTANCE is first read. Class initialization runs once even across threads.
     */
    object Holder {
        val INSTANCE = AppHttpImpl()
    }

    override fun appWillUp(param: APPWillUpParam): Observable<BaseResponse<MustUP>> {
        // Nothing is sent until the mapped observable emits, and each emitted map triggers its own
        // site/cmd request.
        return RxUtils.mapObservable(param).flatMap<BaseResponse<MustUP>> { appApi.appWillUp(it) }
    }

    override fun getUserInfo(): Observable<BaseResponse<UserResponse>> {
        return appApi.getUserInfo("")
            .compose<BaseResponse<UserResponse>>(RxUtils.netCheck())
    }

    override fun getGlobalInfo(): Observable<BaseResponse<GlobalInfo>> {
        return appApi.getGlobalInfo("")
            .compose<BaseResponse<GlobalInfo>>(RxUtils.netCheck())
    }


    override fun getRedPacketId(cmd: RedPacketIdCmd): Observable<BaseResponse<RedPacketId>> {
        return RxUtils.mapObservable(cmd).flatMap<BaseResponse<RedPacketId>> { appApi.getRedPacketId(it) }
    }

    override fun fetchCouponCode(): Observable<BaseResponse<CouponCode>> {
        return appApi.fetchCouponCode("")
            .compose<BaseResponse<CouponCode>>(RxUtils.netCheck())
    }

    override fun getMyRedPackets(): Observable<BaseResponse<List<MyRedPacket>>> {
        return appApi.getMyRedPackets("")
            .compose<BaseResponse<List<MyRedPacket>>>(RxUtils.netCheck())
    }

    /**
     * This is the only parameter-object call that also composes netCheck. It is applied after
     * flatMap, so it sees the server's reply.
     */
    override fun getHomePageData(param: HomePageParam): Observable<BaseResponse<HomepageData>> {
        return RxUtils.mapObservable(param).flatMap<BaseResponse<HomepageData>> { appApi.getHomePageData(it) }
                .compose<BaseResponse<HomepageData>>(RxUtils.netCheck())
    }

    override fun focusClickCounter(param: FocusClickCounterParam): Observable<BaseResponse<Any>> {
        return RxUtils.mapObservable(param).flatMap<BaseResponse<Any>> { appApi.focusClickCounter(it) }
    }

    override fun getMyFundList(param: FundListParam): Observable<BaseResponse<FundData>> {
        return RxUtils.mapObservable(param).flatMap<BaseResponse<FundData>> { appApi.getMyFundList(it) }
    }

    override fun getRechargeId(param: RechargeParam): Observable<BaseResponse<Recharge>> {
        return RxUtils.mapObservable(param).flatMap<BaseResponse<Recharge>> { appApi.getRechargeId(it) }
    }

    override fun feedBack(params: Map<String, RequestBody>): Observable<BaseResponse<Any>> {
        // The parts are passed through unchanged, with no netCheck.
        return appApi.feedBack(params)
    }
}
