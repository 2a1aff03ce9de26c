/*
 * Looks up views by resource id inside a source view, assigns them to fields of a
 * TrendsInfoActivity target, and wires the clickable ones to that target's single onclick method.
 * The constructor does every lookup in one pass and keeps each clickable view in a private field,
 * because its listener has to be detached later. unbind reverses the work: it nulls every view
 * field on the target, removes each stored click listener, then drops the target reference. The
 * constructor must finish before the activity reads any bound field, and unbind can run only once,
 * after which those fields are null again.
 */
package com.jalvitra.welreno.Trends.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvitra.welreno.R;
import com.welreno.ydlcommon.view.widgets.MyScrollview;
import com.welreno.ydlcommon.view.widgets.RecyclerViewForScrollView;
import com.welreno.ydlcommon.view.CircleImageView;
import com.welreno.ydlcommon.view.FixRequestDisallowTouchEventPtrFrameLayout;
import com.welreno.dynamic.common.emoji.EmoticonPickerView;

/**
 * T is bounded by TrendsInfoActivity so the same binding can write the fields of a subclass. One
 * instance covers exactly one bind and unbind cycle.
 */
public class TrendsInfoActivity_ViewBinding<T extends TrendsInfoActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind. A null value is how unbind recognises
   * a second call.
   */
  protected T target;
  /**
   * Each of these eleven fields holds one view that received a click listener. They are kept only
   * so unbind can remove those listeners, and nothing else reads them.
   */
  private View view2131755155;
  private View view2131755222;
  private View view2131755218;
  private View view2131755186;
  private View view2131755214;
  private View view2131755219;
  private View view2131755225;
  private View view2131755228;
  private View view2131755215;
  private View view2131755229;
 private View view2131755489;

  /**
   * Must run on the main thread, since it calls setOnClickListener on views. source is the root
   * searched for every id. Each required lookup throws IllegalStateException, quoting the
   * description, when the id is absent. The cast fails the same way when the view has another
   * class, so a layout mismatch surfaces here and not as a later NullPointerException.
   */
  @UiThread
  public TrendsInfoActivity_ViewBinding(final T target, View source) {
    // Stored before any lookup, so unbind can reach the target. If a lookup throws, the fields
    // assigned before it stay set on the target.
    this.target = target;

    // For clickable views the plain lookup and a separate castView are used, so the uncast View
    // can be kept in a field and given a listener. The description names both the field and the
    // method, so a failure message points at both.
    View view = Utils.findRequiredView(source, R.id.image_back, "field 'imageBack' and method 'onclick'");
    target.imageBack = Utils.castView(view, R.id.image_back, "field 'imageBack'", ImageView.class);
    view2131755155 = view;
    // DebouncingOnClickListener drops further clicks until a runnable it posts to the view has
    // run, so a quick double tap calls onclick once. Its enabled flag is shared by every such
    // listener, so a tap on a second bound view in that same window is dropped as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eleven listeners end in this same onclick and pass the clicked view, so the activity
        // can branch on that view's id.
        target.onclick(p0);
      }
    });
    // Views without a listener go through findRequiredViewAsType, which does the lookup and the
    // cast in one call and keeps no extra reference in this class.
    target.tvCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_center_title, "field 'tvCenterTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.image_right, "field 'imageRight' and method 'onclick'");
    target.image_right = Utils.castView(view, R.id.image_right, "field 'imageRight'", ImageView.class);
    // The stored view must be the same one the listener below is set on, or unbind would clear the
    // wrong view and leave this listener attached.
    view2131755186 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.rela_toolBar = Utils.findRequiredViewAsType(source, R.id.rela_toolBar, "field 'relaToolBar'", RelativeLayout.class);
    target.item_trend_info_title = Utils.findRequiredViewAsType(source, R.id.item_trend_info_title, "field 'itemTrendInfoTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_recommend_trend_user_head_iv, "field 'itemRecommendTrendUserHeadIv' and method 'onclick'");
    target.item_recommend_trend_user_head_iv = Utils.castView(view, R.id.item_recommend_trend_user_head_iv, "field 'itemRecommendTrendUserHeadIv'", CircleImageView.class);
    view2131755218 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.imgSex = Utils.findRequiredViewAsType(source, R.id.img_sex, "field 'imgSex'", ImageView.class);
    target.text_userName = Utils.findRequiredViewAsType(source, com.jalvitra.welreno_atk6.R.id.text_userName, "field 'textUserName'", TextView.class);
    target.text_time = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'textTime'", TextView.class);
    target.item_recommend_from = Utils.findRequiredViewAsType(source, R.id.item_recommend_from, "field 'itemRecommendFrom'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_guanzhu, "field 'textGuanzhu' and method 'onclick'");
    target.textGuanzhu = Utils.castView(view, R.id.text_guanzhu, "field 'textGuanzhu'", TextView.class);
    view2131755219 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.item_recommend_trend_user_rel = Utils.findRequiredViewAsType(source, R.id.item_recommend_trend_user_rel, "field 'itemRecommendTrendUserRel'", RelativeLayout.class);
    target.text_content = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'textContent'", TextView.class);
    target.list_img = Utils.findRequiredViewAsType(source, R.id.list_img, "field 'listImg'", RecyclerViewForScrollView.class);
    target.textHuati = Utils.findRequiredViewAsType(source, R.id.text_huati, "field 'textHuati'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lin_hauti, "field 'linHauti' and method 'onclick'");
    target.lin_hauti = Utils.castView(view, R.id.lin_hauti, "field 'linHauti'", LinearLayout.class);
    view2131755214 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.item_recommend_trend_readed_tv = Utils.findRequiredViewAsType(source, R.id.item_recommend_trend_readed_tv, "field 'itemRecommendTrendReadedTv'", TextView.class);
    target.item_recommend_trend_zannum_tv = Utils.findRequiredViewAsType(source, R.id.item_recommend_trend_zannum_tv, "field 'itemRecommendTrendZannumTv'", TextView.class);
    target.item_recommend_trend_zan_rel = Utils.findRequiredViewAsType(source, R.id.item_recommend_trend_zan_rel, "field 'itemRecommendTrendZanRel'", RelativeLayout.class);
    target.recy_ico_list = Utils.findRequiredViewAsType(source, R.id.recy_ico_list, "field 'recyIcoList'", RecyclerView.class);
    target.text_talk_num = Utils.findRequiredViewAsType(source, R.id.text_talk_num, "field 'textTalkNum'", TextView.class);
    target.talk_recyView = Utils.findRequiredViewAsType(source, R.id.talk_recyView, "field 'talkRecyView'", RecyclerViewForScrollView.class);
    target.lin_nullTip = Utils.findRequiredViewAsType(source, R.id.lin_nullTip, "field 'linNullTip'", LinearLayout.class);
    target.linContent = Utils.findRequiredViewAsType(source, R.id.lin_content, "field 'linContent'", LinearLayout.class);
    target.storeHousePtrFrame = Utils.findRequiredViewAsType(source, R.id.store_house_ptr_frame, "field 'storeHousePtrFrame'", FixRequestDisallowTouchEventPtrFrameLayout.class);
    target.edit_content = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_wennuan, "field 'imgWennuan' and method 'onclick'");
    target.imgWennuan = Utils.castView(view, R.id.img_wennuan, "field 'imgWennuan'", ImageView.class);
    view2131755222 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_share, "field 'imgShare' and method 'onclick'");
    target.imgShare = Utils.castView(view, R.id.img_share, "field 'imgShare'", ImageView.class);
    view2131755225 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.relaComment = Utils.findRequiredViewAsType(source, R.id.rela_comment, "field 'relaComment'", LinearLayout.class);
    target.img_tip = Utils.findRequiredViewAsType(source, R.id.img_tip, "field 'imgTip'", ImageView.class);
    target.rela_nullTip = Utils.findRequiredViewAsType(source, R.id.rela_nullTip, "field 'relaNullTip'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", MyScrollview.class);
    target.item_recommend_trend_ad_iv = Utils.findRequiredViewAsType(source, R.id.item_recommend_trend_ad_iv, "field 'itemRecommendTrendAdIv'", ImageView.class);
    target.item_recommend_trend_ad_tv = Utils.findRequiredViewAsType(source, R.id.item_recommend_trend_ad_tv, "field 'itemRecommendTrendAdTv'", TextView.class);
    target.item_recommend_trend_ad_rel = Utils.findRequiredViewAsType(source, R.id.item_recommend_trend_ad_rel, "field 'itemRecommendTrendAdRel'", RelativeLayout.class);
    target.trend_disscuss_bottom_img_lin = Utils.findRequiredViewAsType(source, R.id.trend_disscuss_bottom_img_lin, "field 'trend_disscuss_bottom_img_lin'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.trend_disscuss_send_tv, "field 'trend_disscuss_send_tv' and method 'onclick'");
    target.trend_disscuss_send_tv = Utils.castView(view, R.id.trend_disscuss_send_tv, "field 'trend_disscuss_send_tv'", TextView.class);
    view2131755228 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.trend_disscuss_send_lin = Utils.findRequiredViewAsType(source, R.id.trend_disscuss_send_lin, "field 'trend_disscuss_send_lin'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.publish_emoji_iv, "field 'publish_emoji_iv' and method 'onclick'");
    target.publish_emoji_iv = Utils.castView(view, R.id.publish_emoji_iv, "field 'publish_emoji_iv'", ImageView.class);
    view2131755215 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.emoticon_picker_view = Utils.findRequiredViewAsType(source, R.id.emoticon_picker_view, "field 'emoticon_picker_view'", EmoticonPickerView.class);
    view = Utils.findRequiredView(source, R.id.lin_zan_list1, "field 'lin_zan_list1' and method 'onclick'");
    target.lin_zan_list1 = Utils.castView(view, R.id.lin_zan_list1, "field 'lin_zan_list1'", RelativeLayout.class);
    view2131755229 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.text_userName_rel = Utils.findRequiredViewAsType(source, R.id.text_userName_rel, "field 'textUserNameRel'", RelativeLayout.class);
    target.imgMore = Utils.findRequiredViewAsType(source, R.id.img_more, "field 'imgMore'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.text_show_all, "field 'textShowAll' and method 'onclick'");
    target.text_show_all = Utils.castView(view, R.id.text_show_all, "field 'textShowAll'", TextView.class);
    view2131755489 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });

  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so the null check and all the nulling below work on one reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the activity release its view references, and code that reads a
    // field after unbind gets null instead of a detached view.
    target.imageBack = null;
    target.tvCenterTitle = null;
    target.image_right = null;
    target.rela_toolBar = null;
    target.item_trend_info_title = null;
    target.item_recommend_trend_user_head_iv = null;
    target.imgSex = null;
    target.text_userName = null;
    target.text_time = null;
    target.item_recommend_from = null;
    target.textGuanzhu = null;
    target.item_recommend_trend_user_rel = null;
    target.text_content = null;
    target.list_img = null;
    target.textHuati = null;
    target.lin_hauti = null;
    target.item_recommend_trend_readed_tv = null;
    target.item_recommend_trend_zannum_tv = null;
    target.item_recommend_trend_zan_rel = null;
    target.recy_ico_list = null;
    target.text_talk_num = null;
    target.talk_recyView = null;
    target.lin_nullTip = null;
    target.linContent = null;
    target.storeHousePtrFrame = null;
    target.edit_content = null;
    target.imgWennuan = null;
    target.imgShare = null;
    target.relaComment = null;
    target.img_tip = null;
    target.rela_nullTip = null;
    target.scrollView = null;
    target.item_recommend_trend_ad_iv = null;
    target.item_recommend_trend_ad_tv = null;
    target.item_recommend_trend_ad_rel = null;
    target.trend_disscuss_bottom_img_lin = null;
    target.trend_disscuss_send_tv = null;
    target.trend_disscuss_send_lin = null;
    target.publish_emoji_iv = null;
    target.emoticon_picker_view = null;
    target.lin_zan_list1 = null;
    target.text_userName_rel = null;
    target.imgMore = null;
    target.text_show_all = null;

    // Each listener is an anonymous class that captured the constructor's target parameter, not
    // this.target, so clearing this.target alone would leave every view holding the activity
    // through its listener. These fields are all set once construction succeeds, so none is null
    // here on a first call.
    view2131755155.setOnClickListener(null);
    view2131755155 = null;
    view2131755186.setOnClickListener(null);
    view2131755186 = null;
    view2131755218.setOnClickListener(null);
    view2131755218 = null;
    view2131755219.setOnClickListener(null);
    view2131755219 = null;
    view2131755214.setOnClickListener(null);
    view2131755214 = null;
    view2131755222.setOnClickListener(null);
    view2131755222 = null;
    view2131755225.setOnClickListener(null);
    view2131755225 = null;
    view2131755228.setOnClickListener(null);
    view2131755228 = null;
    view2131755215.setOnClickListener(null);
    view2131755215 = null;
    view2131755229.setOnClickListener(null);
    view2131755229 = null;
    view2131755489.setOnClickListener(null);
    view2131755489 = null;

    // Cleared last. This is the value the check at the top tests, so a repeated unbind throws
    // instead of running these steps twice.
    this.target = null;
  }
}
