/*
 * Gives the rest of the app a typed view of the endpoints in AppApi. Callers pass parameter
 * objects, or nothing, instead of raw form maps, and get the same Observable<BaseResponse<…>>
 * back, while AppHttpImpl does the conversion to form fields and the Retrofit call.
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
import com.welreno.ydlpsychic.data.APPWillUpParam
import com.jalvitra.welreno.home.FocusClickCounterParam
import com.jalvitra.welreno.home.HomePageParam
import com.jalvitra.welreno.home.HomepageData
import com.jalvitra.welreno.bean.RedPacketId
import com.jalvitra.welreno.bean.RedPacketIdCmd
import com.jalvitra.welreno.redpacket.CouponCode
import com.jalvitra.welreno.redpacket.MyRedPacket

import io.reactivex.Observable

interface AppHttp {

    /**
     * Takes no argument because the implementation fills the endpoint's single holder_param field
     * itself.
     */
    fun getUserInfo(): Observable<BaseResponse<UserResponse>>

    fun getGlobalInfo(): Observable<BaseResponse<GlobalInfo>>

    /**
     * AppHttpImpl turns the fields of param into the form map sent to site/cmd.
     */
    fun appWillUp(param: APPWillUpParam):Observable<BaseResponse<MustUP>>

    /**
     * The fields of cmd become the form of redpacket/get-red-packet-id.
     */
    fun getRedPacketId(cmd: RedPacketIdCmd): Observable<BaseResponse<RedPacketId>>

    fun fetchCouponCode(): Observable<BaseResponse<CouponCode>>

    fun getMyRedPackets(): Observable<BaseResponse<List<MyRedPacket>>>
    fun getHomePageData(param: HomePageParam): Observable<BaseResponse<HomepageData>>

    fun focusClickCounter(param: FocusClickCounterParam): Observable<BaseResponse<Any>>


    /**
     * Returns one page per call, and the page is chosen by what param carries.
     */
    fun getMyFundList(param: FundListParam): Observable<BaseResponse<FundData>>

    /**
     * A recharge order for param.money; data carries its rechargeId.
     */
    fun getRechargeId(param: RechargeParam): Observable<BaseResponse<Recharge>>

    /**
     * Sends feedback; each map entry is a multipart part (text fields such as content and contact).
     */
    fun feedBack(params: Map<String, RequestBody>): Observable<BaseResponse<Any>>
}
