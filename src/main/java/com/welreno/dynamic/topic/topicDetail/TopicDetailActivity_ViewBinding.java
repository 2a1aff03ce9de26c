/*
 * Binds the topic-detail screen's views into the activity's fields and connects seven clickable
 * views to the activity's doClick handler, then undoes both in unbind. The constructor looks up
 * each view by resource id under the given root and casts it to the field's type. For each
 * clickable view it also keeps the view in a private field, so unbind can later remove that view's
 * listener. unbind is meant to be called once after construction: it clears the activity fields,
 * then detaches and drops the listeners, and a second call throws.
 */
package com.welreno.dynamic.topic.topicDetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welreno.dynamic.R;

/**
 * Holds the bound activity and the seven views that got listeners; target being null marks the
 * bindings as already cleared.
 */
public class TopicDetailActivity_ViewBinding implements Unbinder {
  private TopicDetailActivity target;

  /**
   * Each of these keeps the raw view that received a listener, so unbind can still reach it after
   * the activity's own fields have been nulled.
   */
  private View topicDetailFocusTvView;
  private View topicDetailUsersRelView;
  private View itemTopicDetailNewRelView;
  private View itemTopicDetailHotRelView;
  private View topicDetailTitleBackIvView;
  private View topicDetailTitleTopRightTvView;
  private View publishTrendBtnView;

