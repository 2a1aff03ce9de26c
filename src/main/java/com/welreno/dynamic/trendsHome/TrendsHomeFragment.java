/*
 * Shows three trend-list pages in a ViewPager under a TabLayout, with a music icon that reflects
 * whether FM or a course is playing. onCreateView binds the views and registers on EventBus. It
 * then asks the presenter for the page fragments, which arrive synchronously through
 * onFetchedDatas, and builds the pager from them before picking the start page from tab.
 * Reselecting a tab twice within 1.8 s scrolls that list to the top. Selecting a page logs
 * analytics, and the third page asks for login when the user is logged out.
 */
package com.welreno.dynamic.trendsHome;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.welreno.common.tools.LogUtil;
import com.welreno.dynamic.R;
import com.welreno.dynamic.R2;
import com.welreno.dynamic.router.DynamicIn;
import com.welreno.dynamic.trendList.TrendsListFragment;
import com.welreno.ydlcommon.event.UpdatePlayStatusEvent;
import com.welreno.ydlcommon.tool.BuryPointUtils;

import de.greenrobot.event.EventBus;

import me.toptas.fancyshowcase.FancyShowCaseView;
import me.toptas.fancyshowcase.FocusShape;

public class TrendsHomeFragment extends Fragment implements ITrendHomeView {

    @BindView(R2.id.stl_tabs)
    TabLayout stlTabs;
    @BindView(R2.id.vp_content)
    ViewPager vpContent;
    @BindView(R2.id.imag_music)
    ImageView imagMusic;
    /**
     * Produced by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    private Unbinder mUnbinder;
    private TrendsHomePresenter    mPresenter;
    /**
     * Filled by onFetchedDatas and indexed by tab position, so slot i is the page shown for tab i.
     */
    private Fragment[]             mFragments;
    private TrendsHomeVpAdapter    vpAdapter;
    /**
     * Start time of the current double-tap window; it is updated only when a reselect falls
     * outside the 1800 ms window.
     */
    private long lastTabClick = 0;
    /**
     * Read only in onCreateView, so it must be set before the view is created to pick the start
     * page.
     */
    String tab;

    /**
     * Returns this so a caller can chain newInstance().setTab(...).
     */
    public TrendsHomeFragment setTab(String tab) {
        this.tab = tab;
        return this;
    }

    public static TrendsHomeFragment newInstance() {
        return new TrendsHomeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_moments, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // Paired with unregister in onDestroyView, so onEventMainThread only touches imagMusic
        // while the views are bound.
        EventBus.getDefault().register(this);
        LogUtil.d("TrendsHomeFragment onCreateView");
        // Must run before initViews, because the presenter fills mFragments through onFetchedDatas
        // during this call and initViewPager builds the adapter from that array.
        initDatas();
        initViews();
        // "hot" opens page 1; "new", null or any other value opens page 0.
        if ("hot".equals(tab)) {
            vpContent.setCurrentItem(1);
        } else if ("new".equals(tab)) {
            vpContent.setCurrentItem(0);
        } else {
            vpContent.setCurrentItem(0);
        }
        return view;
    }

    private void initDatas() {
        mPresenter = new TrendsHomePresenter();
        mPresenter.callBack = this;
        mPresenter.fetchDats();
    }

    private void initViews() {
        Glide.with(getContext()).asGif().load(R.mipmap.music).into(imagMusic);
        // Opens the FM detail page if FM is playing, or else the course play page if a course is
        // playing; when neither is playing, the icon is hidden instead.
        imagMusic.setOnClickListener(v -> {
            if (DynamicIn.INSTANCE.isFmPlaying()) {
                startActivity(DynamicIn.INSTANCE.fmDetailIntent(getActivity(), DynamicIn.INSTANCE.getFmId()));
            } else if (DynamicIn.INSTANCE.isCoursePlaying()) {
                DynamicIn.INSTANCE.startCoursePlayPage(getActivity());
            } else {
                imagMusic.setVisibility(View.GONE);
            }
        });
        initViewPager();
    }

