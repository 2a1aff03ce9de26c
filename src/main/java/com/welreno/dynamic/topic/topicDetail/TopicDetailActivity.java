/*
 * Shows one discussion topic: a collapsing header with the topic's cover, description, counts,
 * member avatars and pinned posts, above a two-page pager of "new" and "hot" post lists. onCreate
 * reads the topic id and splash flag from the intent, builds the adapters and the two list
 * fragments, wires the views, and then asks the presenter for the topic detail. The presenter
 * answers through the TopicDetailView callbacks, which fill the header and keep the title, member
 * count and share data in fields. Pull-to-refresh reloads the header and sends a refresh message
 * to the handler that the selected tab's list fragment registered. Following, publishing, sharing
 * and back navigation all go through one click method.
 */
package com.welreno.dynamic.topic.topicDetail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.welreno.common.tools.LogUtil;
import com.welreno.dynamic.R;
import com.welreno.dynamic.R2;
import com.welreno.dynamic.adapter.TopicDetailMemberAdapter;
import com.welreno.dynamic.common.base.BaseMvpActivity;
import com.welreno.dynamic.model.Focus;
import com.welreno.dynamic.model.TopicDetailBean;
import com.welreno.dynamic.publishTrend.PublishTrendActivity;
import com.welreno.dynamic.router.DynamicIn;
import com.welreno.dynamic.trendList.TrendListInFragment;
import com.welreno.dynamic.trendList.adapter.RecommendTopAdapter;
import com.welreno.ydlcommon.GlideApp;
import com.welreno.ydlcommon.h5.H5Params;
import com.welreno.ydlcommon.h5.NewH5Activity;
import com.welreno.ydlcommon.share.ShareUtils;
import com.welreno.ydlcommon.tool.BuryPointUtils;

/**
 * Acts both as the MVP view for TopicDetailPresenterImpl and as the refresh listener of its own
 * SwipeRefreshLayout.
 */
