/*
 * Connects the dynamic module to features outside it. User state, login and phone-input intents,
 * the main intent and the image selector go through routers that `RouterManager` looks up by
 * module. The image picker is handed to `YdlCommonOut`. Most other entry points show the download
 * dialog from `DownLoadUtils`, and those that return an `Intent` point it back at the calling
 * activity's own class with `FLAG_ACTIVITY_CLEAR_TOP`. Calls that go through a nullable router
 * return null or false when no router is registered for that module.
 */
package com.welreno.dynamic.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v4.app.DialogFragment
import android.support.v7.app.AppCompatActivity

import com.welreno.dynamic.model.ExpertBuild
import com.welreno.router.RouterManager
import com.welreno.router.user.UserResponse
import com.welreno.ydlcommon.imagepicker.PickerCallback
import com.welreno.ydlcommon.router.YdlCommonOut
import com.welreno.ydlcommon.utils.DownLoadUtils

object DynamicIn {
    /**
     * Looked up again on every read, so it reflects the user router's current answer. It is null
     * when no `USER` router is registered or when that router returns null.
     */
    val userInfo: UserResponse.UserInfo?
        get() = RouterManager.userRouter?.getUserInfo()

    /**
     * Falls back to false when no `USER` router is registered, so callers always get a Boolean.
     */
    val isLogin
        get() = RouterManager.userRouter?.isLogin() ?: false

    /**
     * Returns null when no `USER` router is registered; callers must check before starting the
     * intent.
     */
    fun loginWayIntent(activity: Activity) =
            RouterManager.userRouter?.loginWayIntent(activity)

    /**
     * Unlike its siblings it shows no download dialog. It returns a non-null intent for the
     * caller's runtime class with `FLAG_ACTIVITY_CLEAR_TOP`, even though the declared type is
     * nullable.
     */
    fun personalInfoIntent(activity: Activity):Intent?{
        return Intent(activity, activity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
    }
    fun inputPhoneIntent(activity: Activity, smsAction: String) =
            RouterManager.userRouter?.inputPhoneIntent(activity, smsAction)

    /**
     * Null when no `APP` router has been registered.
     */
    fun mainIntent(activity: Activity) = RouterManager.appRouter?.mainIntent(activity)

    /**
     * The download dialog appears as a side effect of building the intent, before the caller
     * decides whether to start it. The returned intent targets the caller's own class.
     */
    fun testResultIntent(activity: Activity, testResultId: Int):Intent?{
        DownLoadUtils.showDownloadDialog(activity)
        return Intent(activity, activity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
    }

    fun testAnswerIntent(activity: Activity):Intent?{
        DownLoadUtils.showDownloadDialog(activity)
        return Intent(activity, activity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
    }

    fun testDetailIntent(activity: Activity, testId: Int):Intent?{
        DownLoadUtils.showDownloadDialog(activity)
        return Intent(activity, activity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
    }

    fun expertSearchIntent(activity: Activity, category:Int, showType: Int, isInitShowHot: Boolean):Intent?{
        DownLoadUtils.showDownloadDialog(activity)
        return Intent(activity, activity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
    }

    fun phoneCallIntent(activity: Activity):Intent?{
        DownLoadUtils.showDownloadDialog(activity)
        return Intent(activity, activity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
    }

    /**
     * Returns null for every input, so callers must handle the case where no dialog is available.
     */
    fun phoneCallFragment(head: String, callId: String): DialogFragment? {
        return null
    }

    /**
     * Shows the download dialog on the given `Context`; nothing else happens here.
     */
    fun startP2PSession(context: Context, expert: ExpertBuild){
        DownLoadUtils.showDownloadDialog(context)
    }
    fun fmDetailIntent(activity: Activity, fmId: Int):Intent?{
        DownLoadUtils.showDownloadDialog(activity)
        return Intent(activity, activity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
    }

    fun courseIntent(activity: Activity):Intent?{
        DownLoadUtils.showDownloadDialog(activity)
        return Intent(activity, activity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
    }

    fun rechargeIntent(activity: Activity):Intent?{
        DownLoadUtils.showDownloadDialog(activity)
        return Intent(activity, activity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
    }

    /**
     * Only the download dialog is shown; no chat screen is opened.
     */
    fun startChat(activity: AppCompatActivity, toUid: String){
        DownLoadUtils.showDownloadDialog(activity)
    }

    /**
     * Uses the non-null `imRouter`, so an `IM` router must already be registered or the lookup
     * cast fails.
     */
    fun showSelector(activity: Activity, requestCode:Int){
        RouterManager.imRouter.showSelector(activity, requestCode)
    }

    /**
     * The result comes back through `callback`; `openCamera` is passed through unchanged to the
     * common picker.
     */
    fun startPicker(activity: AppCompatActivity, openCamera: Boolean, callback: PickerCallback){
        YdlCommonOut.startPicker(activity,openCamera,callback)
    }

    /**
     * Fixed values: the id is always 0 and both playing checks always report false.
     */
    fun getFmId() = 0
    fun isFmPlaying() = false
    fun isCoursePlaying() = false

    /**
     * Opens no page and only shows the download dialog on `activity`.
     */
    fun startCoursePlayPage(activity: Activity) {
        DownLoadUtils.showDownloadDialog(activity)
    }
}
