/*
 * Shows a paged feed of trends in a RecyclerView and loads it lazily, once the view is built and
 * the fragment is visible. The arguments given to newInstance set the tab, topic id, trend type
 * and user id, and the trend type decides which presenter request runs. The presenter reports back
 * through the ITrendsListView callbacks, which clear the matching loading flag and update the
 * adapter. page and last_id move forward when the list is scrolled to its end and go back to the
 * start on refresh. Rows opened in the detail screen are patched from its result when it returns.
 */
package com.welreno.dynamic.trendList;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welreno.common.tools.LogUtil;
import com.welreno.common.tools.ToastUtil;
import com.welreno.dynamic.R2;
import com.welreno.dynamic.common.net.RetrofitUtils;
import com.welreno.dynamic.model.Command;
import com.welreno.dynamic.model.RecommendTopic;
import com.welreno.dynamic.model.TopicListDataBean;
import com.welreno.dynamic.model.TrendsListBean;
import com.welreno.dynamic.model.ZanResult;
import com.welreno.dynamic.publishTrend.PublishTrendActivity;
import com.welreno.dynamic.router.DynamicIn;
import com.jalvitra.welreno.Trends.Topic.AllTopicActivity;
import com.welreno.dynamic.trendList.adapter.RecommendTopAdapter;
import com.welreno.dynamic.trendList.adapter.RecommendTopicListAdapter;
import com.welreno.dynamic.trendList.adapter.TrendsListAdapter;
import com.welreno.dynamic.trendsDetail.TrendsDetailActivity;
import com.welreno.dynamic.trendsHome.TrendsHomeFragment;
import com.welreno.ydlcommon.h5.H5Params;
import com.welreno.ydlcommon.h5.NewH5Activity;
import com.welreno.ydlcommon.tool.BuryPointUtils;
import com.welreno.ydlcommon.utils.SharedPreferencesEditor;
import com.welreno.ydlcommon.view.WrapContentLinearLayoutManager;
import com.welreno.ydlcommon.view.widgets.MultiSwipeRefreshLayout;
import com.welreno.ydlpsychic.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements SwipeRefreshLayout.OnRefreshListener so that a pull gesture, the first lazy load and
 * onResume all start loading through the same onRefresh path.
 */
public class TrendsListFragment extends BaseLazyFragment implements ITrendsListView, SwipeRefreshLayout.OnRefreshListener {

    public static final String KEY_TAB = "tab";
    public static final String KEY_TOPIC_ID = "topic_id";
    public static final String KEY_TREND_TYPE = "trend_type";
    public static final String KEY_USER_ID = "trend_user_id";
    /**
     * switchDataToFetch never checks for myTrend or userTrend by name: any type other than default
     * and topicTrend takes the per-user fetch path.
     */
    public static final String TREND_TYPE_MY_TREND = "myTrend";
    public static final String TREND_TYPE_USER_TREND = "userTrend";
    public static final String TREND_TYPE_TOPIC_TREND = "topicTrend";
    public static final String TREND_TYPE_DEFAULT = "default";

    private TrendsListPresenter mPresenter;
    private TrendsListAdapter mRcvAdapter;
    private RecommendTopAdapter mRecommendTopAdapter;
    private RecommendTopicListAdapter mRecommendTopicListAdapter;
    private List<TrendsListBean.Trend> trendsDatas;
    private List<RecommendTopic> recommendTopicDatas;
    /**
     * Built on first use by getHeaderCount, and only for tab 1 with the default type. Index 0 is
     * the recommended-topic strip and index 1 is the recommend-top list.
     */
    private View[] headers;
    private RecyclerView.OnScrollListener mScrollListener;


