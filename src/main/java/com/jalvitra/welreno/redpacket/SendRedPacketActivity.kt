/*
 * Lets the user pick or type a red packet amount and a thanks message, then request a payment id
 * from the server and open the payment screen. A preset grid or a free-entry field sets the
 * amount, and each one writes the amount into the price hint view. On submit, judge() reads that
 * hint view back, so it is the value that actually gets sent. The server response becomes
 * PayParams for the payment activity, and a successful payment result closes this screen.
 */
package com.jalvitra.welreno.redpacket

import android.app.Activity
import android.app.Instrumentation
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.TextView

import com.jalvitra.welreno.R
import com.jalvitra.welreno.bean.RedPacketId
import com.jalvitra.welreno.bean.RedPacketIdCmd
import com.jalvitra.welreno.data.AppDataManager
import com.jalvitra.welreno.mine.RechargeGridView
import com.welreno.common.tools.LogUtil
import com.welreno.common.tools.ToastUtil
import com.welreno.ydlcommon.base.BaseActivity
import com.welreno.ydlcommon.http.BaseResponse
import com.welreno.ydlcommon.http.YdlRetrofitUtils
import com.welreno.ydlcommon.pay.PayParams
import com.welreno.ydlcommon.remind.ToastHelper
import com.welreno.ydlcommon.router.YdlCommonOut
import com.welreno.ydlcommon.utils.UMEventUtils
import com.welreno.ydlcommon.view.RoundCornerButton

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.math.BigDecimal
import java.util.Timer
import java.util.TimerTask

class SendRedPacketActivity : BaseActivity(), View.OnClickListener, TextWatcher {
    /**
     * Mirrors the custom amount into the price hint, cut to one decimal place with ROUND_DOWN. For
     * example "12.37" shows as "12.3", and an emptied field shows "0.0".
     */
    override fun afterTextChanged(s: Editable?) {
        if (TextUtils.isEmpty(s.toString())) {
            findViewById<TextView>(R.id.tv_price_hint).text = "0.0"
        } else {
            var str = s.toString()
            // Amounts typed as ".5" get a leading zero before parsing
            if (s.toString().startsWith(".")) {
                str = "0$str"
                LogUtil.d("change str: $str")
            }
            LogUtil.d("str: $str")
            var bd = BigDecimal(str)
            bd = bd.setScale(1, BigDecimal.ROUND_DOWN)
            findViewById<TextView>(R.id.tv_price_hint).text = bd.toString()
        }
    }


    companion object {
        /**
         * Wraps the recipient uid in a nested Bundle stored under "bundle", which is the layout
         * initDataAndEvent expects when it reads it back.
         */
        fun newIntent(activity: Activity, toUid: String): Intent {
            val intent = Intent(activity, SendRedPacketActivity::class.java)
            val bundle = Bundle()
            bundle.putString("to_uid", toUid)
            intent.putExtra("bundle", bundle)
            return intent
        }

    }

    /**
     * Recipient uid, taken from the launching intent and sent in the red packet request.
     */
    internal var to_uid: String? = null
    private val prices = ArrayList<String>()
    /**
     * Current amount in yuan; judge() overwrites it from the hint text before every submit.
     */
    var charge_money: Float? = null
    /**
     * Default thanks message, replaced by whatever the thanks field holds after each edit.
     */
    private var thanksTitle = "一点心意，请笑纳!"
    /**
     * Buttons of the preset grid; initGV fills this list before any listener that dereferences it
     * can fire.
     */
    var mChild: List<RoundCornerButton>? = null

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun layoutResId(): Int {
        return R.layout.activity_send_redpacket
    }

    override fun initDataAndEvent() {
        // An Intent built without the nested "bundle" extra makes getBundleExtra return null, so
        // this call throws.
        this.to_uid = this.intent.getBundleExtra("bundle").getString("to_uid")
        this.init()
    }

