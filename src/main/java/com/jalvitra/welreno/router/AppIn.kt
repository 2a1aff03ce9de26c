/*
 * Gives the app one object for reaching user state, sound and vibration settings, global info and
 * screen intents, which live in separately registered modules. User reads and writes go to
 * RouterManager.userRouter, and the phone-call, FM, topic and course intents each come from their
 * own router. Voice, shake and global info go straight to YdlCommonOut with no registration check.
 * Each call reads the router property afresh, so a router registered later is used from then on,
 * and nothing is cached here.
 */
package com.jalvitra.welreno.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.welreno.router.RouterManager
import com.welreno.router.user.UserResponse
import com.welreno.ydlcommon.GlobalInfo
import com.welreno.ydlcommon.router.YdlCommonOut

/**
 * Thin pass-through to the RouterManager routers and YdlCommonOut. When a router is not
 * registered, boolean getters return false, intent getters return null and setters do nothing.
 */
object AppIn {
    /**
     * A null argument is forwarded unchanged to the router.
     */
    fun setUserInfo(userInfo: UserResponse?){
        RouterManager.userRouter?.setUserResponse(userInfo)
    }

    fun getUserInfo() :UserResponse.UserInfo?{
        return RouterManager.userRouter?.getUserInfo()
    }

    fun getUserResponse() :UserResponse? {
        return RouterManager.userRouter?.getUserResponse()
    }

    fun isSafePrivacyClicked() :Boolean {
       // A missing user router reads as not clicked.
       return RouterManager.userRouter?.isSafePrivacyClicked()?:false
    }

    fun putSafePrivacyClicked(clicked:Boolean) {
        RouterManager.userRouter?.putSafePrivacyClicked(clicked)
    }

    /**
     * A missing router reads false here, the same as a logged-out user, so callers cannot tell the
     * two apart.
     */
    fun isLogin() :Boolean{
        return RouterManager.userRouter?.isLogin()?:false
    }

    fun isFirstLogin() :Boolean {
        return RouterManager.userRouter?.isFirstLogin() ?:false
    }

    fun setFirstLogin(first:Boolean) {
        RouterManager.userRouter?.setFirstLogin(first)
    }

    fun isBindPhone():Boolean{
        return RouterManager.userRouter?.isBindPhone()?:false
    }

    fun putUnlockCheckSuccessTime(time :Long) {
        RouterManager.userRouter?.putUnlockCheckSuccessTime(time)
    }

    fun isVoice() :Boolean {
        return YdlCommonOut.isVoice()
    }

    fun isShake() :Boolean {
       return YdlCommonOut.isShake()
    }

    fun putVoice(voice :Boolean) {
        YdlCommonOut.putVoice(voice)
    }

    fun putShake(shake :Boolean) {
        YdlCommonOut.putShake(shake)
    }

    /**
     * Null when no user router is registered, so callers must check before starting it.
     */
    fun privacyIntent(activity: Activity): Intent? {
        return RouterManager.userRouter?.privacyIntent(activity)
    }

    /**
     * A null here comes from YdlCommonOut itself, not from a missing router.
     */
    fun getGlobalInfo() :GlobalInfo? {
        return YdlCommonOut.getGlobalInfo()
    }

    fun setGlobalInfo(globalInfo: GlobalInfo) {
        YdlCommonOut.setGlobalInfo(globalInfo)
    }

    fun isFirstStart() :Boolean {
        return RouterManager.userRouter?.isFirstStart()?:false
    }

    fun phoneCallIntent(activity: Activity) :Intent? {
       return RouterManager.phoneCallRouter?.phoneCallIntent(activity)
    }

    /**
     * The id comes before isSplash here, while topicDetailIntent takes isSplash before its
     * topicId.
     */
    fun fmDetailIntent(activity: Activity,id :Int,isSplash : Boolean) :Intent? {
       return RouterManager.fmRouter?.fmDetailIntent(activity,id,isSplash)
    }

    fun topicDetailIntent(context: Context,isSplash : Boolean,topicId:String) :Intent? {
        return RouterManager.dynamicRouter?.topicDetailIntent(context,isSplash,topicId)
    }

    fun courseIntent(context:Context,isSplash : Boolean) :Intent? {
        return RouterManager.courseRouter?.courseIntent(context,isSplash)
    }

    /**
     * With no user router registered nothing is cleared, and the user getters already read false
     * or null.
     */
    fun clearUserInfo() {
         RouterManager.userRouter?.clearUserInfo()
    }


}