  @UiThread
  public TopicDetailActivity_ViewBinding(TopicDetailActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicDetailActivity_ViewBinding(final TopicDetailActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable lookup before its view is cast, stored and given
    // a listener.
    View view;
    target.mTopicDetailTopBgIv = Utils.findRequiredViewAsType(source, R.id.topic_detail_top_bg_iv, "field 'mTopicDetailTopBgIv'", ImageView.class);
    target.mTopicDetailTitleTv = Utils.findRequiredViewAsType(source, R.id.topic_detail_title_tv, "field 'mTopicDetailTitleTv'", TextView.class);
    target.mTopicDetailSurveyTv = Utils.findRequiredViewAsType(source, R.id.topic_detail_survey_tv, "field 'mTopicDetailSurveyTv'", TextView.class);
    target.mTopicDetailVisitNumTv = Utils.findRequiredViewAsType(source, R.id.topic_detail_visit_num_tv, "field 'mTopicDetailVisitNumTv'", TextView.class);
    target.mTopicDetailVisitZjTv = Utils.findRequiredViewAsType(source, R.id.topic_detail_visit_zj_tv, "field 'mTopicDetailVisitZjTv'", TextView.class);
    target.mTopicDetailTrendNumTv = Utils.findRequiredViewAsType(source, R.id.topic_detail_trend_num_tv, "field 'mTopicDetailTrendNumTv'", TextView.class);
    // A clickable view is first fetched as a plain View so the same instance can be cast into the
    // activity field, kept for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.topic_detail_focus_tv, "field 'mTopicDetailFocusTv' and method 'doClick'");
    target.mTopicDetailFocusTv = Utils.castView(view, R.id.topic_detail_focus_tv, "field 'mTopicDetailFocusTv'", TextView.class);
    topicDetailFocusTvView = view;
    // The debounced listener drops rapid repeat clicks and forwards the rest to the activity's
    // single doClick(View), which must tell the views apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    target.mTopicDetailUsersNumTv = Utils.findRequiredViewAsType(source, R.id.topic_detail_users_num_tv, "field 'mTopicDetailUsersNumTv'", TextView.class);
    target.mTopicDetailUsersRcv = Utils.findRequiredViewAsType(source, R.id.topic_detail_users_rcv, "field 'mTopicDetailUsersRcv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.topic_detail_users_rel, "field 'mTopicDetailUsersRel' and method 'doClick'");
    target.mTopicDetailUsersRel = Utils.castView(view, R.id.topic_detail_users_rel, "field 'mTopicDetailUsersRel'", RelativeLayout.class);
    topicDetailUsersRelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    target.mTopicDetailTopRel = Utils.findRequiredViewAsType(source, R.id.topic_detail_top_rel, "field 'mTopicDetailTopRel'", RelativeLayout.class);
    target.mItemTopicDetailNewTv = Utils.findRequiredViewAsType(source, R.id.item_topic_detail_new_tv, "field 'mItemTopicDetailNewTv'", TextView.class);
    // No type is given here, so the field is a plain View and no cast can fail.
    target.mItemTopicDetailNewHintTv = Utils.findRequiredView(source, R.id.item_topic_detail_new_hint_tv, "field 'mItemTopicDetailNewHintTv'");
    view = Utils.findRequiredView(source, R.id.item_topic_detail_new_rel, "field 'mItemTopicDetailNewRel' and method 'doClick'");
    target.mItemTopicDetailNewRel = Utils.castView(view, R.id.item_topic_detail_new_rel, "field 'mItemTopicDetailNewRel'", RelativeLayout.class);
    itemTopicDetailNewRelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    target.mItemTopicDetailHotTv = Utils.findRequiredViewAsType(source, R.id.item_topic_detail_hot_tv, "field 'mItemTopicDetailHotTv'", TextView.class);
    // Same untyped lookup as the new-tab hint: any view class under this id is accepted.
    target.mItemTopicDetailHotHintTv = Utils.findRequiredView(source, R.id.item_topic_detail_hot_hint_tv, "field 'mItemTopicDetailHotHintTv'");
    view = Utils.findRequiredView(source, R.id.item_topic_detail_hot_rel, "field 'mItemTopicDetailHotRel' and method 'doClick'");
    target.mItemTopicDetailHotRel = Utils.castView(view, R.id.item_topic_detail_hot_rel, "field 'mItemTopicDetailHotRel'", RelativeLayout.class);
    itemTopicDetailHotRelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    target.mTopicDetailTypeLin = Utils.findRequiredViewAsType(source, R.id.topic_detail_type_lin, "field 'mTopicDetailTypeLin'", LinearLayout.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBar'", AppBarLayout.class);
    target.mTopicDetailVp = Utils.findRequiredViewAsType(source, R.id.topic_detail_vp, "field 'mTopicDetailVp'", ViewPager.class);
    target.mSwl = Utils.findRequiredViewAsType(source, R.id.swl, "field 'mSwl'", SwipeRefreshLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mMineNextIv = Utils.findRequiredViewAsType(source, R.id.mine_next_iv, "field 'mMineNextIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.topic_detail_title_back_iv, "field 'mTopicDetailTitleBackIv' and method 'doClick'");
    target.mTopicDetailTitleBackIv = Utils.castView(view, R.id.topic_detail_title_back_iv, "field 'mTopicDetailTitleBackIv'", ImageView.class);
    topicDetailTitleBackIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_detail_title_top_right_tv, "field 'mTopicDetailTitleTopRightTv' and method 'doClick'");
    target.mTopicDetailTitleTopRightTv = Utils.castView(view, R.id.topic_detail_title_top_right_tv, "field 'mTopicDetailTitleTopRightTv'", ImageView.class);
    topicDetailTitleTopRightTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.publish_trend_btn, "field 'mPublishTrendBtn' and method 'doClick'");
    target.mPublishTrendBtn = Utils.castView(view, R.id.publish_trend_btn, "field 'mPublishTrendBtn'", FloatingActionButton.class);
    publishTrendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    // These lookups do not depend on the earlier ones, so their position after the listener setup
    // does not matter.
    target.topTrendsRcv = Utils.findRequiredViewAsType(source, R.id.top_trends_rcv, "field 'topTrendsRcv'", RecyclerView.class);
    target.divideLine = Utils.findRequiredView(source, R.id.divide_line, "field 'divideLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled before any other work, so a second
    // call fails the check instead of clearing things twice.
    TopicDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from keeping references to views after the bindings
    // end.
    target.mTopicDetailTopBgIv = null;
    target.mTopicDetailTitleTv = null;
    target.mTopicDetailSurveyTv = null;
    target.mTopicDetailVisitNumTv = null;
    target.mTopicDetailVisitZjTv = null;
    target.mTopicDetailTrendNumTv = null;
    target.mTopicDetailFocusTv = null;
    target.mTopicDetailUsersNumTv = null;
    target.mTopicDetailUsersRcv = null;
    target.mTopicDetailUsersRel = null;
    target.mTopicDetailTopRel = null;
    target.mItemTopicDetailNewTv = null;
    target.mItemTopicDetailNewHintTv = null;
    target.mItemTopicDetailNewRel = null;
    target.mItemTopicDetailHotTv = null;
    target.mItemTopicDetailHotHintTv = null;
    target.mItemTopicDetailHotRel = null;
    target.mTopicDetailTypeLin = null;
    target.mAppBar = null;
    target.mTopicDetailVp = null;
    target.mSwl = null;
    target.mToolbar = null;
    target.collapsingToolbarLayout = null;
    target.mMineNextIv = null;
    target.mTopicDetailTitleBackIv = null;
    target.mTopicDetailTitleTopRightTv = null;
    target.mPublishTrendBtn = null;
    target.topTrendsRcv = null;
    target.divideLine = null;

    // Each anonymous listener captures target, so removing it cuts the view's link back to the
    // activity; the stored views are used because the activity fields were already nulled above.
    topicDetailFocusTvView.setOnClickListener(null);
    topicDetailFocusTvView = null;
    topicDetailUsersRelView.setOnClickListener(null);
    topicDetailUsersRelView = null;
    itemTopicDetailNewRelView.setOnClickListener(null);
    itemTopicDetailNewRelView = null;
    itemTopicDetailHotRelView.setOnClickListener(null);
    itemTopicDetailHotRelView = null;
    topicDetailTitleBackIvView.setOnClickListener(null);
    topicDetailTitleBackIvView = null;
    topicDetailTitleTopRightTvView.setOnClickListener(null);
    topicDetailTitleTopRightTvView = null;
    publishTrendBtnView.setOnClickListener(null);
    publishTrendBtnView = null;
  }
}
