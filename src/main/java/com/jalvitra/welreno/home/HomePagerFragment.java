/*
 * Builds the home screen: a pull-to-refresh list whose header is a HomePagerHeadView, with a list
 * adapter chosen by the channel-name prefix, filled from one home-page HTTP request.
 * initDataAndEvent finds the views, registers with EventBus and calls init, which wires the click
 * handlers, the refresh header and the adapter, then posts an automatic refresh. That refresh runs
 * onRefreshBegin, which calls getAllData(true); onResume calls getAllData(false). getAllData
 * repeats init's prefix tests, so the adapter field it touches is the one init created. The play
 * icon is synced by updateRightIcon on resume, on its own click and on each UpdatePlayStatusEvent.
 */
package com.jalvitra.welreno.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvitra.welreno.R;
import com.jalvitra.welreno.TestListAdapter;
import com.jalvitra.welreno.data.AppDataManager;
import com.jalvitra.welreno.router.AppIn;
import com.welreno.ydlpsychic.view.TipView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.welreno.common.tools.LogUtil;
import com.welreno.common.tools.ToastUtil;
import com.welreno.consultant.ExpertSearchActivity;
import com.welreno.consultant.data.ConsultantDataManager;
import com.jalvitra.welreno.course.coursePlay.CoursePlayer;
import com.welreno.dynamic.model.TopicBean;
import com.welreno.fm.FMDetailActivity;
import com.jalvitra.welreno.common.tool.MyPlayer;
import com.welreno.im.IMUtil;
import com.welreno.ydlcommon.GlideApp;
import com.welreno.ydlcommon.UserInfoCache;
import com.welreno.ydlcommon.adapter.CommonAdapter;
import com.welreno.ydlcommon.base.BaseActivity;
import com.welreno.ydlcommon.base.BaseFragment;
import com.welreno.ydlcommon.dialog.CommonDialog;
import com.welreno.ydlcommon.event.UpdatePlayStatusEvent;
import com.welreno.ydlcommon.h5.H5Params;
import com.welreno.ydlcommon.h5.NewH5Activity;
import com.welreno.ydlcommon.http.RxUtils;
import com.welreno.ydlcommon.http.ThrowableConsumer;
import com.welreno.ydlcommon.remind.ToastHelper;
import com.welreno.ydlcommon.router.YdlCommonOut;
import com.welreno.ydlcommon.tool.BuryPointUtils;
import com.welreno.ydlcommon.view.FixRequestDisallowTouchEventPtrFrameLayout;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.jetbrains.annotations.NotNull;

/**
 * The fragment is its own PtrHandler, so the refresh frame asks it whether a pull may start and
 * tells it when a refresh begins. It is also the click listener for the search text and the tip
 * view.
 */
public  class HomePagerFragment extends BaseFragment implements PtrHandler, View.OnClickListener {
    FixRequestDisallowTouchEventPtrFrameLayout store_house_ptr_frame;
    MaterialHeader header;
    ListView lv_article;
    HomePagerHeadView headView;
    FootViewHomePager footView;
    /**
     * Only one of adapter, expertAdapter, mTestListAdapter and mATKFMAdapter is created per init
     * call, chosen by channel prefix; the others stay null.
     */
    CommonAdapter<TopicBean> adapter;
    CommonAdapter<OnLineExpert> expertAdapter;
    HomepageData homepageData;
    TextView home_tv;
    ImageView home_center, home_right_play;
    TipView mTipView;
    TestListAdapter mTestListAdapter;
    ATK_5FMListAdapter mATKFMAdapter;
    View ivTitleDivide;

    /**
     * Created in init from the host activity and used only to request the phone-call permission
     * when the dial button is pressed.
     */
    private RxPermissions rxPermissions;

    @Override
    public int layoutResId() {
        return R.layout.fragment_home_pager;
    }