    /**
     * isRefresh blocks load-more while a refresh is pending. The other three flags each stop a
     * second request of the same kind until the presenter's callback clears them.
     */
    private boolean isRefresh, isTopicLoading, isDoLikeAction, isTrendsListLoading;
    /**
     * Passed to TrendsDetailActivity.startForResult, and checked again in onActivityResult to
     * recognise that screen's reply.
     */
    private final int REQUEST_CODE = 1001;
    private int tab;
    private String userid;
    @BindView(R2.id.cdl)
    CoordinatorLayout mCoordinatorLayout;
    @BindView(R2.id.no_data_rel)
    RelativeLayout noDataRel;
    @BindView(R2.id.trends_swipe_refresh_layout)
    MultiSwipeRefreshLayout swl;
    @BindView(R2.id.fast_can_reply_recy)
    RecyclerView trendsRcv;
    private RecyclerView mRecommendTopRcv;
    /**
     * Stays 0 for the first page. It is read from the last loaded trend just before page is
     * incremented, and it is sent only with fetchTrendsInfo.
     */
    private int last_id; // 最后一条内容id

    /**
     * Starts at 1. showTrendsListView and showErrorView treat page 1 as "replace the list" and
     * higher pages as "append to it".
     */
    private int page;
    private int topic_id;
    private String trendType;
    private final int eachPageDataNum = 20;  //定义每页获取默认数据
    @BindView(R2.id.image_scroll_top)
    FloatingActionButton btnScrollTop;
    /**
     * Set after the view is created, or in onVisible when login is required but missing. lazyLoad
     * clears it once it has run, so a later visibility change does not set up the list twice.
     */
    protected boolean isPrepared;