    /**
     * initGV runs before the custom-amount listener is set up, so mChild is already filled when
     * that listener uses it.
     */
    internal fun init() {
        (this.findViewById<View>(R.id.rcb_next) as RoundCornerButton).setOnClickListener(this)
        this.initGV()
        UMEventUtils.um_recharge(this.mContext)
        (this.findViewById<View>(R.id.recharge_et) as EditText).addTextChangedListener(this)
        (this.findViewById<View>(R.id.recharge_thanks_content) as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                thanksTitle = s.toString()
            }
        })
        this.findViewById<View>(R.id.recharge_tv).setOnClickListener {
            val chargeAni = this.findViewById<View>(R.id.recharge_tv)
            chargeAni.isClickable = false
            val animation2 = AnimationUtils.loadAnimation(this@SendRedPacketActivity, R.anim.recharge_text)
            this.findViewById<TextView>(R.id.recharge_tv).startAnimation(animation2)
            animation2.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    // Starting custom entry clears every preset highlight and zeroes the amount.
                    for (i in mChild!!.indices) {
                        mChild!![i].setBg(-0x111112)
                        mChild!![i].setTextColor(-0x1000000)
                    }
                    charge_money = 0f
                }

                // Shows and focuses the amount field, then on a Timer thread sends a synthetic
                // down and up touch at its on-screen top-left corner after 500 ms.
                override fun onAnimationEnd(animation: Animation) {
                    findViewById<View>(R.id.recharge_et).visibility = View.VISIBLE
                    findViewById<View>(R.id.recharge_et).requestFocus()
                    // Tapping the field again clears the preset highlights, and an empty field
                    // resets the amount and hint to 0.0.
                    findViewById<View>(R.id.recharge_et).setOnClickListener {
                        findViewById<EditText>(R.id.recharge_et).isCursorVisible = true
                        for (i in mChild!!.indices) {
                            mChild!![i].setBg(-0x111112)
                            mChild!![i].setTextColor(-0x1000000)
                        }
                        if (findViewById<EditText>(R.id.recharge_et).text.toString().isEmpty()) {
                            charge_money = 0f
                            findViewById<TextView>(R.id.tv_price_hint).text = charge_money!!.toString()
                        }
                    }
                    val location = IntArray(2)
                    findViewById<EditText>(R.id.recharge_et).getLocationOnScreen(location)
                    // Simulate a tap on the amount input after a short delay
                    Timer().schedule(object : TimerTask() {
                        override fun run() {
                            val mInst = Instrumentation()
                            mInst.sendPointerSync(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN,
                                    location[0].toFloat(), location[1].toFloat(), 0))
                            mInst.sendPointerSync(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                                    location[0].toFloat(), location[1].toFloat(), 0))
                        }
                    }, 500)
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            })
        }
    }

    /**
     * Builds six preset labels, selects the first one (2 yuan) by default, and wires grid taps to
     * change the selection.
     */
    private fun initGV() {
        this.prices.add("2元")
        this.prices.add("5元")
        this.prices.add("10元")
        this.prices.add("15元")
        this.prices.add("20元")
        this.prices.add("30元")
        (this.findViewById<View>(R.id.recharge_rgv) as RechargeGridView).setTexts(this.prices)
        this.charge_money = 2.0f
        this.mChild = (this.findViewById<View>(R.id.recharge_rgv) as RechargeGridView).childList
        // The chosen button gets the highlight colors, and every other button keeps the colors set
        // in the reset loops.
        this.mChild!![0].setBg(-0x2ca8b4)
        this.mChild!![0].setTextColor(-0x1)
        (this.findViewById<View>(R.id.tv_price_hint) as TextView).text = this.charge_money!!.toString()
        (this.findViewById<View>(R.id.recharge_rgv) as RechargeGridView).setItemClickListener { view, index ->
            findViewById<View>(R.id.recharge_rgv).requestFocus()
            // A visibility of 0 means VISIBLE. Clearing the field fires afterTextChanged, which
            // sets the hint to "0.0", and the preset price below then overwrites it.
            if (findViewById<View>(R.id.recharge_et).visibility == 0) {
                (findViewById<View>(R.id.recharge_et) as EditText).setText("")
                (findViewById<View>(R.id.recharge_et) as EditText).isCursorVisible = false
            }
            for (i in mChild!!.indices) {
                mChild!![i].setBg(-0x111112)
                mChild!![i].setTextColor(-0x1000000)
            }
            // Strips the 元 suffix to get the amount. For example "15元" becomes 15.0f, and the hint
            // shows "15.0".
            this.charge_money = this.prices[index].replace("元", "").toFloat()
            mChild!![index].setBg(-0x2ca8b4)
            mChild!![index].setTextColor(-0x1)
            (this.findViewById<View>(R.id.tv_price_hint) as TextView).text = this.charge_money!!.toString()
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.rcb_next -> {
                if (this.judge()) {
                    this.getRechageId()
                }
            }
        }
    }

    /**
     * Shows a progress dialog and requests a payment id on the io scheduler, then handles the
     * result on the main thread.
     */
    private fun getRechageId() {
        this.showProgressDialog("")
        // The amount is sent as its Float text, for example 2.0f as "2.0".
        val cmd = RedPacketIdCmd(to_uid, charge_money.toString(), thanksTitle)
        LogUtil.d("thanksTitle: $thanksTitle")

        AppDataManager.getHttp().getRedPacketId(cmd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<BaseResponse<RedPacketId>> { response ->
                    dismissProgressDialog()
                    try {
                        // Code 0 means success. The returned payId and the current amount go to
                        // the payment activity under request code 44, which onActivityResult
                        // checks for.
                        if (response.code == 0) {
                            val redPacketId = response.data as RedPacketId
                            val payParams = PayParams()
                            payParams.type = PayParams.PAY
                            payParams.title = "红包"
                            LogUtil.d("title: ${payParams.title}")
                            payParams.needPay = charge_money!!
                            payParams.payId = redPacketId.payId.toString()
                            YdlCommonOut.startPayActivity(this@SendRedPacketActivity, payParams, 44)
                        } else {
                            ToastUtil.toastShort(this@SendRedPacketActivity, response.msg)
                        }
                    } catch (e: Throwable) {
                        LogUtil.d(e.message)
                    }
                }, Consumer<Throwable> { throwable ->
                    YdlRetrofitUtils.handleError(mContext, throwable)
                    dismissProgressDialog()
                })
    }

    /**
     * Takes the amount from the hint text. Zero or less clears the field and asks for an amount;
     * otherwise the amount's text is compared against "0.1" before the request is allowed.
     */
    private fun judge(): Boolean {
        this.charge_money = findViewById<TextView>(R.id.tv_price_hint).text.toString().toFloat()
        return if (java.lang.Float.compare(charge_money!!, 0f) <= 0) {
            ToastUtil.toastShort(this, "请输入金额")
            findViewById<EditText>(R.id.recharge_et).setText("")
            false
        } else if (charge_money.toString().compareTo("0.1") < 0) {
            ToastUtil.toastShort(mContext, "红包金额不可低于0.1元")
            false
        } else {
            true
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 44 matches the payment launch, and only RESULT_OK shows the success toast
        // and closes this screen.
        if (requestCode == 44 && resultCode == Activity.RESULT_OK) {
            ToastHelper.show("付款成功")
            finish()
        }
    }
}
