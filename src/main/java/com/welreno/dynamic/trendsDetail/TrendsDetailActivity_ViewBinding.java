/*
 * Connects a TrendsDetailActivity to the views of its window: the constructor looks up each
 * required view by resource id, casts it to the type of the matching activity field and stores it
 * there. Eleven of those views also get a debounced click listener, and every one of those
 * listeners forwards to the activity's single doClick method. Each clickable view is also kept in
 * a field of this class, so unbind can later detach its listener. The constructor must run on the
 * UI thread, and only once the layout is in place. unbind undoes both steps and may be called only
 * once per binding.
 */
package com.welreno.dynamic.trendsDetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welreno.dynamic.R;
import com.welreno.dynamic.common.emoji.EmoticonPickerView;
import com.welreno.ydlcommon.view.widgets.MyScrollview;
import com.welreno.ydlcommon.view.widgets.RecyclerViewForScrollView;

import me.relex.circleindicator.CircleIndicator;

public class TrendsDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binding fills in; unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private TrendsDetailActivity target;

  /**
   * Each of the eleven View fields that follow holds one view that received a click listener, kept
   * only so unbind can remove that listener again.
   */
  private View view886;

  private View view882;

  private View viewA3B;

  private View view861;

  private View view890;

  private View view88E;

  private View view894;

  private View view878;

  private View view86E;

  private View view891;

  private View view896;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's window can be
   * found by id; the layout must already be set on the activity or the lookups throw.
   */
  @UiThread
  public TrendsDetailActivity_ViewBinding(TrendsDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: a missing id or a view of the wrong class throws, so a layout change
   * that drops or retypes one of these ids breaks construction.
   */
  @UiThread
  public TrendsDetailActivity_ViewBinding(final TrendsDetailActivity target, View source) {
    this.target = target;

    // Temporary reused for each view that needs both a cast and a listener; it is reassigned
    // before every use.
    View view;
    // The quoted text only names the field in the exception message, so the user knows which
    // binding failed.
    target.tvTrendInfoTitle = Utils.findRequiredViewAsType(source, R.id.item_trend_info_title, "field 'tvTrendInfoTitle'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.text_userName, "field 'tvUserName'", TextView.class);
    // The description mentions both the field and doClick because this view is stored in the
    // activity and also made clickable.
    view = Utils.findRequiredView(source, R.id.item_recommend_trend_user_head_iv, "field 'ivUserHead' and method 'doClick'");
    target.ivUserHead = Utils.castView(view, R.id.item_recommend_trend_user_head_iv, "field 'ivUserHead'", ImageView.class);
    // Keeps the uncast view so unbind can clear its listener even after the activity field is
    // nulled.
    view882 = view;
    // The listener captures target, so the view holds a reference to the activity until unbind
    // removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eleven listeners call the same method and pass the clicked view, so the argument is
        // the only clue to which control was pressed.
        target.doClick(p0);
      }
    });
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.img_sex, "field 'ivSex'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'tvTime'", TextView.class);
    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.item_recommend_from, "field 'tvFrom'", TextView.class);
    // Same pattern as the user head image: find, cast into the activity field, remember and attach
    // the forwarding listener.
    view = Utils.findRequiredView(source, R.id.text_guanzhu, "field 'tvGuanzhu' and method 'doClick'");
    target.tvGuanzhu = Utils.castView(view, R.id.text_guanzhu, "field 'tvGuanzhu'", TextView.class);
    view886 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'tvContent'", TextView.class);
    target.rcvZanListImag = Utils.findRequiredViewAsType(source, R.id.recy_ico_list, "field 'rcvZanListImag'", RecyclerView.class);
    // The ad container is bound as a RelativeLayout; its clicks reach the same doClick as the
    // other controls.
    view = Utils.findRequiredView(source, R.id.item_recommend_trend_ad_rel, "field 'relTrendAd' and method 'doClick'");
    target.relTrendAd = Utils.castView(view, R.id.item_recommend_trend_ad_rel, "field 'relTrendAd'", RelativeLayout.class);
    viewA3B = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    target.ivAd = Utils.findRequiredViewAsType(source, R.id.item_recommend_trend_ad_iv, "field 'ivAd'", ImageView.class);
    target.tvAdTitle = Utils.findRequiredViewAsType(source, R.id.item_recommend_trend_ad_tv, "field 'tvAdTitle'", TextView.class);
    // Bound and made clickable the same way as the follow text above.
    view = Utils.findRequiredView(source, R.id.text_huati, "field 'tvHuati' and method 'doClick'");
    target.tvHuati = Utils.castView(view, R.id.text_huati, "field 'tvHuati'", TextView.class);
    view861 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    target.tvReadNum = Utils.findRequiredViewAsType(source, R.id.item_recommend_trend_readed_tv, "field 'tvReadNum'", TextView.class);
    target.tvZanNum = Utils.findRequiredViewAsType(source, R.id.item_recommend_trend_zannum_tv, "field 'tvZanNum'", TextView.class);
    target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.text_talk_num, "field 'tvCommentNum'", TextView.class);
    // Both comment and image lists use the custom RecyclerViewForScrollView type, so a plain
    // RecyclerView in the layout would fail this cast.
    target.rcvCommentsList = Utils.findRequiredViewAsType(source, R.id.talk_recyView, "field 'rcvCommentsList'", RecyclerViewForScrollView.class);
    target.linNullTip = Utils.findRequiredViewAsType(source, R.id.lin_nullTip, "field 'linNullTip'", LinearLayout.class);
    target.linContent = Utils.findRequiredViewAsType(source, R.id.lin_content, "field 'linContent'", LinearLayout.class);
    target.swl = Utils.findRequiredViewAsType(source, R.id.trend_detail_swl, "field 'swl'", SwipeRefreshLayout.class);
    target.relNotExist = Utils.findRequiredViewAsType(source, R.id.rela_nullTip, "field 'relNotExist'", RelativeLayout.class);
    target.ivZanListMore = Utils.findRequiredViewAsType(source, R.id.img_more, "field 'ivZanListMore'", ImageView.class);
    target.rcvContentImags = Utils.findRequiredViewAsType(source, R.id.list_img, "field 'rcvContentImags'", RecyclerViewForScrollView.class);
    // The like list row is both stored and clickable, while the lin_comment row below is only
    // stored.
    view = Utils.findRequiredView(source, R.id.lin_zan_list1, "field 'linZanList' and method 'doClick'");
    target.linZanList = Utils.castView(view, R.id.lin_zan_list1, "field 'linZanList'", LinearLayout.class);
    view890 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    target.linComment = Utils.findRequiredViewAsType(source, R.id.lin_comment, "field 'linComment'", LinearLayout.class);
    // Bound to the field ivLike; the resource id name differs from the field name, so search by id
    // when editing the layout.
    view = Utils.findRequiredView(source, R.id.img_wennuan, "field 'ivLike' and method 'doClick'");
    target.ivLike = Utils.castView(view, R.id.img_wennuan, "field 'ivLike'", ImageView.class);
    view88E = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    target.edCommentContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'edCommentContent'", EditText.class);
    target.linCommentSend = Utils.findRequiredViewAsType(source, R.id.trend_disscuss_send_lin, "field 'linCommentSend'", LinearLayout.class);
    target.linBottomLikeShare = Utils.findRequiredViewAsType(source, R.id.trend_disscuss_bottom_img_lin, "field 'linBottomLikeShare'", LinearLayout.class);
    target.mEmoticonPickerView = Utils.findRequiredViewAsType(source, R.id.emoticon_picker_view, "field 'mEmoticonPickerView'", EmoticonPickerView.class);
    // The emoji button toggles nothing here itself; its click only reaches doClick like the rest.
    view = Utils.findRequiredView(source, R.id.publish_emoji_iv, "field 'ivChooseEmoji' and method 'doClick'");
    target.ivChooseEmoji = Utils.castView(view, R.id.publish_emoji_iv, "field 'ivChooseEmoji'", ImageView.class);
    view894 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    // MyScrollview is a custom type; the cast fails if the layout uses a standard ScrollView.
    target.myScrollView = Utils.findRequiredViewAsType(source, R.id.myScrollView, "field 'myScrollView'", MyScrollview.class);
    target.tvShowAllComment = Utils.findRequiredViewAsType(source, R.id.text_show_all, "field 'tvShowAllComment'", TextView.class);
    target.flAds = Utils.findRequiredViewAsType(source, R.id.fl_ads, "field 'flAds'", FrameLayout.class);
    target.vpAds = Utils.findRequiredViewAsType(source, R.id.vp_ads, "field 'vpAds'", ViewPager.class);
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.circle_indicator, "field 'circleIndicator'", CircleIndicator.class);
    target.tvNoComments = Utils.findRequiredViewAsType(source, R.id.tv_no_comments, "field 'tvNoComments'", TextView.class);
    // Bound only for its click: no activity field receives it, so view878 is the sole reference
    // kept for unbinding.
    view = Utils.findRequiredView(source, R.id.trend_disscuss_send_tv, "method 'doClick'");
    view878 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    // Back image, again listener-only with no activity field.
    view = Utils.findRequiredView(source, R.id.image_back, "method 'doClick'");
    view86E = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    // Listener-only like the back image; its reference goes into view891.
    view = Utils.findRequiredView(source, R.id.image_right, "method 'doClick'");
    view891 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    // Last listener-only view; view896 lets unbind detach it.
    view = Utils.findRequiredView(source, R.id.img_share, "method 'doClick'");
    view896 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
  }

  /**
   * Subclasses overriding this must call super so the fields and listeners are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    TrendsDetailActivity target = this.target;
    // A second call finds target null and throws rather than running the clears again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so a failure partway through still leaves the binding marked
    // as cleared.
    this.target = null;

    // Nulling every bound field stops the activity from holding views after unbinding; any use of
    // these fields afterwards sees null.
    target.tvTrendInfoTitle = null;
    target.tvUserName = null;
    target.ivUserHead = null;
    target.ivSex = null;
    target.tvTime = null;
    target.tvFrom = null;
    target.tvGuanzhu = null;
    target.tvContent = null;
    target.rcvZanListImag = null;
    target.relTrendAd = null;
    target.ivAd = null;
    target.tvAdTitle = null;
    target.tvHuati = null;
    target.tvReadNum = null;
    target.tvZanNum = null;
    target.tvCommentNum = null;
    target.rcvCommentsList = null;
    target.linNullTip = null;
    target.linContent = null;
    target.swl = null;
    target.relNotExist = null;
    target.ivZanListMore = null;
    target.rcvContentImags = null;
    target.linZanList = null;
    target.linComment = null;
    target.ivLike = null;
    target.edCommentContent = null;
    target.linCommentSend = null;
    target.linBottomLikeShare = null;
    target.mEmoticonPickerView = null;
    target.ivChooseEmoji = null;
    target.myScrollView = null;
    target.tvShowAllComment = null;
    target.flAds = null;
    target.vpAds = null;
    target.circleIndicator = null;
    target.tvNoComments = null;

    // Removing each listener drops the captured activity reference from the view, then the stored
    // view reference is dropped too; the pairs may run in any order.
    view882.setOnClickListener(null);
    view882 = null;
    view886.setOnClickListener(null);
    view886 = null;
    viewA3B.setOnClickListener(null);
    viewA3B = null;
    view861.setOnClickListener(null);
    view861 = null;
    view890.setOnClickListener(null);
    view890 = null;
    view88E.setOnClickListener(null);
    view88E = null;
    view894.setOnClickListener(null);
    view894 = null;
    view878.setOnClickListener(null);
    view878 = null;
    view86E.setOnClickListener(null);
    view86E = null;
    // These last clears repeat the pattern for the remaining listener-only views.
    view891.setOnClickListener(null);
    view891 = null;
    view896.setOnClickListener(null);
    view896 = null;
  }
}
