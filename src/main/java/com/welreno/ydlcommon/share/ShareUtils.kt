package com.welreno.ydlcommon.share

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * Shares a page (title, url, text, image) through the system's share sheet: to the given
 * platform's app (WeChat for WEIXIN / WEIXIN_CIRCLE, QQ for QQ / QZONE) when it is installed,
 * otherwise to whichever app the user picks.
 */
object ShareUtils {

    private const val WECHAT = "com.tencent.mm"
    private const val QQ = "com.tencent.mobileqq"

    /** Lets the user pick where to share. */
    fun share(activity: Activity, title: String?, url: String?, text: String?, image: String?) {
        start(activity, intent(title, url, text, image), null)
    }

    /** Shares to one platform's app (or lets the user pick when it is not installed). */
    fun shareTo(media: SHARE_MEDIA, activity: Activity, title: String?, url: String?, text: String?, image: String?) {
        val pkg = when (media) {
            SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE -> WECHAT
            SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE -> QQ
            else -> null
        }
        start(activity, intent(title, url, text, image), pkg)
    }

    private fun intent(title: String?, url: String?, text: String?, image: String?): Intent {
        val body = listOfNotNull(title, text, url).filter { it.isNotBlank() }.joinToString("\n")
        return Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, title ?: "")
            putExtra(Intent.EXTRA_TEXT, body)
            if (!image.isNullOrBlank()) putExtra("image_url", image)
        }
    }

    private fun start(activity: Activity, send: Intent, pkg: String?) {
        if (pkg != null) {
            val direct = Intent(send).setPackage(pkg)
            if (direct.resolveActivity(activity.packageManager) != null) {
                activity.startActivity(direct)
                return
            }
        }
        try {
            activity.startActivity(Intent.createChooser(send, "分享到"))
        } catch (e: ActivityNotFoundException) {
            // nothing on this device can share
        }
    }
}