    @Override
    public void initDataAndEvent() {
        home_tv = (TextView) getRootView().findViewById(R.id.home_tv);
        home_center = (ImageView) getRootView().findViewById(R.id.home_center);
        home_right_play = (ImageView) getRootView().findViewById(R.id.home_right_play);
        lv_article = (ListView) getRootView().findViewById(R.id.lv_article);
        store_house_ptr_frame = (FixRequestDisallowTouchEventPtrFrameLayout) getRootView().findViewById(R.id.store_house_ptr_frame);
        mTipView = (TipView) getRootView().findViewById(R.id.tip_view);
        // Paired with the unregister in onDestroyView, so registration follows the view lifecycle.
        EventBus.getDefault().register(this);
        home_tv.setOnClickListener(this);
        mTipView.setOnClickListener(this);
        // init runs last because it dereferences every view found above.
        init();
    }


    void init() {
        rxPermissions = new RxPermissions(getActivity());

        if (AppIn.INSTANCE.isLogin()) {
            // The uid is turned into a string by concatenating it with an empty string.
            UserInfoCache.getInstance().saveYDLUser(
                    "" + AppIn.INSTANCE.getUserInfo().getUid(), AppIn.INSTANCE.getUserInfo().getNick_name(),
                    AppIn.INSTANCE.getUserInfo().getHead()
            );
        }

        home_center.setOnClickListener(v -> {
            try {
                // The number actually dialed, taken from global info when both it and its info are
                // non-null, otherwise the fixed fallback number.
                final String telStr = YdlCommonOut.INSTANCE.getGlobalInfo() == null
                        || YdlCommonOut.INSTANCE.getGlobalInfo().info == null ? "400-000-0000" :
                        YdlCommonOut.INSTANCE.getGlobalInfo().info.tel;


                // Dialog text defaults to the fallback number and hours and is replaced by tel
                // plus work_time under the same null checks as telStr.
                String con = "\n400-000-0000\n早8:30-凌晨2:00";
                if (YdlCommonOut.INSTANCE.getGlobalInfo() != null && YdlCommonOut.INSTANCE.getGlobalInfo().info != null)
                    con = YdlCommonOut.INSTANCE.getGlobalInfo().info.tel + "\n" +
                        YdlCommonOut.INSTANCE.getGlobalInfo().info.work_time;
                CommonDialog commonDialog = new CommonDialog(getActivity());
                commonDialog
                        .setTitle("欢迎致电示例客服热线")
                        .setMessage(con)
                        .setLeftOnclick("取消", view -> {
                        })
                        .setRightClick("拨打", view -> {
                            // The permission is requested only when the user taps dial; if
                            // granted, an ACTION_CALL intent with a tel: URI is started, otherwise
                            // a long toast is shown.
                            rxPermissions.request("android.permission.CALL_PHONE")
                                    .subscribe(aBoolean -> {
                                        if (aBoolean)
                                        {
                                            Intent phoneIntent = new Intent("android.intent.action.CALL",
                                                    Uri.parse("tel:" + telStr));
                                            startActivity(phoneIntent);
                                        } else {
                                            ToastUtil.toastLong(getActivity(), "未授予拨打电话权限，无法拨打电话");
                                        }
                                    });

                        }).show();
            }
            catch (Exception e){
                // Any exception while building or showing the dialog is printed and swallowed, so
                // the click cannot crash the screen.
                e.printStackTrace();
            }
        });

        GlideApp.with(getContext()).asGif().load(R.mipmap.music).into(home_right_play);
        home_right_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The FM player is checked before the course player; the FM id travels inside a
                // nested Bundle stored under the extra key "bundle". If neither player is playing,
                // the icon is re-synced, which hides it.
                if (MyPlayer.getInstance().isPlaying()) {

                    Intent intent = new Intent(getActivity(), FMDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", MyPlayer.getInstance().getFmId());
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                } else if (CoursePlayer.INSTANCE.isPlaying()) {
                    CoursePlayer.INSTANCE.startCoursePlayActivity(getActivity(), 2);
                } else {
                    updateRightIcon();
                }

            }
        });

       // -1 and -2 in the layout params are MATCH_PARENT width and WRAP_CONTENT height.
       header = new MaterialHeader(getActivity());
        int[] colors = getResources().getIntArray(R.array.ydl_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        int padding = (int) getResources().getDimension(R.dimen.default_dis_size);
        header.setPadding(0, padding, 0, padding);
        header.setPtrFrameLayout(store_house_ptr_frame);


        store_house_ptr_frame.setHeaderView(header);
        store_house_ptr_frame.setPtrHandler(this);
        // The header is both the header view and a UI handler, so it receives pull and refresh
        // state changes and animates with them.
        store_house_ptr_frame.addPtrUIHandler(header);
        // autoRefresh(true) is posted with a 100 ms delay rather than run inline; it leads to
        // onRefreshBegin and getAllData(true). The null check guards the delayed runnable.
        store_house_ptr_frame.postDelayed(() -> {
            if (store_house_ptr_frame != null) {
                store_house_ptr_frame.autoRefresh(true);
            }
        }, 100);

        headView = new HomePagerHeadView(getActivity());
        footView = new FootViewHomePager(getActivity());
        lv_article.addHeaderView(headView);
        // The footer is added for every channel except those whose name starts with ATK_3.
        if (!YdlCommonOut.INSTANCE.getChannelName().startsWith("ATK_3")) {
            lv_article.addFooterView(footView);
        }


        headView.fixTouch(store_house_ptr_frame);
        // Branches are tested in order and the first prefix match wins: a name starting with ATK_5
        // gets the FM adapter, while a name matching no prefix falls to the topic adapter.
        // getAllData uses the same prefixes to pick which adapter to feed.
        if (YdlCommonOut.INSTANCE.getChannelName().startsWith("ATK_4")){
            // ATK_4
            mTestListAdapter = new TestListAdapter(getActivity());
            lv_article.setAdapter(mTestListAdapter);
        } else if (YdlCommonOut.INSTANCE.getChannelName().startsWith("ATK_5")){
            mATKFMAdapter = new ATK_5FMListAdapter(getActivity());

            lv_article.setAdapter(mATKFMAdapter);
        }
        else if (YdlCommonOut.INSTANCE.getChannelName().startsWith("ATK_3")) {
            // ATK_3
            adapter = new CommonAdapter<TopicBean>() {
                @Override
                public View getView(int i, View view, ViewGroup viewGroup) {
                    return new TextView(HomePagerFragment.this.getContext());
                }
            };
            lv_article.setAdapter(adapter);
        } else if (YdlCommonOut.INSTANCE.getChannelName().startsWith("android") ||
                YdlCommonOut.INSTANCE.getChannelName().startsWith("ATK_7") ||
                YdlCommonOut.INSTANCE.getChannelName().startsWith("ATK_6")) {
            expertAdapter = new CommonAdapter<OnLineExpert>() {
                @Override
                public View getView(final int i, View view, ViewGroup viewGroup) {
                    // Recycled rows are reused and a new item view is made only when none is
                    // given; the cast holds because this adapter only ever creates
                    // HomeExpertListItemView.
                    if (view == null) {
                        view = new HomeExpertListItemView(getActivity());
                    }
                    ((HomeExpertListItemView) view).setData(mDataList.get(i));
                    // The listener is reset on every bind so it captures the current position i. A
                    // null id or name is tracked as an empty string before the chat with toUid is
                    // opened.
                    view.setOnClickListener(v -> {
                        BuryPointUtils.getInstance().createMap().put("expert_entrance", "在线专家")
                                .put("expert_ID", mDataList.get(i).id == null ? "" : mDataList.get(i).id)
                                .put("expert_name", mDataList.get(i).name == null ? "" : mDataList.get(i).name)
                                .burryPoint("Chat_click");
                        chat(mDataList.get(i).toUid);
                    });
                    return view;
                }
            };
            lv_article.setAdapter(expertAdapter);
        } else {
            adapter = new CommonAdapter<TopicBean>() {
                @Override
                public View getView(int i, View view, ViewGroup viewGroup) {
                    if (view == null) {
                        view = new HomeTopicListItemView(getActivity());
                    }
                    ((HomeTopicListItemView) view).setData(mDataList.get(i));
                    return view;
                }
            };
            lv_article.setAdapter(adapter);
        }

    }

    /**
     * The host activity must be a BaseActivity, or this cast throws ClassCastException.
     */
    public void chat(String toUid) {
            IMUtil.startChat((BaseActivity) getActivity(), toUid, 3, 0, null);
    }

    @Override
    public void onClick(View v) {
        // Only the home_tv and tip_view views register this fragment as their listener, so only
        // these two ids are handled.
        switch (v.getId()) {
            case R.id.home_tv: {
                LogUtil.d("home page expert search");
                ExpertSearchActivity.Companion.start(getActivity(),true,ExpertSearchActivity.Companion.getFROM_HOME_SREARCH());

                break;
            }
            case R.id.tip_view:{
                // The notice page opens only when global info, its info and a non-empty notice_url
                // all exist; otherwise the tap does nothing.
                if(YdlCommonOut.INSTANCE.getGlobalInfo() != null &&
                        YdlCommonOut.INSTANCE.getGlobalInfo().info != null && !TextUtils.isEmpty(YdlCommonOut.INSTANCE.getGlobalInfo().info.notice_url)){
                    H5Params params = new H5Params(YdlCommonOut.INSTANCE.getGlobalInfo().info.notice_url,null);
                    NewH5Activity.start(getActivity(),params);
                }
                break;
            }
        }
    }

    /**
     * isInited is true for pull-to-refresh and false for onResume. Only the true path sets the
     * sale looper, trims hot_course to four items and fills the top focus bar; both paths fill
     * categories, courses, the per-channel list and the talk count. Results are handled on the
     * main thread.
     */
    private void getAllData(boolean isInited) {
        AppDataManager.INSTANCE.getHttp().getHomePageData(new HomePageParam()).compose(RxUtils.resultData()).observeOn(AndroidSchedulers.mainThread()).subscribe(homepageData -> {
            // Hot-search keywords are stored before the isInited branch, so every successful
            // response updates them.
            ConsultantDataManager.INSTANCE.getRam().setHotSearch(homepageData.keywords_data);
            if (isInited) {
                // A flag of exactly 1 shows the categories and the looper; any other value hides
                // both. An empty category list is replaced by the placeholder from initNoNet().
                if (homepageData.home_cate_sale_flag == 1){
                    if (homepageData.ask_category_data.size() == 0){
                        headView.setAskCategory(headView.initNoNet());
                    } else {
                        headView.setAskCategory(homepageData.ask_category_data);
                    }
                    headView.setLooper(homepageData.sale_data);
                } else {
                    headView.setAskCategoryVisit(false);
                    headView.setLooperVisit(false);
                }

                //课程限制
                if (homepageData.hot_course != null && homepageData.hot_course.size() > 4) {
                    // For example, six hot courses become a subList view of indices 0 to 3; lists
                    // of four or fewer pass through unchanged.
                    homepageData.hot_course = homepageData.hot_course.subList(0, 4);
                }

                headView.setCourse(homepageData.hot_course);
                headView.vp_head_bar.setData(homepageData.focus_list);
                // The same prefixes are tested in the same order as in init, so each branch
                // reaches the adapter that init created for this channel.
                if (YdlCommonOut.INSTANCE.getChannelName().startsWith("ATK_4")){
                    headView.setTest(null);
                    mTestListAdapter.setDataList(homepageData.test_data);
                    headView.setTestFirst(homepageData.test_first);
                }
                else if (YdlCommonOut.INSTANCE.getChannelName().startsWith("ATK_5")){
                    headView.setTest(null);
                    mATKFMAdapter.setDataList(homepageData.fms);
                }
                else if (YdlCommonOut.INSTANCE.getChannelName().startsWith("ATK_3")) {
                    headView.setTest(null);
                    // For ATK_3 no data is handed over; the adapter is only told to redraw.
                    adapter.notifyDataSetChanged();
                }
                else if (YdlCommonOut.INSTANCE.getChannelName().startsWith("android") ||
                        YdlCommonOut.INSTANCE.getChannelName().startsWith("ATK_6")||
                        YdlCommonOut.INSTANCE.getChannelName().startsWith("ATK_7") ) {
                    headView.setTest(null);
                    expertAdapter.update(homepageData.online_doctor);
                } else {
                    adapter.setDataList(homepageData.topics_data);
                }
                // The consultation count is set whichever adapter branch ran.
                headView.setConnectNum(homepageData.talk_amount);
            } else {
                if (homepageData.home_cate_sale_flag == 1){
                    if (homepageData.ask_category_data.size() == 0){
                        headView.setAskCategory(headView.initNoNet());
                    } else {
                        headView.setAskCategory(homepageData.ask_category_data);
                    }
                } else {
                    headView.setAskCategoryVisit(false);
                    headView.setLooperVisit(false);
                }
                headView.setCourse(homepageData.hot_course);

                if (YdlCommonOut.INSTANCE.getChannelName().startsWith("ATK_4")){
                    headView.setTest(null);
                    mTestListAdapter.setDataList(homepageData.test_data);
                    headView.setTestFirst(homepageData.test_first);
                }else if (YdlCommonOut.INSTANCE.getChannelName().startsWith("ATK_5")){
                    headView.setTest(null);
                    mATKFMAdapter.setDataList(homepageData.fms);
                }
                else if (YdlCommonOut.INSTANCE.getChannelName().startsWith("ATK_3")) {
                    headView.setTest(null);

                    adapter.notifyDataSetChanged();
                }
                else if (YdlCommonOut.INSTANCE.getChannelName().startsWith("android") ||
                        YdlCommonOut.INSTANCE.getChannelName().startsWith("ATK_6") ||
                        YdlCommonOut.INSTANCE.getChannelName().startsWith("ATK_7")) {
                    headView.setTest(null);
                    expertAdapter.update(homepageData.online_doctor);
                } else {
                    adapter.setDataList(homepageData.topics_data);
                }

                headView.setConnectNum(homepageData.talk_amount);
            }
        }, new ThrowableConsumer() {
            @Override
            public void accept(@NotNull String e) {
                // The failure callback gets a message string, shows it as a toast and puts the
                // placeholder categories in the header.
                ToastHelper.Companion.show(e);
                headView.setAskCategory(headView.initNoNet());
            }
        });
    }


    @Override
    public void initDataAndEventLazy() {

    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View
            content, View header) {
        // The arguments passed in are ignored in favour of this fragment's own frame, list and
        // header; a pull is allowed only when the list can be pulled down, as PtrDefaultHandler
        // decides.
        return PtrDefaultHandler.checkContentCanBePulledDown(store_house_ptr_frame, lv_article, this.header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The refresh indicator is closed after a fixed 1800 ms, whether or not the request
        // started below has finished or failed.
        store_house_ptr_frame.postDelayed(() -> {
            if (store_house_ptr_frame != null) {
                store_house_ptr_frame.refreshComplete();
            }
        }, 1800);
        getAllData(true);
    }


    @Override
    public void onResume() {
        super.onResume();
        updateRightIcon();
        // Resume reloads the data without the refresh-only steps, so the looper, course trim and
        // focus bar keep their earlier state.
        getAllData(false);
        mTipView.updateVisibility();

        // The banner restarts only when the fragment is marked visible to the user.
        if (getUserVisibleHint()) {
            LogUtil.d("home page visible");
            startHeadBanner();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping here pairs with the start in onResume, so the banner does not run while the
        // fragment is stopped.
        stopHeadBanner();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.d("destroyView");
        // Matches the register in initDataAndEvent; the header view is then released if it was
        // created.
        EventBus.getDefault().unregister(this);
        if (headView != null)
            headView.onDestroy();
    }

    private void updateRightIcon() {
        // While either player is playing, the play icon shows and home_center becomes INVISIBLE,
        // keeping its space; otherwise the play icon is GONE and home_center is shown.
        if (MyPlayer.getInstance().isPlaying() || CoursePlayer.INSTANCE.isPlaying()) {
            home_right_play.setVisibility(View.VISIBLE);
            home_center.setVisibility(View.INVISIBLE);
        } else {
            home_right_play.setVisibility(View.GONE);
            home_center.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Called by EventBus on the main thread for each posted UpdatePlayStatusEvent, keeping the
     * icon in step with playback changes made elsewhere.
     */
    public void onEventMainThread(UpdatePlayStatusEvent event) {
        updateRightIcon();
    }


    public void stopHeadBanner() {
        // headView exists only after init, so both banner calls are null-guarded.
        if (headView != null)
            headView.stopBanner();
    }

    public void startHeadBanner() {
        if (headView != null)
            headView.startBanner();
    }

}