    private void initViewPager() {
        //初始化viewpager
        vpAdapter = new TrendsHomeVpAdapter(getChildFragmentManager(), mFragments);
        vpContent.setAdapter(vpAdapter);
        // With three pages, a limit of 2 keeps every page alive from any position, so a list's
        // state survives tab switches.
        vpContent.setOffscreenPageLimit(2);
        // The tab labels come from the adapter's getPageTitle for each position.
        stlTabs.setupWithViewPager(vpContent);
        stlTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                //两次相邻点击时间小于等于1.8s回到顶部
                long currentTime = System.currentTimeMillis();
                // Only reselects reach here, because the first tap on a new tab fires
                // onTabSelected. For example, a reselect at 10000 ms stores 10000, and one at
                // 11500 ms (gap 1500) scrolls to the top. Because the timestamp is left unchanged,
                // a reselect at 11900 ms also scrolls, while one at 12000 ms (gap 2000) only
                // starts a new window.
                if (currentTime - TrendsHomeFragment.this.lastTabClick <= 1800) {
                    int pos = tab.getPosition();
                    // The cast relies on the presenter filling every slot with a
                    // TrendsListFragment.
                    Fragment fg = TrendsHomeFragment.this.mFragments[pos];
                    if (fg != null) {
                        ((TrendsListFragment) fg).scrollToTop();
                    }
                } else {
                    TrendsHomeFragment.this.lastTabClick = currentTime;
                }
            }
        });
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each page logs a topTabClick event carrying its tab name, plus a screen view.
                switch (position) {
                    case 0:
                        BuryPointUtils.getInstance().createMap().put("toptab_name", "最新").burryPoint("topTabClick");
                        BuryPointUtils.getInstance().trackViewScreen(getActivity(), "动态-最新", "com.jalvitra.welreno.trends.trendList.TrendsListFragment");
                        break;
                    case 1:
                        BuryPointUtils.getInstance().createMap().put("toptab_name", "热门").burryPoint("topTabClick");
                        BuryPointUtils.getInstance().trackViewScreen(getActivity(), "动态-热门", "com.jalvitra.welreno.trends.trendList.TrendsListFragment");
                        break;
                    case 2:
                        BuryPointUtils.getInstance().createMap().put("toptab_name", "关注").burryPoint("topTabClick");
                        // On the third page a logged-out user is sent to login, and the screen
                        // view is recorded only for a logged-in user.
                        if (!DynamicIn.INSTANCE.isLogin()) {
                            startActivity(DynamicIn.INSTANCE.loginWayIntent(getActivity()));
                        } else {
                            BuryPointUtils.getInstance().trackViewScreen(getActivity(), "动态-关注", "com.jalvitra.welreno.trends.trendList.TrendsListFragment");
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    //fetch数据后的回调
    @Override
    public void onFetchedDatas(Fragment[] fragments) {
        LogUtil.i(fragments.length + " length");
        // Called synchronously from fetchDats inside initDatas, before initViewPager reads the
        // array.
        this.mFragments = fragments;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("onResume TrendsHomeFragement");
        // Playback may have started or stopped while another screen was in front, so the icon is
        // refreshed each time the fragment resumes.
        updateRightIcon();
    }

    private void updateRightIcon() {
        // The icon shows while either FM or a course is playing, and is hidden otherwise.
        if (DynamicIn.INSTANCE.isFmPlaying() || DynamicIn.INSTANCE.isCoursePlaying()) {
            imagMusic.setVisibility(View.VISIBLE);
        } else {
            imagMusic.setVisibility(View.GONE);
        }
    }

    //更新fm 播放状态
    public void onEventMainThread(UpdatePlayStatusEvent event) {
        updateRightIcon();
    }

    @Override
    public void onFetchedDataFailed() {

    }

    //展示引导页面
    public void displayShowCase() {
        // Treats the TabLayout's first child as the container of the tab views, and focuses the
        // guide on the first tab inside it.
        ViewGroup viewGroup = (ViewGroup) stlTabs.getChildAt(0);
        View view = viewGroup.getChildAt(0);
          // showOnce keys the guide by this class's simple name, so FancyShowCaseView displays it
          // only the first time for that key.
          FancyShowCaseView showCaseView = new FancyShowCaseView.Builder(getActivity())
                .focusOn(view)
                .title("双击tab标题可返回顶部")
                .focusShape(FocusShape.ROUNDED_RECTANGLE)
                .roundRectRadius(1)
                .titleGravity(Gravity.CENTER)
                .titleSize(24, 2)
                .showOnce(TrendsHomeFragment.class.getSimpleName())
                .build();
        showCaseView.show();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the bound view references. imagMusic is then unusable, which is why the EventBus
        // subscription ends on the next line.
        mUnbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

}