    /**
     * trendType may be null. initDatas maps a null or empty type to the default type.
     */
    public static TrendsListFragment newInstance(int tabType, int topicId, @Nullable String trendType, String trendUserid) {
        TrendsListFragment fragment = new TrendsListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TAB, tabType);
        bundle.putInt(KEY_TOPIC_ID, topicId);
        bundle.putString(KEY_TREND_TYPE, trendType);
        bundle.putString(KEY_USER_ID,trendUserid);
        fragment.setArguments(bundle);
        return fragment;
    }

    public TrendsListFragment() {

    }


    @Override
    public void afterViewCreated(@Nullable Bundle savedInstanceState) {
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public int getLayoutId() {
        return com.welreno.dynamic.R.layout.fragment_trends_list;
    }

    /**
     * With lazy mode off, isVisible is forced true, so the load runs as soon as the view is ready.
     * initDatas must run before initViews because initViews reads trendType and tab. onRefresh
     * then starts the first fetch.
     */
    @Override
    public void lazyLoad() {
        if (!isUseLazyMode) {
            isVisible = true;
        }
        if (isPrepared && isVisible) {
            initDatas();
            initViews();
            onRefresh();
            isPrepared = false;
        }
    }

    @Override
    public TrendsListFragment setIsUseLazyMode(boolean isUseLazyMode) {
        super.setIsUseLazyMode(isUseLazyMode);
        return this;
    }

    /**
     * User and topic trend lists get no pull-to-refresh and do not take part in nested scrolling.
     * Every other type hands the list to the refresh layout and registers this fragment as its
     * listener.
     */
    private void initViews() {
        if (trendType.equals(TREND_TYPE_USER_TREND) || trendType.equals(TREND_TYPE_TOPIC_TREND)){
            swl.setEnabled(false);
            trendsRcv.setNestedScrollingEnabled(false);
        }else {
            swl.setViewGroup(trendsRcv);
            swl.setOnRefreshListener(this);
            swl.setColorSchemeResources(com.welreno.dynamic.R.color.google_green);
        }
        initRecyclerView();
    }

    /**
     * Assumes the fragment was created through newInstance: getArguments() is dereferenced without
     * a null check.
     */
    private void initDatas() {
        isTopicLoading = false;
        isRefresh = false;
        isDoLikeAction = false;
        isTrendsListLoading = false;
        mPresenter = new TrendsListPresenter(this);
        tab = getArguments().getInt(KEY_TAB);
        topic_id = getArguments().getInt(KEY_TOPIC_ID);
        trendType = getArguments().getString(KEY_TREND_TYPE);
        trendType = TextUtils.isEmpty(trendType) ? TREND_TYPE_DEFAULT : trendType;
        userid = getArguments().getString(KEY_USER_ID);
        page = 1;
        last_id = 0;
    }

    /**
     * Builds the feed adapter and its click handling, the scroll listener that drives load-more
     * and the scroll-to-top button, and then the footer and any headers.
     */
    private void initRecyclerView() {

        trendsDatas = new ArrayList<TrendsListBean.Trend>();
        mRcvAdapter = new TrendsListAdapter(getActivity(), trendsDatas);

        mRcvAdapter.setOnItemClickListener(new TrendsListAdapter.OnItemClickListener() {
            @Override
            public void onItemLikeClick(View view, int position, List<TrendsListBean.Trend> mDatas) {

                doLikeAction(view, position, mDatas);

            }

            @Override
            public void onItemClick(int id, int commentCount, int position) {
                // Adapter positions include the header rows, so the header count is subtracted
                // before indexing trendsDatas. For example, with the two default-tab headers,
                // position 2 maps to trendsDatas[0].
                TrendsListBean.Trend trend = trendsDatas.get(position - mRcvAdapter.getHeadersCount());
                // Ad rows open their URL in the H5 screen and report the click. Both the result
                // and any error of that count request are ignored.
                if (trend.isAd == 1) {
                    NewH5Activity.start(getContext(), new H5Params(trend.url, null, trend.share));
                    RetrofitUtils.adClickCount(new Command.AdClickCount(trend.focId))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(objectBaseResponse -> {

                            }, throwable -> {

                            });
                } else {
                    // Non-ad rows are recorded for analytics first. The detail screen is then
                    // opened for a result, with the position passed along so onActivityResult can
                    // patch the same row later.
                    BuryPointUtils.getInstance().createMap()
                            .put("dynamic_ID", trend.id)
                            .put("dynamic_name", trend.title)
                            .put("dynamic_type", trend.topic_title)
                            .burryPoint("Dynamic_click");
                    TrendsDetailActivity.startForResult(TrendsListFragment.this, id, commentCount, false, position, REQUEST_CODE);
                }

            }

            @Override
            public void onItemCommentClick(int id, int commentCount, int position) {
                // Uses the same header-adjusted index as onItemClick to read the row's title, id
                // and topic before opening the detail screen from the comment button.
                BuryPointUtils.getInstance().createMap()
                        .put("dynamic_name", trendsDatas.get(position - mRcvAdapter.getHeadersCount()).title)
                        .put("dynamic_ID", trendsDatas.get(position - mRcvAdapter.getHeadersCount()).id)
                        .put("dynamic_type", trendsDatas.get(position - mRcvAdapter.getHeadersCount()).topic_title)
                        .burryPoint("Comment_dynamic");
                TrendsDetailActivity.startForResult(TrendsListFragment.this, id, commentCount, true, position, REQUEST_CODE);
            }
        });

        final WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity(), WrapContentLinearLayoutManager.VERTICAL, false);

        trendsRcv.setAdapter(mRcvAdapter);
        trendsRcv.setLayoutManager(layoutManager);
        // A zero change duration makes the notifyItemChanged calls after likes and comments redraw
        // the row at once, with no cross-fade.
        trendsRcv.getItemAnimator().setChangeDuration(0);

        mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Load-more fires when the last visible position is the last adapter item (the
                    // footer counts), the content is taller than the screen, and no refresh is
                    // pending. For example, 20 trends plus a footer give 21 items: a
                    // lastVisibleItem of 20 with 8 children visible passes the check. The item
                    // counts come from the fields that onScrolled last stored.
                    if (!isRefresh && totalItemCount <= (lastVisibleItem + 1) && totalItemCount > visibleItemCount
                            && visibleItemCount > 0) {
                        // last_id has to be read from the current last trend before page moves on,
                        // so the next request continues after it.
                        last_id = getLastId();
                        LogUtil.i("loadMore last id: " + last_id + " page: " + page);
                        page++;
                        switchDataToFetch();
                    }
                    int pos = layoutManager.findFirstCompletelyVisibleItemPosition();
                    // once scrolled past the tenth item, let the parent show its showcase
                    if (pos >= 10) {
                        Fragment fragment = getParentFragment();
                        if (fragment != null && fragment instanceof TrendsHomeFragment) {
                            ((TrendsHomeFragment) fragment).displayShowCase();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                try {
                    // At the very top, the button shrinks and fades out and is then made
                    // INVISIBLE. When scrolled down, it is shown and grows back if it is hidden or
                    // still partly faded.
                    if (!recyclerView.canScrollVertically(-1)) {
                        btnScrollTop.animate().cancel();
                        btnScrollTop.animate().scaleX(0.f).scaleY(0.f).alpha(0.f)
                                .setDuration(200L).setInterpolator(new FastOutLinearInInterpolator()).setListener(new AnimatorListenerAdapter() {
                            // Set when the hide animation is interrupted, so its end callback does
                            // not hide a button that a show animation has just brought back.
                            private boolean mCancelled;

                            @Override
                            public void onAnimationStart(Animator animation) {
                                if (btnScrollTop != null) {
                                    btnScrollTop.setVisibility(View.VISIBLE);
                                }
                                mCancelled = false;
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                mCancelled = true;
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (!mCancelled) {
                                    if (btnScrollTop != null) {
                                        btnScrollTop.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }
                        });

                    } else if (btnScrollTop.getVisibility() != View.VISIBLE || btnScrollTop.getAlpha() < 1.f) {
                        // Cancelling first makes the running hide animation deliver
                        // onAnimationCancel, which stops its end callback from hiding the button.
                        btnScrollTop.animate().cancel();
                        btnScrollTop.setVisibility(View.VISIBLE);
                        btnScrollTop.animate().scaleX(1.f).scaleY(1.f).alpha(1.f)
                                .setDuration(200L).setInterpolator(new FastOutLinearInInterpolator()).setListener(null);
                    }

                    // Stores the positions read by the idle load-more check and by scrollToTop. An
                    // exception here is only printed.
                    final WrapContentLinearLayoutManager layoutManager = (WrapContentLinearLayoutManager) recyclerView.getLayoutManager();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    visibleItemCount = layoutManager.getChildCount();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        };
        trendsRcv.addOnScrollListener(mScrollListener);
        // The footer is the progress row shown below the trends.
        mRcvAdapter.addFooterView(getFooterView());
        // getHeaderCount builds the header views on its first call. For tabs other than tab 1 with
        // the default type it returns 0, and no headers are added.
        if (getHeaderCount() > 0) {
            for (int i = 0; i < headers.length; i++) {
                mRcvAdapter.addHeaderView(headers[i]);
            }
        }
    }

    /**
     * Users who are not logged in are sent to the login screen instead. isDoLikeAction ignores
     * further taps until the presenter calls showLikedView, showDisLikeView or
     * showLikeActionFailed, each of which clears it. The row id must parse as an integer.
     */
    private void doLikeAction(View view, int position, List<TrendsListBean.Trend> mDatas) {
        if (!DynamicIn.INSTANCE.isLogin()) {
            startActivity(DynamicIn.INSTANCE.loginWayIntent(getActivity()));
        } else if (!isDoLikeAction) {
            isDoLikeAction = true;
            mPresenter.doLikeAction(view, position, Integer.valueOf(mDatas.get(position).id), mDatas);
        }
    }

    /**
     * Creates the recommended-topic strip with an empty list, which showRecommendTopicView fills
     * in later. Its "all topics" entry opens AllTopicActivity with FLAG_ACTIVITY_NEW_TASK.
     */
    private View getHeaderView() {
        View view = LayoutInflater.from(getActivity()).inflate(com.welreno.dynamic.R.layout.item_trends_head_recommend_topic, null);
        recommendTopicDatas = new ArrayList<>();
        mRecommendTopicListAdapter = new RecommendTopicListAdapter(getActivity(), recommendTopicDatas);
        LinearLayout allTopicLin = view.findViewById(com.welreno.dynamic.R.id.all_topic_lin);
        allTopicLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AllTopicActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        RecyclerView headTopicRcv = view.findViewById(com.welreno.dynamic.R.id.recommend_topic_rcv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        headTopicRcv.setLayoutManager(linearLayoutManager);
        headTopicRcv.setAdapter(mRecommendTopicListAdapter);
        return view;
    }

    /**
     * The list inside this header stays GONE until showTopTrendsView receives a non-empty list.
     */
    private View getRecommendTopHeaderView() {


        View view = LayoutInflater.from(getActivity()).inflate(com.welreno.dynamic.R.layout.item_recommend_top, null);

        LinearLayoutManager linearlayoutManager = new LinearLayoutManager(getActivity());
        mRecommendTopAdapter = new RecommendTopAdapter(getActivity());
        mRecommendTopRcv = view.findViewById(com.welreno.dynamic.R.id.recy_top);
        mRecommendTopRcv.setLayoutManager(linearlayoutManager);
        mRecommendTopRcv.setAdapter(mRecommendTopAdapter);
        mRecommendTopRcv.setVisibility(View.GONE);
        return view;
    }

    /**
     * Sends userid, page and tab. last_id appears here only in the log line.
     */
    private void fetchUserPersonalTrend() {
        LogUtil.i("TAG" + " get param: tab: " + tab + " page: " + page + " topicId: " + topic_id + " lastId: " + last_id);
        if (!isTrendsListLoading) {
            isTrendsListLoading = true;
            mPresenter.fetchUserTrendsList(userid, page, tab);
        }
    }

    private void fetchTrendsList() {
        if (!isTrendsListLoading) {
            isTrendsListLoading = true;
            mPresenter.fetchTrendsInfo(tab, page, topic_id, last_id);
        }
    }

    /**
     * Runs only on tab 1 with the default type, and only when no topic request is already in
     * flight. The arguments 2 and 0 are passed through as given.
     */
    private void fetchRecommendTopicList() {
        if (tab == 1 && !isTopicLoading && trendType.equals(TREND_TYPE_DEFAULT)) {
            isTopicLoading = true;
            mPresenter.fetchTopicListInfo(2, 0);
        }
    }

    /**
     * Returns 2 on tab 1 with the default type and 0 otherwise. Callers use this value to convert
     * between adapter positions and data indexes.
     */
    private int getHeaderCount() {
        int count = 0;
        if (tab == 1 && trendType.equals(TREND_TYPE_DEFAULT)) {
            // header views are built once and reused for later counts
            if (headers == null) {
                headers = new View[]{getHeaderView(), getRecommendTopHeaderView()};
            }
            count = headers.length;
        }
        return count;
    }

    /**
     * Inflates against the list when it exists, so the footer takes its layout params from it.
     * Otherwise it inflates with no parent.
     */
    private View getFooterView() {
        View view;
        if (trendsRcv != null) {
            view = LayoutInflater.from(getActivity()).inflate(com.welreno.dynamic.R.layout.progress_item, trendsRcv, false);
        } else {
            view = LayoutInflater.from(getActivity()).inflate(com.welreno.dynamic.R.layout.progress_item, null);
        }
        return view;
    }

    /**
     * Refreshes when the "trend_state" preference reads "success". switchDataToFetch clears that
     * value on its logged-in path, so the refresh does not repeat on the next resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        String isResume = SharedPreferencesEditor.getString("trend_state");
        if ("success".equals(isResume)) {
            onRefresh();
        }
    }


    /**
     * Only tab 3 needs login. Without login it marks the fragment prepared, so a later visible
     * call after login can run lazyLoad. With login it calls lazyLoad, which does nothing unless
     * isPrepared is set.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        LogUtil.d("onVisible");

        if (isNeedLogin() && !DynamicIn.INSTANCE.isLogin()) {
            isPrepared = true;
        } else if (isNeedLogin() && DynamicIn.INSTANCE.isLogin()) {
            lazyLoad();
        }

    }

    /**
     * Shows the list and hides the empty view, touching each view only if its visibility actually
     * changes.
     */
    private void showLoadSuccessView() {
        if (noDataRel.getVisibility() != View.GONE) {
            noDataRel.setVisibility(View.GONE);
        }
        if (mCoordinatorLayout.getVisibility() != View.VISIBLE) {
            mCoordinatorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On page 1 there is nothing to fall back on, so the empty view replaces the list. On later
     * pages the rows already loaded stay visible.
     */
    private void showErrorView() {
        if (page == 1) {
            mCoordinatorLayout.setVisibility(View.GONE);
            noDataRel.setVisibility(View.VISIBLE);
        } else {
            mCoordinatorLayout.setVisibility(View.VISIBLE);
            noDataRel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        LogUtil.d("TAG" + " onRefresh");
        isRefresh = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                last_id = 0;
                swl.setRefreshing(true);
                switchDataToFetch();
            }
        }, 200);
    }

    /**
     * For tab 3 without login it shows a toast and the error view and fetches nothing. Otherwise
     * it clears "trend_state" and routes by type. For example, topicTrend fetches the general list
     * with topic_id, default on page 1 also fetches recommended topics, and myTrend fetches by
     * user.
     */
    private void switchDataToFetch() {
        if (isNeedLogin() && !DynamicIn.INSTANCE.isLogin()) {
            showToast("请登录后刷新重试！");
            showErrorView();
        } else {
            SharedPreferencesEditor.putString("trend_state", "");
            LogUtil.d("trendType " + trendType);
            if (TextUtils.isEmpty(trendType) || (!trendType.equals(TREND_TYPE_DEFAULT) && !trendType.equals(TREND_TYPE_TOPIC_TREND))) {
                if (!TextUtils.isEmpty(trendType)) {
                    fetchUserPersonalTrend();
                }
            } else {
                if (page == 1 && trendType.equals(TREND_TYPE_DEFAULT)) {
                    fetchRecommendTopicList();
                }
                fetchTrendsList();
            }
        }
    }

    @OnClick({R2.id.recommend_trend_add_iv, R2.id.image_scroll_top})
    public void doClick(View v) {
        if (v.getId() == com.welreno.dynamic.R.id.recommend_trend_add_iv) {
            if (!DynamicIn.INSTANCE.isLogin()) {
                startActivity(DynamicIn.INSTANCE.loginWayIntent(getActivity()));
                LogUtil.d("start ChooseLoginWayActivity");
            } else {
                Intent intent = new Intent(getActivity().getApplicationContext(), PublishTrendActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("publish_type", "default_publish");
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
        } else if (v.getId() == com.welreno.dynamic.R.id.image_scroll_top) {
            scrollToTop();
        }

    }

    /**
     * Reads the tab argument again and writes it into tab before testing it, so the argument value
     * decides the result.
     */
    private boolean isNeedLogin() {
        tab = getArguments().getInt(KEY_TAB);
        return tab == 3;
    }

    /**
     * Returns 0 when there are no trends or the last id is null or empty. A non-numeric id makes
     * Integer.valueOf throw.
     */
    private int getLastId() {
        int last_id = 0;
        if (trendsDatas != null && trendsDatas.size() > 0) {
            LogUtil.i("TAG" + " get last content: " + trendsDatas.get(trendsDatas.size() - 1).toString());
            String id = trendsDatas.get(trendsDatas.size() - 1).id;
            if (id != null && !id.equals("")) {
                last_id = Integer.valueOf(id);
            }
        }
        return last_id;
    }

    /**
     * Written by onScrolled and read by the load-more check and scrollToTop. They all stay 0 until
     * the first scroll.
     */
    int firstVisibleItem;
    int lastVisibleItem;
    int totalItemCount;
    int visibleItemCount;

    /**
     * When far down, it jumps to row 10 first, so the smooth scroll only animates the last
     * stretch. For example, if the first visible item is 150, it jumps to 10 and then animates to
     * 0.
     */
    public void scrollToTop() {

        if (firstVisibleItem > 10) {
            trendsRcv.scrollToPosition(10);
            trendsRcv.smoothScrollToPosition(0);
        } else {
            trendsRcv.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.d("fragmentlist onDestroy() " + tab);
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        if (btnScrollTop != null) {
            btnScrollTop.animate().cancel();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("requestCode " + requestCode + " resultcode: " + resultCode);
        if (data != null) {
            if (requestCode == REQUEST_CODE && resultCode == TrendsDetailActivity.RESULT_CODE) {
                // Only this request code together with RESULT_CODE is handled. A missing
                // position defaults to 0.
                int position = data.getIntExtra("position", 0);
                int likestate = data.getIntExtra("like_state", 0);
                int commentCount = data.getIntExtra("comment_count", 0);
                // Each comment string is split on "/" into name, content and an optional reply
                // target. A two-part string leaves to_name empty.
                if (data.getStringArrayListExtra("comment_datas") != null) {
                    LogUtil.d("comment data is not null");
                    if (data.getStringArrayListExtra("comment_datas").size() > 0) {
                        List<String> datas = data.getStringArrayListExtra("comment_datas");
                        List<TrendsListBean.Trend.Comments> comments = new ArrayList();

                        for (String string : datas) {
                            String[] str = string.split("/");
                            TrendsListBean.Trend.Comments comment = new TrendsListBean.Trend.Comments();
                            LogUtil.d("str length: " + str.length);
                            comment.name = str[0];
                            comment.content = str[1];
                            comment.to_name = (str.length == 3 ? (!TextUtils.isEmpty(str[2]) ? str[2] : "") : "");

                            comments.add(comment);
                        }
                        mRcvAdapter.getDatas().get(position - getHeaderCount()).comments = comments;
                        mRcvAdapter.getDatas().get(position - getHeaderCount()).comments_count = commentCount;
                        mRcvAdapter.notifyItemChanged(position);
                    } else {
                        mRcvAdapter.getDatas().get(position - getHeaderCount()).comments.clear();
                        mRcvAdapter.getDatas().get(position - getHeaderCount()).comments_count = commentCount;
                        mRcvAdapter.notifyItemChanged(position);
                    }
                }
                LogUtil.d("resultcode: " + resultCode + " position: " + position + " likestate: " + likestate);
                // like_state 0 means no change. Otherwise zan_count grows by is_zan minus
                // likestate, where 1 means liked and 2 means not liked. For example, going from
                // not liked (2) to liked (1) adds 2 - 1 = 1, and the reverse adds -1.
                if (likestate != 0) {
                    mRcvAdapter.getDatas().get(position - getHeaderCount()).zan_count = mRcvAdapter.getDatas().get(position - getHeaderCount()).is_zan - likestate + mRcvAdapter.getDatas().get(position - getHeaderCount()).zan_count;
                    mRcvAdapter.getDatas().get(position - getHeaderCount()).is_zan = likestate;
                    mRcvAdapter.notifyItemChanged(position);
                }
            }
        }
    }

    @Override
    public void showLoadingDialog(boolean isNeedShowLoading) {

    }

    /**
     * 隐藏跟随页面加载
     */
    @Override
    public void hideLoadingView() {

    }

    @Override
    public void hideRefreshProgress() {
        isRefresh = false;
        if (swl.isRefreshing() && !isTopicLoading) {
            swl.setRefreshing(false);
        }
    }

    @Override
    public void showTrendsListView(List<TrendsListBean.Trend> data) {
        isTrendsListLoading = false;
        if (data != null && data.size() >= 0) {

            if (page == 1) {
                trendsDatas.clear();
            }
            LogUtil.i("get datas  " + data.toString());
            showLoadSuccessView();
            // A page of eachPageDataNum (20) or more sets adapter state STATE_MORE. A shorter page
            // is logged as having no more data and sets STATE_NO_MORE.
            if (data.size() >= eachPageDataNum) {
                trendsDatas.addAll(data);
                mRcvAdapter.setDatas(trendsDatas, TrendsListAdapter.STATE_MORE);
                if (page == 1) {
                    mRcvAdapter.notifyDataSetChanged();
                } else {
                    // The insert range starts after the headers and the rows that were already
                    // there. For example, on page 2 with 2 headers and 40 trends after appending
                    // 20, it starts at 40 + 2 - 20 = 22.
                    mRcvAdapter.notifyItemRangeInserted(trendsDatas.size() + getHeaderCount() - data.size(), data.size());
                }

            } else {
                LogUtil.i("get datas no more data" + data);
                trendsDatas.addAll(data);
                if (trendsDatas != null && trendsDatas.size() > 0) {
                    mRcvAdapter.setDatas(trendsDatas, TrendsListAdapter.STATE_NO_MORE);
                    if (page == 1) {
                        mRcvAdapter.notifyDataSetChanged();
                    } else {
                        mRcvAdapter.notifyItemRangeInserted(trendsDatas.size() + getHeaderCount() - data.size(), data.size());
                    }
                } else {
                    // Reached only when the new page is short and no trends have been collected at
                    // all, so the empty view replaces the list.
                    mCoordinatorLayout.setVisibility(View.GONE);
                    noDataRel.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void showTrendsErrorView(Throwable e) {
        isTrendsListLoading = false;
        showErrorView();
    }

    @Override
    public void showRecommendTopicView(TopicListDataBean topicListDatas) {
        isTopicLoading = false;
        if (topicListDatas.list != null && topicListDatas.list.size() > 0) {
            recommendTopicDatas = topicListDatas.list;
            mRecommendTopicListAdapter.setDatas(recommendTopicDatas);
            mRecommendTopicListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showRecommendTopicErrorView(Throwable e) {
        isTopicLoading = false;
        LogUtil.i("Recommend Topic Fetch Failed: " + e.toString());

    }

    @Override
    public void showDisLikeView(View view, int position, ZanResult zanResultBaseBean, List<TrendsListBean.Trend> mDatas) {
        mDatas.get(position).is_zan = 2;
        mDatas.get(position).zan_count--;

        ImageView zanIv = view.findViewById(com.welreno.dynamic.R.id.item_trend_zan_iv);
        zanIv.setImageResource(com.welreno.dynamic.R.mipmap.newsfeed_like);
        TextView zanNumTv = view.findViewById(com.welreno.dynamic.R.id.text_zan_num);

        zanNumTv.setText(mDatas.get(position).zan_count == 0 ? "温暖" : "" + mDatas.get(position).zan_count);
        startLikeViewAnimation(view.findViewById(com.welreno.dynamic.R.id.item_trend_zan_iv), position);
        isDoLikeAction = false;
    }

    @Override
    public void showLikedView(View view, int position, ZanResult zanResultBaseBean, List<TrendsListBean.Trend> mDatas) {


        BuryPointUtils.getInstance().createMap()
                .put("warmth_dynamic_name", mDatas.get(position).title)
                .put("warmth_dynamic_ID", mDatas.get(position).id)
                .put("warmth_category", mDatas.get(position).topic_title)
                .put("warmth_way", "动态流页面")
                .burryPoint("Warmth_dynamic");
        mDatas.get(position).is_zan = 1;
        mDatas.get(position).zan_count++;
        ImageView zanIv = view.findViewById(com.welreno.dynamic.R.id.item_trend_zan_iv);
        zanIv.setImageResource(com.welreno.dynamic.R.mipmap.newsfeed_like_sel);
        TextView zanNumTv = view.findViewById(com.welreno.dynamic.R.id.text_zan_num);
        zanNumTv.setText("" + mDatas.get(position).zan_count);
        startLikeViewAnimation(view.findViewById(com.welreno.dynamic.R.id.item_trend_zan_iv), position);
        isDoLikeAction = false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void showTopTrendsView(List<TrendsListBean.ExtData> extDatas) {
        if (extDatas != null && extDatas.size() > 0) {
            mRecommendTopRcv.setVisibility(View.VISIBLE);
            mRecommendTopAdapter.setExtData(extDatas);
            mRecommendTopAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.toastShort(getActivity(), msg);
    }

    @Override
    public void showLikeActionFailed() {
        isDoLikeAction = false;
    }


    /**
     * Scales the view to 1.5 and back to 1.0 on both axes at once over 500 ms.
     */
    private void startLikeViewAnimation(View view, int position) {
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1.0F, 1.5F, 1.0F);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1.0F, 1.5F, 1.0F);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500L);
        animatorSet.playTogether(new Animator[]{scaleXAnimator, scaleYAnimator});
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        animatorSet.start();
    }

}
