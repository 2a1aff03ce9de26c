/*
 * Shows a payment screen for one order, described by the PayParams in the launching Intent, and
 * returns RESULT_OK to the caller once a payment completes. A recharge always pays the full amount
 * through the selected channel. A pay order first fetches the user's balance, and setData stores
 * the shortfall in differ. The pay button reads differ to choose between paying from the balance
 * and paying the shortfall through WeChat or Alipay. The channel choice in select is shared by the
 * click handlers and the payment flows, and each RxJava chain shows the progress dialog on
 * subscribe and dismisses it after it terminates.
 */
package com.welreno.ydlcommon.pay

import android.app.Activity
import android.content.Intent
import android.graphics.Point
import android.support.v7.app.AlertDialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.welreno.ydlcommon.R
import com.welreno.ydlcommon.base.BaseActivity
import com.welreno.ydlcommon.data.YdlDataManager
import com.welreno.ydlcommon.http.RxUtils
import com.welreno.ydlcommon.http.ThrowableConsumer
import com.welreno.ydlcommon.http.params.BalanceParam
import com.welreno.ydlcommon.http.params.BalancePayParam
import com.welreno.ydlcommon.http.params.PayParam
import com.welreno.ydlcommon.http.params.RechargeParam
import com.welreno.ydlcommon.http.params.WXRechargeIdParam
import com.welreno.ydlcommon.remind.ToastHelper
import com.welreno.ydlcommon.router.YdlCommonRouterManager
import com.welreno.ydlcommon.view.JumpTextView
import com.welreno.ydlcommon.view.RoundCornerButton

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.DecimalFormat

class PayActivity : BaseActivity() {
    private var dialog: AlertDialog? = null
    private var dialogContentView: View? = null
    private lateinit var payParams: PayParams
    /**
     * Holds -1 until setData runs, so the pay button ignores PAY clicks until the balance has
     * loaded; after that it is the shortfall, never below 0.
     */
    private var differ: Float = -1f
    /**
     * Holds 0 for WeChat and 1 for Alipay, matching selectPayType; it starts at 0, so WeChat is
     * the default unless the ATK channel switches it.
     */
    private var select = 0



    override fun layoutResId(): Int {
        return R.layout.activity_pay
    }

    companion object {
        /**
         * Key for the Parcelable extra, which newIntent and initDataAndEvent must share.
         */
        private var PARAMS = "params"

        internal fun newIntent(activity: Activity, payParams: PayParams): Intent {
            val intent = Intent(activity, PayActivity::class.java)
            intent.putExtra(PARAMS, payParams)
            return intent
        }
    }

