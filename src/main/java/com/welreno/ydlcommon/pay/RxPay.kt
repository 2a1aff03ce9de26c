/*
 * Wraps WeChat and Alipay payments as RxJava Observables that emit one PayStatus or an error, then
 * complete. The WeChat path checks the installed API level, listens on RxBus for a PayStatus
 * posted elsewhere, registers an app id chosen from the package name and sends a PayReq. The
 * Alipay path builds a quoted key=value order string, signs it with RSA over SHA-1 and passes it
 * to PayTask.
 */
package com.welreno.ydlcommon.pay

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context

import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.welreno.ydlcommon.app.YdlCommonApp
import com.welreno.ydlcommon.http.CustomThrowable
import com.welreno.ydlcommon.http.response.WXPay
import com.welreno.ydlcommon.rxbus.RxBus

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.net.URLEncoder
import java.security.KeyFactory
import java.security.spec.PKCS8EncodedKeySpec

object RxPay {
    private var ALGORITHM = "RSA"
    private var SIGN_ALGORITHMS = "SHA1WithRSA"
    private var DEFAULT_CHARSET = "UTF-8"

    @SuppressLint("CheckResult")
    fun wxPay(context: Context, option: WXPay.WXOption): Observable<PayStatus> = Observable.create<PayStatus> { e ->
        val api = WXAPIFactory.createWXAPI(context, null)
        val wxSdkVersion = api.wxAppSupportAPI
        //微信支付所需的最低版本
        if (wxSdkVersion < 570425345) {
            e.onError(CustomThrowable("目前您的微信版本过低或未安装微信，需要安装微信才能使用"))
            e.onComplete()
            return@create
        }
        //支付返回结果
        RxBus.getInstance().toObservable(PayStatus::class.java).subscribe({
            if (it.success) {
                e.onNext(it)
            } else {
                e.onError(CustomThrowable(""))
            }
            e.onComplete()
        }, {
            e.onError(it)
            e.onComplete()
        })
        //注册 APP 到微信
        api.registerApp(getRegisterString())

        val request = PayReq()
        request.appId = option.appid
        request.partnerId = option.partnerid
        request.prepayId = option.prepayid
        request.packageValue = "Sign=WXPay"
        request.nonceStr = option.noncestr
        request.timeStamp = option.timestamp
        request.sign = option.sign
        //发送支付
        val sendReq = api.sendReq(request)
        // A false result from sendReq is emitted as a PayStatus(false) value, not as an error like
        // the RxBus failure.
        if (!sendReq) {
            e.onNext(PayStatus(false))
            e.onComplete()
        }
    }.subscribeOn(Schedulers.io())


    /**
     * payV2 runs synchronously inside create and blocks the subscribing thread; unlike wxPay, no
     * scheduler is set here, so the caller chooses one.
     */
    @SuppressLint("CheckResult")
    fun aliPay(activity: Activity, aliPayBean: AliPayBean): Observable<PayStatus> = Observable.create<PayStatus> { emitter ->
        val alipay = PayTask(activity)
        //构造支付订单参数信息
        val orderInfo = getOrderInfo(aliPayBean)
        //对支付参数信息进行签名
        val sign = sign(orderInfo,aliPayBean.aliInfo.alirsakey)
        //URL 编码
        val info = URLEncoder.encode(sign, "UTF-8")

        // The Base64 signature is URL-encoded and then quoted, so a '+' becomes %2B, giving
        // orderInfo&sign="...%2B..."&sign_type="RSA".
        val payInfo = "$orderInfo&sign=\"$info\"&"+ "sign_type=\"RSA\""

        val result = alipay.payV2(payInfo, true)
        val payResult = PayResult(result)
        // Only resultStatus 9000 counts as success; any other status becomes an error carrying
        // PayResult's memo.
        if ("9000" == payResult.resultStatus) {
            emitter.onNext(PayStatus(true))
        } else {
            val memo = payResult.memo
            emitter.onError(CustomThrowable(memo))
        }
        emitter.onComplete()
    }

    /**
     * 注册微信id
     */
    internal fun getRegisterString() = when {
        // Suffixes are checked from top to bottom and the first match picks the id; a package that
        // matches none falls back to the first id.
        YdlCommonApp.app.packageName.endsWith("welreno") -> "WX_APP_ID_1"
        YdlCommonApp.app.packageName.endsWith("welreno_atk_3") -> "WX_APP_ID_2"
        YdlCommonApp.app.packageName.endsWith("welreno_atk4") -> "WX_APP_ID_3"
        YdlCommonApp.app.packageName.endsWith("welreno_atk5") -> "WX_APP_ID_4"
        YdlCommonApp.app.packageName.endsWith("welreno_atk6") -> "WX_APP_ID_5"
        YdlCommonApp.app.packageName.endsWith("welreno_atk7") -> "WX_APP_ID_6"
        YdlCommonApp.app.packageName.endsWith("xinlizixun") -> "WX_APP_ID_7"
        else -> "WX_APP_ID_1"
    }

    //构造参数信息
    internal fun getOrderInfo(aliPayBean: AliPayBean): String {
        // The string built here is both signed and sent, so the signature only covers exactly
        // these quoted fields in this order, e.g. partner="P"&seller_id="S"&...
        var orderInfo = "partner=" + '"' + aliPayBean.aliInfo.alipayPartner + '"'

        orderInfo += ("&seller_id=" + '"' + aliPayBean.aliInfo.alipaySellerEmail + '"')

        orderInfo += "&out_trade_no=" + '"' + aliPayBean.orderName + '"'

        orderInfo += "&subject=" + '"' + aliPayBean.name + '"'

        orderInfo += "&body=" + '"' + aliPayBean.description + '"'

        orderInfo += "&total_fee=" + '"' + aliPayBean.price + '"'

        orderInfo += "&notify_url=" + '"' + aliPayBean.aliInfo.alipayNotifyUrl + '"'

        orderInfo += "&service=\"mobile.securitypay.pay\""

        orderInfo += "&payment_type=\"1\""

        orderInfo += "&_input_charset=\"utf-8\""

        orderInfo += "&it_b_pay=\"30m\""

        orderInfo += "&return_url=" + '"' + "m.alipay.com" + '"'

        return orderInfo
    }

    internal fun sign(content: String,privateKey:String): String {
        // The key is text decoded by Base64.decode into a PKCS#8 spec; a bad key throws, and
        // inside aliPay that throw reaches the emitter as an error.
        val priPKCS8 = PKCS8EncodedKeySpec(Base64.decode(privateKey))
        // Asks for the BC provider by name, so getInstance throws NoSuchProviderException if that
        // provider is not installed.
        val keyf = KeyFactory.getInstance(ALGORITHM, "BC")
        val priKey = keyf.generatePrivate(priPKCS8)
        val signature = java.security.Signature.getInstance(SIGN_ALGORITHMS)

        signature.initSign(priKey)
        signature.update(content.toByteArray(charset(DEFAULT_CHARSET)))

        val signed = signature.sign()

        return Base64.encode(signed)
    }


}
