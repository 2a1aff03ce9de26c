/*
 * Shows a red packet screen whose content depends on an integer status in the launching Intent,
 * and sends taps on to a phone-input, phone-call or course screen, or closes it. Callers build the
 * Intent with newIntent. initDataAndEvent and onNewIntent both pass it to init, which picks one of
 * three layouts, starts the coupon request only for the first-register status and rebinds the
 * click listeners. The single couponDisposable is shared by init and onDestroy, so at most one
 * coupon request is live. Most methods first ask PatchProxy whether a redirect exists for them
 * and, if so, return the dispatched result instead of running their own body.
 */
package com.jalvitra.welreno.redpacket

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View

import com.jalvitra.welreno.R
import com.jalvitra.welreno.data.AppDataManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.welreno.course.CourseActivity
import com.jalvitra.welreno.activity.PhoneCallActivity
import com.jalvitra.welreno.activity.InputPhoneActivity
import com.welreno.ydlcommon.base.BaseActivity
import com.welreno.ydlcommon.http.RxUtils
import com.welreno.ydlcommon.http.ThrowableConsumer
import com.welreno.ydlcommon.remind.ToastHelper
import com.welreno.ydlcommon.tool.BuryPointUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_red_pocket.*

class RedPacketActivity : BaseActivity() {
    // The status constants and the extra key are read through getters so that each can be
    // redirected through PatchProxy. Without a redirect they return the private backing values
    // declared at the end of this object.
    companion object {
        /**
         * Every PatchProxy.isSupport call in this class passes this field, including the calls
         * inside the anonymous listeners, where the name resolves to this companion member.
         */
        var changeQuickRedirect: ChangeQuickRedirect? = null
        val REGISTER: Int
            get() {
                // When PatchProxy reports a redirect for this getter, its dispatched result is
                // cast to Int and returned. Otherwise the backing field is used.
                if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 677, arrayOf<Class<*>>(), Int::class.java)) {
                    return PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 677, arrayOf<Class<*>>(), Int::class.java) as Int
                } else {
                    // REGISTER is also the default when the Intent has no status extra, so a plain
                    // Intent yields 1 and shows img_hb.
                    return registerValue
                }
            }
        val USER: Int
            get() {
                if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 678, arrayOf<Class<*>>(), Int::class.java)) {
                    return PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 678, arrayOf<Class<*>>(), Int::class.java) as Int
                } else {
                    // For this status init shows hb2, and a tap on the image opens
                    // PhoneCallActivity.
                    return userValue
                }
            }
        val FIRST_REGISTER: Int
            get() {
                if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 679, arrayOf<Class<*>>(), Int::class.java)) {
                    return PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 679, arrayOf<Class<*>>(), Int::class.java) as Int
                } else {
                    // This is the only status that hides the image and loads a coupon code from
                    // the server.
                    return firstRegisterValue
                }
            }
        /**
         * newIntent writes the status under this key and init reads it back, so both sides must
         * use this getter to agree.
         */
        private val STATUS: String
            get() {
                if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 680, arrayOf<Class<*>>(), String::class.java)) {
                    return PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 680, arrayOf<Class<*>>(), String::class.java) as String
                } else {
                    return statusValue
                }
            }

        /**
         * For example, newIntent(ctx, FIRST_REGISTER) stores 3 under the key status, and init
         * later takes the coupon branch. Any other int is stored unchecked; init then changes no
         * visibility for it but still binds every listener.
         */
        fun newIntent(context: Context, status: Int): Intent {
            var intent: Intent
            if (PatchProxy.isSupport(arrayOf(context, status), this, changeQuickRedirect, false, 681, arrayOf<Class<*>>(Context::class.java, Integer.TYPE), Intent::class.java)) {
                return PatchProxy.accessDispatch(arrayOf(context, status), this, changeQuickRedirect, false, 681, arrayOf<Class<*>>(Context::class.java, Integer.TYPE), Intent::class.java!!) as Intent
            } else {
                intent = Intent(context, RedPacketActivity::class.java)
                intent.putExtra(STATUS, status)
                return intent
            }
        }

        // Values returned by the getters above
        private var registerValue = 1
        private var userValue = 2
        private var firstRegisterValue = 3
        private var statusValue = "status"
    }


    // Holds the pending coupon request, if any. It is disposed before init starts another request
    // and in onDestroy, so a late response never touches views of a replaced or destroyed screen.
    private var couponDisposable: Disposable? = null

    override fun layoutResId(): Int {
        return R.layout.activity_red_pocket
    }

    override fun initDataAndEvent() {
        // The same guard appears in most methods: a redirect replaces the local body entirely, so
        // init is skipped too.
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 689, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 689, arrayOf<Class<*>>(), Void.TYPE)
        } else {
            // Handles the Intent that created the activity. onNewIntent covers later Intents
            // delivered to the same instance.
            init(intent)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        if (PatchProxy.isSupport(arrayOf<Any?>(intent), this, changeQuickRedirect, false, 690, arrayOf<Class<*>>(Intent::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(intent), this, changeQuickRedirect, false, 690, arrayOf<Class<*>>(Intent::class.java), Void.TYPE)
        } else {
            super.onNewIntent(intent)
            // A null Intent leaves the current screen unchanged.
            if (intent != null) {
                init(intent)
            }
        }
    }

    internal fun init(intent: Intent) {
        if (PatchProxy.isSupport(arrayOf<Any>(intent), this, changeQuickRedirect, false, 691, arrayOf<Class<*>>(Intent::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(intent), this, changeQuickRedirect, false, 691, arrayOf<Class<*>>(Intent::class.java), Void.TYPE)
        } else {
            // transitionName exists only from API 21. Setting it lets finishAfterTransition in
            // finishSelf animate pocket as a shared element.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val layout = pocket
                layout.transitionName = "share"
            }
            // Cancels a coupon request left over from an earlier init so that its callback cannot
            // overwrite the layout chosen below.
            couponDisposable?.dispose()
            val status = intent.getIntExtra(STATUS, REGISTER)
            // The status is compared with the getters at run time, so the branches follow whatever
            // values those getters return.
            if (status == REGISTER) {
                val view = iv_red_packet
                view.visibility = View.VISIBLE
                val layout = packet_detail
                layout.visibility = View.GONE
                iv_red_packet.setImageDrawable(resources.getDrawable(R.drawable.img_hb))
            } else if (status == USER) {
                val view = iv_red_packet
                view.visibility = View.VISIBLE
                val layout = packet_detail
                layout.visibility = View.GONE
                iv_red_packet.setImageDrawable(resources.getDrawable(R.drawable.hb2))
            } else if (status == FIRST_REGISTER) {
                val view = iv_red_packet
                view.visibility = View.GONE
                // Shows the progress bar while the code is fetched. The code text stays hidden
                // until the request succeeds.
                val bar = prb
                bar.visibility = View.VISIBLE
                val view1 = tv_coupon_code
                view1.visibility = View.GONE
                // The request runs on the io scheduler and is delivered on the main thread,
                // because both callbacks change views. RxUtils.resultData is applied before
                // delivery.
                couponDisposable = AppDataManager.getHttp().fetchCouponCode()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(RxUtils.resultData<CouponCode>())
                        .subscribe(object : Consumer<CouponCode> {
                            override fun accept(t: CouponCode) {
                                // Inside the callback the guard passes the Consumer object itself
                                // as the target, not the activity.
                                if (PatchProxy.isSupport(arrayOf<Any>(t), this, changeQuickRedirect, false, 682, arrayOf<Class<*>>(CouponCode::class.java), Void.TYPE)) {
                                    PatchProxy.accessDispatch(arrayOf<Any>(t), this, changeQuickRedirect, false, 682, arrayOf<Class<*>>(CouponCode::class.java), Void.TYPE)
                                } else {
                                    // On success the progress bar gives way to packet_detail and
                                    // the code text. For example, code ABC12 is shown between the
                                    // fixed label and suffix.
                                    val bar = prb
                                    bar.visibility = View.GONE
                                    val layout = packet_detail
                                    layout.visibility = View.VISIBLE
                                    val view = tv_coupon_code
                                    view.visibility = View.VISIBLE
                                    val view1 = tv_coupon_code
                                    view1.text = "优惠码：" + t.code + "（仅限课程使用）"
                                }
                            }
                        }, object : ThrowableConsumer() {
                            override fun accept(msg: String) {
                                if (PatchProxy.isSupport(arrayOf<Any>(msg), this, changeQuickRedirect, false, 683, arrayOf<Class<*>>(String::class.java), Void.TYPE)) {
                                    PatchProxy.accessDispatch(arrayOf<Any>(msg), this, changeQuickRedirect, false, 683, arrayOf<Class<*>>(String::class.java), Void.TYPE)
                                } else {
                                    // On failure only the message is shown as a toast. The
                                    // progress bar and the hidden views stay as they were set
                                    // before the request.
                                    ToastHelper.show(msg)
                                }
                            }
                        })

            }
            // Listeners are reassigned on every init and replace the previous ones, so each
            // listener captures the status of the latest Intent. A tap on the background closes
            // the screen.
            red_pocket_root.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (PatchProxy.isSupport(arrayOf<Any?>(v), this, changeQuickRedirect, false, 684, arrayOf<Class<*>>(View::class.java), Void.TYPE)) {
                        PatchProxy.accessDispatch(arrayOf<Any?>(v), this, changeQuickRedirect, false, 684, arrayOf<Class<*>>(View::class.java), Void.TYPE)
                    } else {
                        finishSelf()
                    }
                }
            })

            // The close icon behaves the same as a tap on the background.
            iv_close.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (PatchProxy.isSupport(arrayOf<Any?>(v), this, changeQuickRedirect, false, 685, arrayOf<Class<*>>(View::class.java), Void.TYPE)) {
                        PatchProxy.accessDispatch(arrayOf<Any?>(v), this, changeQuickRedirect, false, 685, arrayOf<Class<*>>(View::class.java), Void.TYPE)
                    } else {
                        finishSelf()
                    }
                }
            })

            iv_red_packet.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    if (PatchProxy.isSupport(arrayOf<Any?>(v), this, changeQuickRedirect, false, 686, arrayOf<Class<*>>(View::class.java), Void.TYPE)) {
                        PatchProxy.accessDispatch(arrayOf<Any?>(v), this, changeQuickRedirect, false, 686, arrayOf<Class<*>>(View::class.java), Void.TYPE)
                    } else {
                        // Only REGISTER and USER act here. For FIRST_REGISTER the image is hidden,
                        // and for any other status a tap does nothing.
                        when (status) {
                            REGISTER -> {
                                // Records the click event New_gift_click with a type entry before
                                // moving on to phone input.
                                BuryPointUtils.getInstance().createMap()
                                        .put("type", "大")
                                        .burryPoint("New_gift_click")
                                InputPhoneActivity.start(this@RedPacketActivity, "register", true)
                                // Uses finish rather than finishSelf, so the screen closes without
                                // finishAfterTransition.
                                finish()
                            }
                            USER -> {
                                startActivity(Intent(this@RedPacketActivity, PhoneCallActivity::class.java))
                                finish()
                            }
                        }
                    }
                }
            })

            // Opens PhoneCallActivity and closes this screen, whatever the status.
            btn_use_tiyan.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (PatchProxy.isSupport(arrayOf<Any?>(v), this, changeQuickRedirect, false, 687, arrayOf<Class<*>>(View::class.java), Void.TYPE)) {
                        PatchProxy.accessDispatch(arrayOf<Any?>(v), this, changeQuickRedirect, false, 687, arrayOf<Class<*>>(View::class.java), Void.TYPE)
                    } else {
                        val i = Intent(this@RedPacketActivity, PhoneCallActivity::class.java)
                        this@RedPacketActivity.startActivity(i)
                        finish()
                    }
                }
            })

            btn_use_course_code.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (PatchProxy.isSupport(arrayOf<Any?>(v), this, changeQuickRedirect, false, 688, arrayOf<Class<*>>(View::class.java), Void.TYPE)) {
                        PatchProxy.accessDispatch(arrayOf<Any?>(v), this, changeQuickRedirect, false, 688, arrayOf<Class<*>>(View::class.java), Void.TYPE)
                    } else {
                        // CourseActivity receives an empty Bundle under the bundle extra.
                        val i = Intent(this@RedPacketActivity, CourseActivity::class.java)
                        val bundle = Bundle()
                        i.putExtra("bundle", bundle)
                        this@RedPacketActivity.startActivity(i)
                        finish()
                    }
                }
            })
        }
    }

    override fun onDestroy() {
        // Disposing before super.onDestroy stops a pending coupon callback from reaching views of
        // the destroyed activity.
        couponDisposable?.dispose()
        super.onDestroy()
    }

    // Shared by the background and close listeners, so both exits animate the same way.
    private fun finishSelf() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 692, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 692, arrayOf<Class<*>>(), Void.TYPE)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Plays the exit transition for views that have a transitionName, such as pocket, and
            // then finishes the activity.
            finishAfterTransition()
        } else {
            // Below API 21 there is no transition call, so the activity finishes directly.
            super.finish()
        }
    }
}
