/*
 * Runs SMS verification-code login. On opening, it reads the phone number and code from the
 * intent, requests an SMS code and starts a 60-second resend countdown. When the user types the
 * code and taps submit, it posts the login request and saves the response. It then closes other
 * login and unlock screens, and opens the main screen if no other screen remains. Three
 * Disposables hold the code request, the countdown and the login subscriptions, and onDestroy
 * disposes all of them.
 */
package com.welreno.user.ui

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.welreno.router.im.IMLoginInfo
import com.welreno.router.im.IMRequestCallback
import com.welreno.router.user.UserResponse
import com.welreno.user.LoginUtils
import com.welreno.user.R
import com.welreno.user.http.UserHttp
import com.welreno.user.http.UserHttpImpl
import com.welreno.user.http.request.CodeParam
import com.welreno.user.http.request.LoginParam
import com.welreno.user.route.UserIn
import com.welreno.user.safePrivate.FingerPrintCheckActivity
import com.welreno.user.safePrivate.FingerPrintUtil
import com.welreno.user.safePrivate.HandUnlockCheckActivity
import com.welreno.ydlcommon.ActivityManager
import com.welreno.ydlcommon.UserInfoCache
import com.welreno.ydlcommon.base.BaseActivity
import com.welreno.ydlcommon.http.RxUtils
import com.welreno.ydlcommon.http.ThrowableConsumer
import com.welreno.ydlcommon.remind.ToastHelper
import com.welreno.ydlcommon.router.YdlCommonOut
import com.welreno.ydlcommon.view.RoundCornerButton
import com.welreno.ydlcommon.view.TitleBar
import com.jalvitra.welreno.activity.LoginActivity

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_get_identifying_code.*

/**
 * 验证码登录页
 * @param KEY_NUM String 手机号
 */
class SmsLoginActivity : BaseActivity() {
    private var vCodeSub: Disposable? = null//获取验证码接口的disposable
    private var timerSub: Disposable? = null//计时器的disposable
    private var loginSub: Disposable? = null//登录接口的disposable
    private val userHttp: UserHttp = UserHttpImpl.getInstance()//网络请求类
    /**
     * 判断来源
     */
    private var isFromSplash = false
    // Both are set in initDataAndEvent from the launching intent, so reading them before that
    // throws UninitializedPropertyAccessException.
    private lateinit var phoneNum: String
    private lateinit var code: String

    // Order matters: initView shows phoneNum, so the extras must be read first. The SMS request
    // then fires as soon as the screen opens, without any tap.
    override fun initDataAndEvent() {
        // A missing extra returns null, which fails the assignment to this non-null lateinit
        // String.
        phoneNum = intent.getStringExtra(KEY_NUM)
        code = intent.getStringExtra(KEY_CODE)
        isFromSplash = intent.getBooleanExtra(KEY_SPLASH, false)
        initView()
        requestVCode()
    }

    // Disposing keeps the countdown and pending request callbacks from touching views of a
    // destroyed activity.
    override fun onDestroy() {
        super.onDestroy()
        unsubscribe(timerSub)
        unsubscribe(vCodeSub)
        unsubscribe(loginSub)
    }

    override fun layoutResId(): Int {
        return R.layout.activity_get_identifying_code
    }

    // Reuses the code-entry layout, hiding its password area and relabelling the submit button for
    // login.
    private fun initView() {
        //去除密码登录的部分，并设置titlebar
        findViewById<LinearLayout>(R.id.lin_login_pass).visibility = View.GONE
        findViewById<TextView>(R.id.text_pass_tip).visibility = View.GONE
        findViewById<TitleBar>(R.id.tb_title).setTitle(title.toString())
        findViewById<RoundCornerButton>(R.id.rcb_submit).text = "登录"
        //显示手机号
        findViewById<TextView>(R.id.tv_phone).text = phoneNum
        //重发和登录点击监听
        findViewById<TextView>(R.id.tv_get_code).setOnClickListener {
            // This tap only works once the countdown has completed, because the timer disables
            // this view while it runs.
            requestVCode()
        }
        findViewById<RoundCornerButton>(R.id.rcb_submit).setOnClickListener {
            login()
        }
    }

    /**
     * 网络请求，向用户手机发送验证码
     */
    private fun requestVCode() {
        // The countdown starts before the request, so the resend view stays disabled for 60
        // seconds even when the request fails.
        initTimer()
        vCodeSub = userHttp.code(CodeParam(code, phoneNum, "signin"))
                .compose(RxUtils.resultData<Any>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {}, object : ThrowableConsumer() {
                    override fun accept(msg: String) {
                        ToastHelper.show(msg)
                    }
                })
    }

