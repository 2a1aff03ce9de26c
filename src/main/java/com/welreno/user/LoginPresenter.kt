/*
 * Runs a login request through the model, stores the result through LoginHelper, and reports
 * progress and outcome to the view.
 */
package com.welreno.user

import com.welreno.router.user.UserResponse
import com.welreno.user.http.request.LoginParam
import com.welreno.user.route.UserIn
import com.welreno.ydlcommon.http.RxUtils
import com.welreno.ydlcommon.http.ThrowableConsumer
import com.welreno.ydlcommon.mvp.RxPresenter

import io.reactivex.android.schedulers.AndroidSchedulers

class LoginPresenter(view: LoginContract.View) : RxPresenter<LoginContract.View,LoginContract.Model>(view),LoginContract.Presenter{

    override fun createModel(): LoginContract.Model  =  LoginModel()

    override fun login(param: LoginParam) {
        model.login(param)
                .compose(RxUtils.resultData())
                .doOnNext {
                    // This runs before observeOn, so LoginHelper.login executes on the emitting
                    // thread, not the main thread.
                    LoginHelper.login(it)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    view.startLogin()
                }.doAfterTerminate {
                    view.onLoginStop()
                }.subscribe({
                    view.loginSuccess(it)
                },object : ThrowableConsumer() {
                    override fun accept(msg: String) {
                        view.loginFail(msg)
                    }
                }).apply {
                    // Hands the subscription to the presenter so it can be disposed with it.
                    addDisposable(this)
                }
    }

    private fun setHXInfo(userInfo: UserResponse?) {
        try {
            if(null != userInfo){
                UserIn.imSetAccount(userInfo.uid.toString())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
