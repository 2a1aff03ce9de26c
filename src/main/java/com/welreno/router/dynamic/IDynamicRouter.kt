/*
 * The dynamic module's router. Every call returns an Intent for the caller to start: reply info,
 * trend detail, trend publishing, topic detail or members. The trendsDetailIntent overloads add
 * optional arguments, and each takes the trend by its Int id.
 */
package com.welreno.router.dynamic

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.welreno.router.iRouter.BaseRouter

interface IDynamicRouter : BaseRouter {
    fun replyInfoIntent(activity: Activity, replyId: String, aid: String): Intent
    fun trendsDetailIntent(activity: Activity, trendId: Int): Intent
    fun trendsDetailIntent(activity: Activity, trendId: Int, isScrollToZan: Boolean): Intent
    fun trendsDetailIntent(activity: Activity, trendId: Int, isScrollToZan: Boolean, lastId: Int): Intent
    fun publishTrendIntent(activity: Activity, url: String, cover: String, title: String): Intent
    fun topicDetailIntent(context: Context, isSplash: Boolean, topicId: String): Intent
    fun membersIntent(activity: Activity, userId: String): Intent
}