    private fun initTimer() {
        // Emits ticks 0 to 59, one second apart and the first at once. Each tick t shows 59 - t,
        // so the label counts from 重发(59) down to 重发(0) over 59 seconds. doOnSubscribe disables
        // and greys the view first, and completion re-enables it in green as 重新发送. Errors are
        // ignored.
        timerSub = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .take(60)
                .map { String.format("重发(%d)", 59 - it) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    tv_get_code.isEnabled = false
                    tv_get_code.setTextColor(0xFFADADAD.toInt())
                }.subscribe(Consumer<String> {
            tv_get_code.text = it
        }, Consumer<Throwable> { }, Action {
            tv_get_code.text = "重新发送"
            tv_get_code.isEnabled = true
            tv_get_code.setTextColor(0xFF49D281.toInt())
        })
    }


    private fun login() {
        // Empty input only shows a toast and sends nothing.
        if (TextUtils.isEmpty(et_code.text)) {
            ToastHelper.show("请输入验证码")
        } else {
            val vcode = et_code.text.toString()
            // doOnNext sits before observeOn, so LoginUtils.saveData runs on the thread the
            // request emits on and completes before the main-thread success handler.
            loginSub = userHttp.login(LoginParam(code, phoneNum, null, 2, vcode))
                    .compose(RxUtils.resultData())
                    .doOnNext {
                        LoginUtils.saveData(it)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { showProgressDialog("") }
                    .doAfterTerminate { dismissProgressDialog() }
                    .subscribe({
                        LoginUtils.onLogin(it)
                        finishFinger()
                        // Closes earlier login screens so back navigation cannot return to them.
                        // If this screen is then the only one left, the main screen is started
                        // before finishing.
                        ActivityManager.finishActivity(LoginActivity::class.java)
                        ActivityManager.finishActivity(ChooseLoginWayActivity::class.java)
                        if (ActivityManager.getActivitySize() <= 1) {//只剩当前界面时，打开主界面
                            startActivity(UserIn.mainIntent(this))
                        }
                        finish()
                    }, object : ThrowableConsumer() {
                        override fun accept(msg: String) {
                            dismissProgressDialog()
                            YdlCommonOut.showToast(msg)
                        }
                    })
        }
    }
    private fun finishFinger() {
        // Closes any fingerprint or pattern unlock check screen and records the current time as
        // the last unlock time.
        ActivityManager.getInstance().finishActivity(FingerPrintCheckActivity::class.java)
        ActivityManager.getInstance().finishActivity(HandUnlockCheckActivity::class.java)
        FingerPrintUtil.instance().setCurrentUnLockTime(System.currentTimeMillis())
    }

    private fun loginIM(info: UserResponse) {
        val yAccount = IMLoginInfo(info.uid.toString(), info.hxpwd!!)
        val callback: IMRequestCallback<IMLoginInfo> = object : IMRequestCallback<IMLoginInfo> {
            override fun onSuccess(loginInfo: IMLoginInfo?) {
                setHXInfo(info.userInfo)
            }

            override fun onFailed(i: Int) {
                ToastHelper.show("未知错误01")
            }

            override fun onException(throwable: Throwable?) {
                ToastHelper.show("未知错误02")
            }
        }
    }

    // Does nothing for a null userInfo. An exception from setting the IM account or caching the
    // user is printed, not rethrown, so the cache save is skipped if imSetAccount throws.
    fun setHXInfo(userInfo: UserResponse.UserInfo?) {
        if (userInfo != null) {
            try {
                UserIn.imSetAccount(userInfo.uid.toString())
                UserInfoCache.getInstance().saveYDLUser(userInfo.uid.toString(), userInfo.nick_name, userInfo.head)
            } catch (e : Exception){
                e.printStackTrace()
            }
        }
    }

    private fun unsubscribe(s: Disposable?) {
        // Accepts null and skips subscriptions that are already disposed.
        if (s != null && !s.isDisposed) s.dispose()
    }

    /**
     * 做跳转用的静态类
     */
    companion object {
        @JvmStatic
        fun start(context: Context, code: String, phoneNum: String, isFromSplash: Boolean) {
            val intent = Intent(context, SmsLoginActivity::class.java)
            intent.putExtra(KEY_NUM, phoneNum)
            intent.putExtra(KEY_CODE, code)
            intent.putExtra(KEY_SPLASH, isFromSplash)
            context.startActivity(intent)
        }

        private var KEY_NUM = "phone_num"//!!调用前保证非空
        private var KEY_CODE = "code"//!!调用前保证非空
        private var KEY_SPLASH = "from_splash"//true为splash页面跳转
    }
}
