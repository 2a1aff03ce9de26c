/*
 * Binds the views of a TopicDetailActivity layout to the activity's fields and sends clicks on
 * seven of them to the activity's single doClick method; unbind later undoes all of it. The
 * constructor finds each view by resource id under a root view and casts it to the field's
 * declared type. For each clickable view it also keeps a private plain reference, so unbind can
 * detach that view's listener after the activity's typed fields are cleared. Each click listener
 * and unbind first ask PatchProxy whether a redirect applies through changeQuickRedirect, and run
 * their own body only when it does not. unbind is meant to run once after construction; a second
 * call throws.
 */
package com.jalvitra.welreno.trends.topic.topicDetail;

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

import com.jalvitra.welreno.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TopicDetailActivity_ViewBinding implements Unbinder {
  /**
   * Passed to the PatchProxy check in unbind. Each anonymous click listener declares its own
   * static field of the same name, so a redirect set here does not reach the listeners.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Set by the constructor and cleared by unbind, which treats a null here as the sign that the
   * bindings were already released.
   */
  private TopicDetailActivity target;

  /**
   * This field and the six View fields below hold the clickable views untyped; unbind needs them
   * to remove listeners, because it has already nulled the matching fields on the activity.
   */
  private View focusTvView;

  private View usersRelView;

  private View itemNewRelView;

  private View itemHotRelView;

  private View titleBackIvView;

  private View titleTopRightTvView;

  private View publishTrendBtnView;


  /**
   * Uses the window's decor view as the search root, so every id in the activity's content is
   * reachable. The layout must already be set, or the first required lookup fails.
   */
  @UiThread
  public TopicDetailActivity_ViewBinding(TopicDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicDetailActivity_ViewBinding(final TopicDetailActivity target, View source) {
    this.target = target;

    target.mTopicDetailTopBgIv = Utils.findRequiredViewAsType(source, R.id.topic_detail_top_bg_iv, "field 'mTopicDetailTopBgIv'", ImageView.class);
    target.mTopicDetailTitleTv = Utils.findRequiredViewAsType(source, R.id.topic_detail_title_tv, "field 'mTopicDetailTitleTv'", TextView.class);
    target.mTopicDetailSurveyTv = Utils.findRequiredViewAsType(source, R.id.topic_detail_survey_tv, "field 'mTopicDetailSurveyTv'", TextView.class);
    target.mTopicDetailVisitNumTv = Utils.findRequiredViewAsType(source, R.id.topic_detail_visit_num_tv, "field 'mTopicDetailVisitNumTv'", TextView.class);
    target.mTopicDetailVisitZjTv = Utils.findRequiredViewAsType(source, R.id.topic_detail_visit_zj_tv, "field 'mTopicDetailVisitZjTv'", TextView.class);
    target.mTopicDetailTrendNumTv = Utils.findRequiredViewAsType(source, R.id.topic_detail_trend_num_tv, "field 'mTopicDetailTrendNumTv'", TextView.class);
    // The raw view is looked up first and cast separately, because the same object is needed three
    // ways: as the typed activity field, as the stored reference for unbind, and as the listener
    // owner.
    View view = Utils.findRequiredView(source, R.id.topic_detail_focus_tv, "field 'mTopicDetailFocusTv' and method 'doClick'");
    target.mTopicDetailFocusTv = Utils.castView(view, R.id.topic_detail_focus_tv, "field 'mTopicDetailFocusTv'", TextView.class);
    focusTvView = view;
    // ButterKnife's debouncing listener ignores rapid repeated clicks, so a double tap reaches
    // doClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      // This field belongs to this anonymous listener only and is what its PatchProxy check reads.
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(final View view) {
        // The integer constant differs for each of the seven handlers. When isSupport returns
        // true, accessDispatch runs instead and target.doClick is skipped.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 3265, new Class[]{View.class}, void.class)) {
          PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 3265, new Class[]{View.class}, void.class);
        } else {
          // Every clickable view forwards here with itself as the argument, so one activity method
          // serves all seven click sources.
          target.doClick(view);
        }
      }
    });
    target.mTopicDetailUsersNumTv = Utils.findRequiredViewAsType(source, R.id.topic_detail_users_num_tv, "field 'mTopicDetailUsersNumTv'", TextView.class);
    target.mTopicDetailUsersRcv = Utils.findRequiredViewAsType(source, R.id.topic_detail_users_rcv, "field 'mTopicDetailUsersRcv'", RecyclerView.class);
    // The local variable is reused for each clickable view. Its earlier value is already saved in
    // focusTvView, so overwriting it loses nothing.
    view = Utils.findRequiredView(source, R.id.topic_detail_users_rel, "field 'mTopicDetailUsersRel' and method 'doClick'");
    target.mTopicDetailUsersRel = Utils.castView(view, R.id.topic_detail_users_rel, "field 'mTopicDetailUsersRel'", RelativeLayout.class);
    usersRelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(final View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 3266, new Class[]{View.class}, void.class)) {
          PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 3266, new Class[]{View.class}, void.class);
        } else {
          target.doClick(view);
        }
      }
    });
    // Views with no click handler are found and cast in one step, because no untyped reference is
    // needed for unbind.
    target.mTopicDetailTopRel = Utils.findRequiredViewAsType(source, R.id.topic_detail_top_rel, "field 'mTopicDetailTopRel'", RelativeLayout.class);
    target.mItemTopicDetailNewTv = Utils.findRequiredViewAsType(source, R.id.item_topic_detail_new_tv, "field 'mItemTopicDetailNewTv'", TextView.class);
    target.mItemTopicDetailNewHintTv = Utils.findRequiredViewAsType(source, R.id.item_topic_detail_new_hint_tv, "field 'mItemTopicDetailNewHintTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_topic_detail_new_rel, "field 'mItemTopicDetailNewRel' and method 'doClick'");
    target.mItemTopicDetailNewRel = Utils.castView(view, R.id.item_topic_detail_new_rel, "field 'mItemTopicDetailNewRel'", RelativeLayout.class);
    itemNewRelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(final View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 3267, new Class[]{View.class}, void.class)) {
          PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 3267, new Class[]{View.class}, void.class);
        } else {
          target.doClick(view);
        }
      }
    });
    target.mItemTopicDetailHotTv = Utils.findRequiredViewAsType(source, R.id.item_topic_detail_hot_tv, "field 'mItemTopicDetailHotTv'", TextView.class);
    target.mItemTopicDetailHotHintTv = Utils.findRequiredViewAsType(source, R.id.item_topic_detail_hot_hint_tv, "field 'mItemTopicDetailHotHintTv'", TextView.class);
    // Same pattern as the "new" row above. The "hot" row gets its own stored view and a distinct
    // PatchProxy constant.
    view = Utils.findRequiredView(source, R.id.item_topic_detail_hot_rel, "field 'mItemTopicDetailHotRel' and method 'doClick'");
    target.mItemTopicDetailHotRel = Utils.castView(view, R.id.item_topic_detail_hot_rel, "field 'mItemTopicDetailHotRel'", RelativeLayout.class);
    itemHotRelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(final View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 3268, new Class[]{View.class}, void.class)) {
          PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 3268, new Class[]{View.class}, void.class);
        } else {
          target.doClick(view);
        }
      }
    });
    target.mTopicDetailTypeLin = Utils.findRequiredViewAsType(source, R.id.topic_detail_type_lin, "field 'mTopicDetailTypeLin'", LinearLayout.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBar'", AppBarLayout.class);
    // mTopicDetailVp and the refresh, toolbar and app-bar views are only assigned here. Any paging
    // or refresh behaviour is wired by the activity itself.
    target.mTopicDetailVp = Utils.findRequiredViewAsType(source, R.id.topic_detail_vp, "field 'mTopicDetailVp'", ViewPager.class);
    target.mSwl = Utils.findRequiredViewAsType(source, R.id.swl, "field 'mSwl'", SwipeRefreshLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mMineNextIv = Utils.findRequiredViewAsType(source, R.id.mine_next_iv, "field 'mMineNextIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.topic_detail_title_back_iv, "field 'mTopicDetailTitleBackIv' and method 'doClick'");
    target.mTopicDetailTitleBackIv = Utils.castView(view, R.id.topic_detail_title_back_iv, "field 'mTopicDetailTitleBackIv'", ImageView.class);
    titleBackIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(final View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 3269, new Class[]{View.class}, void.class)) {
          PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 3269, new Class[]{View.class}, void.class);
        } else {
          target.doClick(view);
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_detail_title_top_right_tv, "field 'mTopicDetailTitleTopRightTv' and method 'doClick'");
    // The cast target is ImageView despite the field's name, so the element with this id in the
    // layout must be an ImageView or a subclass, or the cast fails.
    target.mTopicDetailTitleTopRightTv = Utils.castView(view, R.id.topic_detail_title_top_right_tv, "field 'mTopicDetailTitleTopRightTv'", ImageView.class);
    titleTopRightTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(final View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 3270, new Class[]{View.class}, void.class)) {
          PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 3270, new Class[]{View.class}, void.class);
        } else {
          target.doClick(view);
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.publish_trend_btn, "field 'mPublishTrendBtn' and method 'doClick'");
    // The publish button is cast to the support FloatingActionButton type, so the layout must use
    // that class or a subclass.
    target.mPublishTrendBtn = Utils.castView(view, R.id.publish_trend_btn, "field 'mPublishTrendBtn'", FloatingActionButton.class);
    publishTrendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(final View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 3271, new Class[]{View.class}, void.class)) {
          PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 3271, new Class[]{View.class}, void.class);
        } else {
          target.doClick(view);
        }
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // If a redirect applies, the early return skips all clearing below, and target and the stored
    // views stay set.
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3272, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3272, new Class[0], void.class);
      return;
    }
    final TopicDetailActivity target = this.target;
    // A second call finds target already null and throws instead of dereferencing the nulled
    // stored views below.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields are touched, so a later call sees the null and throws even if this
    // run stops partway.
    this.target = null;

    // Nulling every bound field leaves the activity holding no references into the view tree. Code
    // that reads these fields after unbind gets null.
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

    // The listeners capture target, so detaching them stops the views from keeping the activity
    // reachable through their click handlers. The stored references are then dropped too.
    focusTvView.setOnClickListener(null);
    focusTvView = null;
    usersRelView.setOnClickListener(null);
    usersRelView = null;
    itemNewRelView.setOnClickListener(null);
    itemNewRelView = null;
    itemHotRelView.setOnClickListener(null);
    itemHotRelView = null;
    titleBackIvView.setOnClickListener(null);
    titleBackIvView = null;
    titleTopRightTvView.setOnClickListener(null);
    titleTopRightTvView = null;
    publishTrendBtnView.setOnClickListener(null);
    publishTrendBtnView = null;
  }
}
