/*
 * Turns dynamic-module requests into intents for this module's activities by calling each
 * activity's `newIntent` factory. It implements `IDynamicRouter`, so other modules reach these
 * screens through `RouterManager.dynamicRouter` without depending on the activity classes.
 * Arguments pass through unchanged.
 */
package com.welreno.dynamic.router

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.welreno.dynamic.activity.TrendsReplyInfoActivity
import com.welreno.dynamic.members.MembersActivity
import com.welreno.dynamic.publishTrend.PublishTrendActivity
import com.welreno.dynamic.topic.topicDetail.TopicDetailActivity
import com.welreno.dynamic.trendsDetail.TrendsDetailActivity
import com.welreno.router.dynamic.IDynamicRouter

class DynamicRouterImp: IDynamicRouter {
    override fun replyInfoIntent(activity: Activity,replyId: String,aid: String): Intent = TrendsReplyInfoActivity.newIntent(activity,replyId,aid)

    /**
     * The three `trendsDetailIntent` overloads add `isScrollToZan` and then `lastId`, each
     * forwarding to the matching `TrendsDetailActivity.newIntent` overload.
     */
    override fun trendsDetailIntent(activity: Activity, trendId: Int): Intent = TrendsDetailActivity.newIntent(activity, trendId)
    override fun trendsDetailIntent(activity: Activity, trendId: Int, isScrollToZan: Boolean): Intent = TrendsDetailActivity.newIntent(activity, trendId,isScrollToZan)

    override fun trendsDetailIntent(activity: Activity, trendId: Int, isScrollToZan: Boolean, lastId: Int): Intent = TrendsDetailActivity.newIntent(activity, trendId,isScrollToZan,lastId)

    override fun publishTrendIntent(activity: Activity, url: String, cover: String, title: String): Intent = PublishTrendActivity.newIntent(activity, url,cover,title)

    /**
     * This one takes a `Context` rather than an `Activity`, so it can be built from any context.
     */
    override fun topicDetailIntent(context: Context, isSplash: Boolean, topicId: String): Intent = TopicDetailActivity.newIntent(context, isSplash,topicId)
    override fun membersIntent(activity: Activity, userId: String): Intent = MembersActivity.newIntent(activity, userId)

}