    override fun initDataAndEvent() {
        // Expects the activity to have been started through newIntent, so that the extra is
        // present.
        payParams = intent.getParcelableExtra<PayParams>(PARAMS)
        findViewById<RoundCornerButton>(R.id.rcb_pay).text = payParams.btnPayText
        // The hint views are made visible only here, but their texts below are set either way.
        if (payParams.visibleIndemnity) {
            findViewById<TextView>(R.id.tv_hint_title).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_hint_content).visibility = View.VISIBLE
        }
        //获取支付管理提示语
        val globalInfo = YdlDataManager.getRam().getGlobalInfo()
        if (globalInfo != null) {
            findViewById<TextView>(R.id.tv_hint_title).text = globalInfo.info.pay_notice.title
            val text = globalInfo.info.pay_notice.content
            // Turns "<br>" markers from the notice into newlines, since the TextView shows plain
            // text.
            findViewById<TextView>(R.id.tv_hint_content).text = text.replace("<br>", "\n")
        }
        // Hides the WeChat row and selects Alipay explicitly, because select starts at 0 (WeChat).
        if (YdlDataManager.getRam().channelName.startsWith("ATK")) { // ATK 渠道只有支付宝支付
            //微信支付方式
            findViewById<LinearLayout>(R.id.ll_wechat).visibility = View.GONE
            //选中支付宝
            selectPayType(1)
        }
        findViewById<JumpTextView>(R.id.jtv_type).setRight(payParams.title)
        val decimalFormat = DecimalFormat("0.00")
        // Always shows two decimals, e.g. a needPay of 12 becomes "12.00".
        val needPayString = decimalFormat.format(payParams.needPay.toFloat())
        findViewById<JumpTextView>(R.id.jtv_pay_money).setRight(needPayString)
        // A recharge has no balance to use, so the payment channel choice is shown straight away.
        if (payParams.type == PayParams.RECHARGE) { // 直接支付
            findViewById<LinearLayout>(R.id.ll_can_use_money).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_should_pay).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_select_pay).visibility = View.VISIBLE
        } else { // 到底需要支付多少不确定，获取用户可用余额
            // If this request fails, differ stays -1 and the pay button does nothing for PAY
            // orders.
            YdlDataManager.getHttp().getBalance(BalanceParam(1)).subscribeOn(Schedulers.io())
                .compose(RxUtils.resultData()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showProgressDialog() }
                .doAfterTerminate { dismissProgressDialog() }
                .subscribe({ balance -> setData(balance = balance.balance) }, object : ThrowableConsumer() {
                    override fun accept(msg: String) {
                        ToastHelper.show(msg)
                    }
                })
        }

        findViewById<LinearLayout>(R.id.ll_kefu).setOnClickListener({ v ->
            YdlCommonRouterManager.getYdlCommonRoute().startP2PXiaoYi(this )
        })

        findViewById<LinearLayout>(R.id.ll_wechat).setOnClickListener({ v ->
            selectPayType(0)
        })
        findViewById<LinearLayout>(R.id.ll_alipay).setOnClickListener({ v ->
            selectPayType(1)
        })

        // A PAY order with differ above 0 pays the shortfall externally, and one with differ of 0
        // is covered by the balance. Types other than RECHARGE and PAY do nothing.
        findViewById<RoundCornerButton>(R.id.rcb_pay).setOnClickListener({ v ->

            when (payParams.type) {
                PayParams.RECHARGE -> recharge()
                PayParams.PAY -> if (differ != -1f)
                    if (differ > 0) {
                        appPay()
                    } else {
                        balancePay()
                    }
            }
        })

    }

    /**
     * Repeated taps on the already selected row are ignored; otherwise the highlighted check image
     * moves to the chosen row.
     */
    private fun selectPayType(i: Int) {
        if (select != i) {
            select = i
            when (select) {
                0 -> {
                    findViewById<ImageView>(R.id.iv_wechat).setImageResource(R.drawable.ok_h)
                    findViewById<ImageView>(R.id.iv_alipay).setImageResource(R.drawable.ok_n)
                }
                1 -> {
                    findViewById<ImageView>(R.id.iv_alipay).setImageResource(R.drawable.ok_h)
                    findViewById<ImageView>(R.id.iv_wechat).setImageResource(R.drawable.ok_n)
                }
            }
        }
    }


    /**
     * Example: with needPay 30 and balance "20", differ is 10 and "10.00" is shown as the amount
     * due. With balance "50", differ is -20 and is clamped to 0.
     */
    private fun setData(balance: String) {
        val canUserMoney = balance.toFloat()
        differ = payParams.needPay - canUserMoney
        if (differ > 0) { //余额不足
            findViewById<JumpTextView>(R.id.jtv_should_pay).setRight(String.format("%.2f", differ))
        } else {
            differ = 0f
        }
        findViewById<JumpTextView>(R.id.jtv_can_use_money).setRight(balance)

        // With no usable balance, differ equals the full needPay, so appPay charges the whole
        // amount through the chosen channel.
        if (canUserMoney <= 0) { //余额为0
            findViewById<JumpTextView>(R.id.jtv_pay_money).setRighttextColor(0xffec7100.toInt())
            //显示支付方式选择
            findViewById<LinearLayout>(R.id.ll_can_use_money).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_should_pay).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_select_pay).visibility = View.VISIBLE
        } else if (canUserMoney >= payParams.needPay) { //余额充足
            findViewById<LinearLayout>(R.id.ll_can_use_money).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_should_pay).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_select_pay).visibility = View.GONE
        } else if (canUserMoney < payParams.needPay) { //余额不足
            findViewById<LinearLayout>(R.id.ll_can_use_money).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_should_pay).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_select_pay).visibility = View.VISIBLE
        }



    }

    private fun recharge() {
        // Creates a recharge order to get a rechargeId, then pays it with the channel in select: 0
        // goes through wxRecharge and RxPay.wxPay, and any other value goes through RxPay.aliPay
        // with the full needPay. The WeChat branch hides the progress dialog before handing off;
        // the Alipay branch keeps it until the chain terminates.
        YdlDataManager.getHttp().recharge(RechargeParam(payParams.needPay.toInt()
            .toString())).subscribeOn(Schedulers.io()).compose(RxUtils.resultData())
            .flatMap { res ->
                when (select) {
                    0 -> YdlDataManager.getHttp().wxRecharge(WXRechargeIdParam(res.rechargeId))
                        .compose(RxUtils.resultData()).observeOn(AndroidSchedulers.mainThread())
                        .doOnNext { dismissProgressDialog() }
                        .flatMap { wxResult -> RxPay.wxPay(this , wxResult.option) }
                    else -> RxPay.aliPay(this , AliPayBean(payParams.title, payParams.title,
                        payParams.needPay.toString(), res.rechargeId, res.aliInfo))
                }
            }.observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showProgressDialog("") }
            .doAfterTerminate { dismissProgressDialog() }
            .subscribe({
                // Reports success to the caller before closing, the same as in the other payment
                // flows.
                setResult(Activity.RESULT_OK)
                this@PayActivity.finish()
            }, object : ThrowableConsumer() {
                override fun accept(msg: String) {
                    ToastHelper.show(msg)
                }
            })
    }


    private fun balancePay() {
        // Settles the order by payId from the balance alone, used only when differ is 0.
        YdlDataManager.getHttp().pay(BalancePayParam(payParams.payId)).compose(RxUtils.resultData())
            .observeOn(AndroidSchedulers.mainThread()).doOnSubscribe { showProgressDialog() }
            .doAfterTerminate { dismissProgressDialog() }
            .subscribe({
                setResult(Activity.RESULT_OK)
                this@PayActivity.finish()
            }, object : ThrowableConsumer() {
                override fun accept(msg: String) {
                    ToastHelper.show(msg)
                }
            })
    }

    private fun appPay() {
        // Reads select when subscribed; flatMap picks aliPay for any nonzero value and wxPay for
        // 0.
        Observable.just(select)
            .subscribeOn(Schedulers.io())
            .flatMap{ v ->
                if(v != 0) {
                    aliPay()
                }else{
                    wxPay()
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showProgressDialog("") }
            .doAfterTerminate { dismissProgressDialog() }
            .subscribe({
                setResult(Activity.RESULT_OK)
                this@PayActivity.finish()
            }, object : ThrowableConsumer() {
                override fun accept(msg: String) {
                    ToastHelper.show(msg)
                }
            })

    }

    private fun wxPay(): Observable<PayStatus> {
        // Hides the progress dialog before RxPay.wxPay starts; the later doAfterTerminate dismiss
        // then does nothing because the dialog is no longer showing.
        return YdlDataManager.getHttp().wxPay(PayParam.WxPayParam(payParams.payId)).compose(RxUtils.resultData())
            .observeOn(AndroidSchedulers.mainThread()).doOnNext { dismissProgressDialog() }
            .flatMap{ wxResult -> RxPay.wxPay(this, wxResult.option)}
    }

    private fun aliPay(): Observable<PayStatus> {
        return YdlDataManager.getHttp().aliPay(PayParam.AliPayParam(payParams.payId)).compose(RxUtils.resultData())
            .flatMap{ alipayInfo ->
                RxPay.aliPay(this, AliPayBean(payParams.title, payParams.title, differ.toString(), alipayInfo.rechargeId, alipayInfo.aliInfo))
            }
    }


    /**
     * Returns early if the dialog is already showing, and builds the dialog and its content view
     * once for reuse; str is not displayed. show() comes before setContentView and the size
     * change, so the window is set up after the dialog is shown.
     */
    override fun showProgressDialog(str: String?) {
        if (dialog != null) {
            if (dialog!!.isShowing) {
                return
            }
        }
        if (dialog == null) {
            dialog = AlertDialog.Builder(this).create()
        }
        if (dialogContentView == null) {
            dialogContentView = LayoutInflater.from(this).inflate(R.layout.fragment_loading_dialog, null)
            dialogContentView?.findViewById<TextView>(R.id.tvMsg)?.visibility = View.GONE
        }
        dialog?.show()
        dialog?.window?.setContentView(dialogContentView)
        dialog?.window?.setGravity(Gravity.CENTER)
        val p = dialog!!.window!!.attributes
        val point = Point()
        windowManager.defaultDisplay.getSize(point)
        // Sizes the dialog from the screen, e.g. 1080x1920 gives a width of 378 and a height of
        // 384.
        p.height = (point.y * 0.2).toInt()
        p.width = (point.x * 0.35).toInt()
        dialog!!.window!!.attributes = p
    }

    /**
     * Only dismisses a showing dialog, so the repeated calls from doOnNext and doAfterTerminate
     * are harmless.
     */
    override fun dismissProgressDialog() {
        if (dialog != null) {
            if (dialog!!.isShowing) {
                dialog!!.dismiss()
            }
        }
    }
}
