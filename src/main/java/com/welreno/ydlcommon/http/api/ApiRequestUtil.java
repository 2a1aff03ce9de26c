/*
 * Each method sends one request to the server. It builds the form fields from a Command object
 * with YdlRetrofitUtils.getPostList, turns that list into a map with getMaps, and passes the map
 * to the matching NetApiStore method on a proxy made from the shared Retrofit instance. The
 * Observable that comes back is not subscribed here, so the caller decides when the request runs
 * and on which scheduler.
 */
package com.welreno.ydlcommon.http.api;

import com.welreno.ydlcommon.data.MustUP;
import com.welreno.ydlcommon.http.BaseResponse;
import com.welreno.ydlcommon.http.FormatText;
import com.welreno.ydlcommon.http.YdlRetrofitUtils;
import com.welreno.ydlcommon.pay.model.OrderDataBean;
import com.welreno.ydlcommon.pay.model.SubmitOrderResponse;

import io.reactivex.Observable;

import java.util.List;

public class ApiRequestUtil {

    /**
     * Posts to pay/vcount-pay with only the payId field plus whatever BaseCommand adds. The body
     * is untyped, so callers should only look at the status in BaseResponse.
     */
    public static Observable<BaseResponse<Object>> pay(final Command.Pay command) {
        List<FormatText> list = YdlRetrofitUtils.getPostList(command);
        // A new NetApiStore proxy is created on every call. No proxy is cached in this class, so
        // the methods hold no shared state.
        return YdlRetrofitUtils.getRxRetrofit().create(NetApiStore.class).pay(YdlRetrofitUtils.getMaps(list));
    }

    public static Observable<BaseResponse<PayDate>> wxPay(final Command.WXPay command) {
        List<FormatText> list = YdlRetrofitUtils.getPostList(command);
        return YdlRetrofitUtils.getRxRetrofit().create(NetApiStore.class).wxPay(YdlRetrofitUtils.getMaps(list));
    }

    /**
     * Alipay path: the GetRecharge command already holds type "aliapp", so the payId is the only
     * caller input. The result goes through the interface method spelled getRechange.
     */
    public static Observable<BaseResponse<Recharge>> getRecharge(final Command.GetRecharge command) {
        List<FormatText> list = YdlRetrofitUtils.getPostList(command);
        return YdlRetrofitUtils.getRxRetrofit().create(NetApiStore.class).getRechange(YdlRetrofitUtils.getMaps(list));
    }

    /**
     * Creates the recharge order from an amount string. The returned Recharge is what the caller
     * then passes on to getRecharge or getWxRecharge.
     */
    public static Observable<BaseResponse<Recharge>> getRechargeId(final Command.GetRechargeId command) {
        List<FormatText> list = YdlRetrofitUtils.getPostList(command);
        return YdlRetrofitUtils.getRxRetrofit().create(NetApiStore.class).getRechargeId(YdlRetrofitUtils.getMaps(list));
    }

    public static Observable<BaseResponse<WxForRechage>> getWxRecharge(final Command.GetWxRecharge command) {
        List<FormatText> list = YdlRetrofitUtils.getPostList(command);
        return YdlRetrofitUtils.getRxRetrofit().create(NetApiStore.class).getWxRecharge(YdlRetrofitUtils.getMaps(list));
    }

    public static Observable<BaseResponse<SubmitOrderResponse>> submitOrder(final Command.SubmitOrder c) {
        List<FormatText> list = YdlRetrofitUtils.getPostList(c);
        // The interface method is spelled subnitOrder and posts to order/commit-order.
        return YdlRetrofitUtils.getRxRetrofit().create(NetApiStore.class).subnitOrder(YdlRetrofitUtils.getMaps(list));
    }


    public static Observable<BaseResponse<MustUP>> appWillUp(final Command.APPWillUp command){
        List<FormatText> list = YdlRetrofitUtils.getPostList(command);
        return YdlRetrofitUtils.getRxRetrofit().create(NetApiStore.class).appWillUp(YdlRetrofitUtils.getMaps(list));
    }


    public static Observable<BaseResponse<OrderDataBean>> downOrderData(final Command.DownOrderData c){
        List<FormatText> list = YdlRetrofitUtils.getPostList(c);
        return YdlRetrofitUtils.getRxRetrofit().create(NetApiStore.class).downOrderData(YdlRetrofitUtils.getMaps(list));
    }

    /**
     * Uses a raw BaseResponse because the uc/log endpoint declares no payload type.
     */
    public static Observable<BaseResponse> upLoadLoginStatus(final Command.upLoadLoginStatus command){
        List<FormatText> list = YdlRetrofitUtils.getPostList(command);
        return YdlRetrofitUtils.getRxRetrofit().create(NetApiStore.class).upLoadLoginStatus(YdlRetrofitUtils.getMaps(list));
    }

}