public class TopicDetailActivity extends BaseMvpActivity<TopicDetailView, TopicDetailPresenterImpl>
        implements SwipeRefreshLayout.OnRefreshListener, TopicDetailView {

    /**
     * Intent extra keys written by newIntent and read back in initDatas; both sides use these
     * constants, so they stay in step.
     */
    private static final String TOPIC_ID = "topic_id";
    private static final String IS_SPLASH = "isSplash";
    @BindView(R2.id.app_bar)
    AppBarLayout mAppBar;
    @BindView(R2.id.collapsingToolbarLayout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R2.id.topTrends_rcv)
    RecyclerView topTrendsRcv;
    @BindView(R2.id.divide_line)
    View divideLine;
    @BindView(R2.id.publish_trend_btn)
    FloatingActionButton mPublishTrendBtn;
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.topic_detail_title_back_iv)
    ImageView mTopicDetailTitleBackIv;
    @BindView(R2.id.topic_detail_title_tv)
    TextView mTopicDetailTitleTv;
    @BindView(R2.id.topic_detail_title_top_right_tv)
    ImageView mTopicDetailTitleTopRightTv;
    @BindView(R2.id.topic_detail_top_bg_iv)
    ImageView mTopicDetailTopBgIv;
    @BindView(R2.id.mine_nextIv)
    ImageView mMineNextIv;
    @BindView(2131493534)
    TextView mTopicDetailSurveyTv;
    @BindView(2131493545)
    TextView mTopicDetailVisitNumTv;
    @BindView(2131493546)
    TextView mTopicDetailVisitZjTv;
    @BindView(R2.id.topic_detail_trend_num)
    TextView mTopicDetailTrendNumTv;
    @BindView(R2.id.topic_detail_focus_tv)
    TextView mTopicDetailFocusTv;
    @BindView(R2.id.topic_detail_users_num_tv)
    TextView mTopicDetailUsersNumTv;
    @BindView(R2.id.topic_detail_users_rcv)
    RecyclerView mTopicDetailUsersRcv;
    @BindView(R2.id.topic_detail_users_rel)
    RelativeLayout mTopicDetailUsersRel;
    @BindView(R2.id.topic_detail_top_rel)
    RelativeLayout mTopicDetailTopRel;
    @BindView(R2.id.item_topic_detail_new_tv)
    TextView mItemTopicDetailNewTv;
    @BindView(R2.id.item_topic_detail_new_hint_tv)
    View mItemTopicDetailNewHintTv;
    @BindView(R2.id.item_topic_detail_new_rel)
    RelativeLayout mItemTopicDetailNewRel;
    @BindView(R2.id.item_topic_detail_hot_tv)
    TextView mItemTopicDetailHotTv;
    @BindView(R2.id.item_topic_detail_hot_hint_tv)
    View mItemTopicDetailHotHintTv;
    @BindView(R2.id.item_topic_detail_hot_rel)
    RelativeLayout mItemTopicDetailHotRel;
    @BindView(R2.id.topic_detail_type_lin)
    LinearLayout mTopicDetailTypeLin;
    @BindView(R2.id.topic_detail_vp)
    ViewPager mTopicDetailVp;
    @BindView(R2.id.swl)
    SwipeRefreshLayout mSwl;
    /**
     * Adapter for the horizontal member avatar strip; showFocusResult edits its data in place when
     * the user follows or unfollows.
     */
    private TopicDetailMemberAdapter adapter;
    /**
     * Holds two list fragments, index 0 for the "new" tab and 1 for the "hot" tab; the pager
     * adapter, the tab buttons and selectTab all depend on this order.
     */
    private Fragment[] mFragments;
    /**
     * Set through setHandler by the list fragments: key "1" fills mHandler1 and "2" fills
     * mHandler2. onRefresh uses the one for the selected tab, so it must be registered before a
     * refresh happens.
     */
    private Handler mHandler1;
    private Handler mHandler2;
    /**
     * Stays null until the topic detail arrives; the share button returns early while it is null.
     */
    private TopicDetailBean.Share share;
    /**
     * 0 while the "new" page is shown and 1 for "hot"; only setTabSelection and initDatas write
     * it, and onRefresh reads it.
     */
    private int selectTab;

    private RecommendTopAdapter mRecommendTopAdapter;

    /**
     * Holds a color resource id rather than a color value, as a marker of the toolbar's current
     * look (white or transparent). It starts at -1, so the first offset callback always applies
     * one of the looks.
     */
    private int backgroundColor;
    /**
     * Local copy of the member count. showTopicHeadDetail seeds it and each follow result moves it
     * by one, so the label updates without a reload.
     */
    private int totalMembers;

    String topicId;
    /**
     * Filled from the detail response; until then the publish screen, the collapsed title and the
     * tracking event receive null.
     */
    String topicTitle;
    boolean isSplash;

    /**
     * Builds the intent this screen reads; isSplash decides whether leaving the screen starts the
     * main screen first.
     */
    public static Intent newIntent(Context context, boolean isSplash, String topicId) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra(IS_SPLASH, isSplash);
        intent.putExtra(TOPIC_ID, topicId);
        return intent;
    }

    @Override
    protected int layoutResId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        ButterKnife.bind(this);
        // Order matters: views are bound first, initDatas creates the adapters and fragments that
        // initViews attaches, and the fetch comes last so the presenter callbacks find everything
        // wired.
        initDatas();
        initViews();
        fetchDatas();
    }

    private void initViews() {
        setSupportActionBar(mToolbar);

        mSwl.setOnRefreshListener(this);

        topTrendsRcv.setLayoutManager(new LinearLayoutManager(this));
        topTrendsRcv.setAdapter(mRecommendTopAdapter);

        // Uses a separate horizontal manager for the member avatars, because a LayoutManager can
        // serve only one RecyclerView.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTopicDetailUsersRcv.setLayoutManager(linearLayoutManager);
        mTopicDetailUsersRcv.setAdapter(adapter);


        // Pages come straight from mFragments, so the pager has two pages and each position equals
        // a tab index.
        mTopicDetailVp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }

            @Override
            public int getCount() {
                return mFragments.length;
            }
        });


        // With only two pages, a limit of 2 keeps both fragments and their loaded lists alive
        // while switching tabs.
        mTopicDetailVp.setOffscreenPageLimit(2);
        mTopicDetailVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab header in step with swipes. setTabSelection skips setCurrentItem
                // when the pager is already on that page, so this does not loop back.
                switch (position) {
                    case 0:
                        setTabSelection(0);
                        break;
                    case 1:
                        setTabSelection(1);
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

        mAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 only when the header is fully expanded and falls to minus
                // the total scroll range when collapsed. Pull-to-refresh is allowed only at 0, so
                // a downward drag on a partly scrolled header moves the header instead of
                // refreshing.
                if (verticalOffset == 0) {
                    mSwl.setEnabled(true);
                } else {
                    mSwl.setEnabled(false);
                }
                LogUtil.d("tool bar size: " + mToolbar.getHeight());
                // Splits the offset into three bands. For example, with a range of 600 and a
                // toolbar height of 112, an offset at or below -544 (-600 + 56) counts as
                // collapsed, an offset at or above -120 (-(600/5)) as near-expanded, and anything
                // in between takes the final branch.
                if (verticalOffset <= -(appBarLayout.getTotalScrollRange()) + mToolbar.getHeight() / 2) {
                    //close
                    if (backgroundColor != R.color.white) {
                        // Only on entering the collapsed band does the toolbar turn white, fade in
                        // over 200 ms and switch to dark icons; the backgroundColor check stops
                        // this from restarting on every scroll callback.
                        mToolbar.setBackgroundColor(getResources().getColor(R.color.white));
                        alPhaAnimation(mToolbar, 0.0f, 1.0f, null);
                        mTopicDetailTitleBackIv.setImageResource(R.mipmap.toolbar_back);
                        mTopicDetailTitleTopRightTv.setImageResource(R.mipmap.more_green);
                        backgroundColor = R.color.white;
                    }
                    // The title is set again on each callback in this band and shows dark when
                    // collapsed and transparent when expanded.
                    collapsingToolbarLayout.setTitle(topicTitle);
                    collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));
                    collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.black));
                } else if (verticalOffset >= -(appBarLayout.getTotalScrollRange() / 5)) {
                    collapsingToolbarLayout.setTitle("");
                    if (backgroundColor != android.R.color.transparent) {
                        // Fades the white toolbar out. Only after the fade does it switch to a
                        // transparent background and light icons, then restores full alpha so the
                        // now-transparent toolbar still shows its icons.
                        alPhaAnimation(mToolbar, 1.0f, 0.0f, new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // If the header is scrolled back into the collapsed band during
                                // the 200 ms fade, backgroundColor is white again, and the swap is
                                // skipped so the white look stays.
                                if (backgroundColor != android.R.color.transparent) {
                                    return;
                                }
                                mToolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                                mToolbar.setAlpha(1.0f);
                                mTopicDetailTitleBackIv.setImageResource(R.mipmap.titlebar_back2);
                                mTopicDetailTitleTopRightTv.setImageResource(R.mipmap.more_green2);
                            }
                        });
                        // Set at once, before the fade ends, so later callbacks in this band don't
                        // start another fade.
                        backgroundColor = android.R.color.transparent;
                    }
                } else {
                    // Middle band: switches to the transparent look directly, with no animation.
                    if (backgroundColor != android.R.color.transparent) {
                        mToolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                        mToolbar.setAlpha(1.0f);
                        mTopicDetailTitleBackIv.setImageResource(R.mipmap.titlebar_back2);
                        mTopicDetailTitleTopRightTv.setImageResource(R.mipmap.more_green2);
                        backgroundColor = android.R.color.transparent;
                    }
                    collapsingToolbarLayout.setTitle("");
                }
            }
        });
    }

    private void alPhaAnimation(View v, float originAlpha, float desAlpha, @Nullable AnimatorListenerAdapter listener) {
        // Animates the view's alpha property between the two values over 200 ms; the optional
        // listener lets the caller act when the fade finishes.
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "alpha", originAlpha, desAlpha);
        animator.setDuration(200);
        animator.start();
        if (listener != null) {
            animator.addListener(listener);
        }
    }

    private void initDatas() {
        // Defaults before any data arrives: the "new" tab is selected, the toolbar look is unknown
        // (-1 matches neither look), and there are no members.
        selectTab = 0;
        backgroundColor = -1;
        totalMembers = 0;
        topicId = getIntent().getStringExtra(TOPIC_ID);
        isSplash = getIntent().getBooleanExtra(IS_SPLASH, false);
        adapter = new TopicDetailMemberAdapter(this);
        // The first argument, "1" or "2", is the tab key the fragment later passes back to
        // setHandler; both fragments share the topic id.
        mFragments = new Fragment[]{TrendListInFragment.newInstance("1", topicId, "default", "0"),
                TrendListInFragment.newInstance("2", topicId, "default", "0")};

        mRecommendTopAdapter = new RecommendTopAdapter<>(this);
    }

    @NonNull
    @Override
    public TopicDetailPresenterImpl createPresenter() {
        return new TopicDetailPresenterImpl();
    }

    @Override
    public void onRefresh() {
        // Shows the spinner explicitly. showLoadingView checks it to skip the progress dialog, and
        // hideProgressView clears it.
        mSwl.setRefreshing(true);
        fetchDatas();

        // The header reloads through the presenter, while only the selected tab's list is
        // refreshed, by a message carrying the tab's message code and topicId as its object; the
        // other tab's list is left as is.
        if (selectTab == 0) {
            LogUtil.d("send to refresh");
            Message message = mHandler1.obtainMessage(TrendListInFragment.MSG_TOPIC_NEW, topicId);
            message.sendToTarget();
        } else if (selectTab == 1) {
            LogUtil.d("send to refresh");
            Message message = mHandler2.obtainMessage(TrendListInFragment.MSG_TOPIC_HOT, topicId);
            message.sendToTarget();
        }
    }

    @Override
    protected void initDataAndEvent() {

    }

    public void setHandler(Handler handler, String tab) {
        LogUtil.d("tab: " + tab);
        // Keys must match those given to TrendListInFragment.newInstance in initDatas; any other
        // tab value is ignored.
        if (tab.equals("1")) {
            mHandler1 = handler;
        } else if (tab.equals("2")) {
            mHandler2 = handler;
        }
    }


    /**
     * 最新 最热 栏切换
     */
    @OnClick({R2.id.item_topic_detail_new_rel, R2.id.item_topic_detail_hot_rel,
            R2.id.publish_trend_btn, R2.id.topic_detail_focus_tv, R2.id.topic_detail_users_rel,
            R2.id.topic_detail_title_top_right_tv, R2.id.topic_detail_title_back_iv})
    void doClick(View view) {
        // The two tab buttons move the pager and restyle the header. setCurrentItem also fires
        // onPageSelected, which calls setTabSelection again with the same index; that second call
        // only restyles the header.
        if (view.getId() == R.id.item_topic_detail_new_rel) {
            mTopicDetailVp.setCurrentItem(0);
            setTabSelection(0);

        } else if (view.getId() == R.id.item_topic_detail_hot_rel) {
            mTopicDetailVp.setCurrentItem(1);
            setTabSelection(1);
        } else if (view.getId() == R.id.publish_trend_btn) {
            // Publishing needs a signed-in user; otherwise the login screen opens instead. The
            // publish type, topic id and title travel inside a nested Bundle under the "bundle"
            // extra.
            if (!DynamicIn.INSTANCE.isLogin()) {
                startActivity(DynamicIn.INSTANCE.loginWayIntent(this));
            } else {
                Intent intent = new Intent();
                intent.setClass(this, PublishTrendActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("publish_type", "topic_publish");
                bundle.putString("topic_id", topicId);
                bundle.putString("topic_title", topicTitle);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
        } else if (view.getId() == R.id.topic_detail_focus_tv) {
            //关注该话题
            if (!DynamicIn.INSTANCE.isLogin()) {
                startActivity(DynamicIn.INSTANCE.loginWayIntent(this));
            } else {
                // The outcome comes back through showFocusResult or showFocusError.
                getPresenter().focusTopic(topicId);
            }
        } else if (view.getId() == R.id.topic_detail_users_rel) {
            // Opens the topic's member list as a web page whose address ends with the topic id.
            String url = "https://h2.psych.example/active/topic-members/" + topicId;
            NewH5Activity.start(getMContext(), new H5Params(url, null));
        } else if (view.getId() == R.id.topic_detail_title_top_right_tv) {
            // Share data arrives with the topic detail; before that the button does nothing.
            if (share == null) {
                return;
            }
            ShowCustomShareDialog(share.title, share.share_url, share.desc, share.cover);
        } else if (view.getId() == R.id.topic_detail_title_back_iv) {
            back();
        }
    }

    private void back() {
        // When the screen was opened from the splash flow, the main screen is started before this
        // one finishes.
        if (isSplash) {
            startActivity(DynamicIn.INSTANCE.mainIntent(this));
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The hardware back key goes through back() and is consumed, so it behaves the same as the
        // toolbar back button, splash case included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * 自定义伪装分享面板
     */
    private void ShowCustomShareDialog(final String share_title, final String share_url,
                                       final String share_context, final String share_head) {
        // Builds a bottom sheet: full width, wrap-content height, y set to the display height, and
        // the menu animation style on the window.
        View view = getLayoutInflater().inflate(R.layout.share_select_dialog, null);
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        //点击空白区域dialog消失
        dialog.setCanceledOnTouchOutside(true);

        LinearLayout wechat_lin = (LinearLayout) view
                .findViewById(R.id.share_weichat);
        LinearLayout pyq_lin = (LinearLayout) view.findViewById(R.id.share_pyq);
        LinearLayout qqzone_lin = (LinearLayout) view
                .findViewById(R.id.share_qqzone);
        LinearLayout qq_lin = (LinearLayout) view
                .findViewById(R.id.share_qq);
        LinearLayout backhome_lin = (LinearLayout) view
                .findViewById(R.id.share_back_home);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        // Each share target gets the same title, link, description and cover from ShareUtils, and
        // then the dialog closes.
        wechat_lin.setOnClickListener(v -> {
            ShareUtils.INSTANCE.shareTo(SHARE_MEDIA.WEIXIN, this, share_title, share_url,
                    share_context, share_head);
            dialog.dismiss();
        });
        pyq_lin.setOnClickListener(v -> {
            ShareUtils.INSTANCE.shareTo(SHARE_MEDIA.WEIXIN_CIRCLE, this, share_title, share_url,
                    share_context, share_head);
            dialog.dismiss();
        });
        qqzone_lin.setOnClickListener(v -> {
            ShareUtils.INSTANCE.shareTo(SHARE_MEDIA.QZONE, this, share_title, share_url,
                    share_context, share_head);
            dialog.dismiss();
        });
        qq_lin.setOnClickListener(v -> {
            ShareUtils.INSTANCE.shareTo(SHARE_MEDIA.QQ, this, share_title, share_url,
                    share_context, share_head);
            dialog.dismiss();
        });
        // Starts the main screen without finishing this activity, then closes the dialog.
        backhome_lin.setOnClickListener(v -> {
            startActivity(DynamicIn.INSTANCE.mainIntent(this));
            dialog.dismiss();
        });
    }


    /**
     * 选项卡切换清除状态
     */

    private void resetText() {
        // Turns both tabs grey with a white underline; setTabSelection then colors the chosen one.
        mItemTopicDetailNewTv.setTextColor(getResources().getColor(R.color.text_gray));
        mItemTopicDetailNewHintTv.setBackgroundColor(getResources().getColor(R.color.white));
        mItemTopicDetailHotTv.setTextColor(getResources().getColor(R.color.text_gray));
        mItemTopicDetailHotHintTv.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * 选项卡切换并更新文字颜色
     */

    private void setTabSelection(int index) {
        // Clears both tabs first so only one ends up highlighted. An index other than 0 or 1
        // leaves both grey and selectTab unchanged.
        resetText();
        switch (index) {
            case 0:
                // Moves the pager only when needed, which stops onPageSelected and setTabSelection
                // from calling each other repeatedly.
                if (0 != mTopicDetailVp.getCurrentItem()) {
                    mTopicDetailVp.setCurrentItem(0);
                }
                selectTab = 0;
                mItemTopicDetailNewTv.setTextColor(getResources().getColor(R.color.google_green));
                mItemTopicDetailNewHintTv.setBackgroundColor(getResources().getColor(R.color.google_green));
                break;
            case 1:
                if (1 != mTopicDetailVp.getCurrentItem()) {
                    mTopicDetailVp.setCurrentItem(1);
                }
                selectTab = 1;
                mItemTopicDetailHotTv.setTextColor(getResources().getColor(R.color.google_green));
                mItemTopicDetailHotHintTv.setBackgroundColor(getResources().getColor(R.color.google_green));
                break;
        }

    }

    private void fetchDatas() {
        getPresenter().getTopicDetail(topicId);
    }

    @Override
    public void showToast(String msg) {

    }


    @Override
    public void showTopicHeadDetail(TopicDetailBean topicDetail) {
        // The title and member count are kept in fields for later use by the collapsing title,
        // publishing, tracking and follow updates.
        topicTitle = topicDetail.topic.title;
        totalMembers = topicDetail.totalMembers;
        String is_focused = topicDetail.topic.isFocused;
        String cover = topicDetail.topic.cover;
        mTopicDetailTitleTv.setText(topicDetail.topic.title);
        mTopicDetailSurveyTv.setText(topicDetail.topic.description);
        // Concatenating with "" passes text; a bare int given to setText would be taken as a
        // string resource id.
        mTopicDetailVisitNumTv.setText("" + topicDetail.topic.visitCount);
        mTopicDetailTrendNumTv.setText("" + topicDetail.topic.postsCount);
        GlideApp.with(this)
                .load(cover)
                .placeholder(R.mipmap.default_img)
                .error(R.mipmap.default_img)
                .into(mTopicDetailTopBgIv);

        // "1" means the user already follows the topic; any other value, null included, shows the
        // follow style with a "+" prefix.
        mTopicDetailFocusTv.setBackgroundResource("1".equals(is_focused) ? R.drawable.focused_topic_detail_bg : R.drawable.focus_topic_detail_bg);
        mTopicDetailFocusTv.setText("1".equals(is_focused) ? getString(R.string.trend_foucused) : ("+" + getString(R.string.trend_foucus)));

        // The button is only ever made visible here, never hidden; for topic id "2" it keeps
        // whatever visibility the layout gives it.
        if (!"2".equals(topicId)) {
            mTopicDetailFocusTv.setVisibility(View.VISIBLE);
        }
        // Replaces the avatar list and labels the count with a "人" suffix, e.g. 12 becomes "12人".
        adapter.setDatas(topicDetail.members);
        mTopicDetailUsersNumTv.setText(topicDetail.totalMembers + "人");
        share = topicDetail.share;

        // Shows the pinned-post list and its divider only when the list is non-null and non-empty;
        // otherwise both are removed from the layout.
        if (topicDetail.top_data != null && topicDetail.top_data.size() > 0) {
            divideLine.setVisibility(View.VISIBLE);
            topTrendsRcv.setVisibility(View.VISIBLE);
            mRecommendTopAdapter.setExtData(topicDetail.top_data);
            mRecommendTopAdapter.notifyDataSetChanged();
        } else {
            divideLine.setVisibility(View.GONE);
            topTrendsRcv.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoadingView(String message) {
        // While the swipe spinner is showing, no progress dialog is added on top of it.
        if (!mSwl.isRefreshing()) {
            showProgressDialog(message);
        }
    }

    @Override
    public void hideLoadingView() {
        dismissProgressDialog();
    }

    @Override
    public void hideProgressView() {
        // Stops the spinner that onRefresh started; hideLoadingView handles the dialog separately.
        if (mSwl.isRefreshing()) {
            mSwl.setRefreshing(false);
        }
    }

    @Override
    public void showFocusResult(Focus result) {
        // A status of "1" means the topic is now followed; any other value takes the unfollow
        // branch.
        String status = String.valueOf(result.status);
        if ("1".equals(status)) {
            // Sends a tracking event with the topic's name and id, only for follows.
            BuryPointUtils.getInstance()
                    .createMap()
                    .put("theme_name", topicTitle)
                    .put("theme_ID", topicId)
                    .burryPoint("Theme_attention");
            // For example, 12 becomes 13 and the label reads "13人"; the current user's avatar is
            // inserted at the front of the strip.
            totalMembers++;
            mTopicDetailUsersNumTv.setText(totalMembers + "人");
            mTopicDetailFocusTv.setBackgroundResource(R.drawable.focused_topic_detail_bg);
            mTopicDetailFocusTv.setText(getString(R.string.trend_foucused));
            TopicDetailBean.Member member = new TopicDetailBean.Member();
            member.head = DynamicIn.INSTANCE.getUserInfo().getHead();
            member.uid = "" + DynamicIn.INSTANCE.getUserInfo().getUid();
            adapter.addData(0, member);
        } else {
            // For example, 13 becomes 12; member entries whose uid matches the current user's are
            // taken out of the strip.
            totalMembers--;
            mTopicDetailUsersNumTv.setText(totalMembers + "人");
            mTopicDetailFocusTv.setBackgroundResource(R.drawable.focus_topic_detail_bg);
            mTopicDetailFocusTv.setText("+" + getString(R.string.trend_foucus));
            if (adapter.getDatas() != null && adapter.getDatas().size() > 0) {
                for (TopicDetailBean.Member m : adapter.getDatas()) {
                    if (m.uid.equals(DynamicIn.INSTANCE.getUserInfo().getUid())) {
                        adapter.removeData(m);
                    }
                }
            }
        }
    }

    @Override
    public void showFocusError(Throwable throwable) {

    }
}
