package com.jalvitra.welreno_atk6.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.welreno.ydlcommon.http.BaseCommand;
import com.welreno.ydlcommon.http.BaseResponse;
import com.jalvitra.welreno_atk6.IM.MsgReceiver;
import com.jalvitra.welreno_atk6.R;
import com.welreno.ydlcommon.UserInfoCache;
import com.jalvitra.welreno_atk6.adapter.MsgHomeAdapter;
import com.jalvitra.welreno.data.ResponseStruct;
import com.jalvitra.welreno.common.event.CanMessageScollEvent;
import com.jalvitra.welreno.common.event.UpdateChatMessageNum;
import com.jalvitra.welreno.common.event.UpdateIsUnreadEvent;
import com.jalvitra.welreno.common.net.Command;
import com.jalvitra.welreno_atk6.net.RequestManager;
import com.jalvitra.welreno.manager.LoginHelper;
import com.welreno.ydlcommon.utils.UMEventUtils;
import com.welreno.common.tools.ToastUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.loadmore.LoadMoreUIHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Message list with pull-to-refresh and load-more. Each load replaces the whole list; it is never
 * appended page by page.
 */
@EFragment(R.layout.fragment_message_new)
public class NewMessageFragment extends Fragment implements PtrHandler, LoadMoreHandler {
    @ViewById(R.id.lv_content)
    ListView lv_content;
    @ViewById(R.id.store_house_ptr_frame)
    PtrFrameLayout store_house_ptr_frame;
    MsgHomeAdapter adapter;
    @ViewById(R.id.load_more_list_view_container)
    LoadMoreListViewContainer load_more_list_view_container;


    @ViewById(R.id.empty_info)
    TextView tv_empty_info;

    @ViewById(R.id.ll_empty)
    View ll_empty;

    @AfterViews
    void init() {

        final MaterialHeader header = new MaterialHeader(getActivity());

        final int[] colors = getResources().getIntArray(R.array.ydl_colors);
        header.setColorSchemeColors(colors);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        final int padding = (int) getActivity().getResources().getDimension(R.dimen.default_dis_size);

        header.setPadding(0, padding, 0, padding);
        // The header needs the frame for its animation. It must also be added as a UI handler, or
        // it would not react to pulls.
        header.setPtrFrameLayout(store_house_ptr_frame);

        store_house_ptr_frame.setHeaderView(header);
        store_house_ptr_frame.setPtrHandler(this);
        store_house_ptr_frame.addPtrUIHandler(header);

        // The footer stays hidden until the first load-more callback makes it visible.
        final ISLoadMoreFooterView footerView = new ISLoadMoreFooterView(getActivity());
        footerView.setVisibility(View.GONE);
        load_more_list_view_container.setLoadMoreView(footerView);
        load_more_list_view_container.setLoadMoreUIHandler(footerView);
        load_more_list_view_container.setLoadMoreHandler(this);
        adapter = new MsgHomeAdapter(getActivity());
        lv_content.setAdapter(adapter);

        // ll_empty shows whenever the adapter has no rows.
        lv_content.setEmptyView(ll_empty);
        getMsgData();
    }

    class ISLoadMoreFooterView extends RelativeLayout implements LoadMoreUIHandler {

        private TextView mTextView;

        public ISLoadMoreFooterView(Context context) {
            super(context);
            setupViews();
        }

        private void setupViews() {
            LayoutInflater.from(NewMessageFragment.this.getActivity()).inflate(R.layout.cube_views_load_more_default_footer, this);
            mTextView = (TextView) findViewById(R.id.cube_views_load_more_default_footer_text_view);
            mTextView.setText("");
        }

        @Override
        public void onLoading(LoadMoreContainer container) {
            setVisibility(View.VISIBLE);
            mTextView.setText("正在加载...");
            mTextView.setTextColor(0xFF545454);
        }

        @Override
        public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
            if (!hasMore) {
                setVisibility(View.VISIBLE);
                if (empty) {
                    // When nothing was loaded, the footer stays blank instead of saying there is
                    // nothing more.
                    mTextView.setText("");
                    mTextView.setTextColor(0xFFC0C0C0);
                } else {
                    mTextView.setText("没有更多了");
                    mTextView.setTextColor(0xFFB6B6B6);
                }
            } else {
                setVisibility(View.VISIBLE);
                mTextView.setText("没有更多了");
                mTextView.setTextColor(0xFFB6B6B6);
            }
        }

        @Override
        public void onWaitToLoadMore(LoadMoreContainer container) {
            mTextView.setText("");
        }

    }

    /**
     * Any change in chat message counts reloads the whole list.
     */
    public void onEvent(UpdateChatMessageNum bean) {
        getMsgData();
    }


    List<ResponseStruct.MsgHome> msgDatas;
    private boolean canScoll;

    public void getMsgData() {
        if (LoginHelper.getInstance().isLogin()) {
            Command.MsgHome msghome = new Command.MsgHome("" + LoginHelper.getInstance().getUid());
            Type type = new BaseResponse<List<ResponseStruct.MsgHome>>(){}.getClass().getGenericSuperclass();
            RequestManager.getInstance().request(type,  msghome, new RequestManager.NetCallback() {
                @Override
                protected void onError(VolleyError error) {
                    ToastUtil.toastLong(getActivity(), "网络出现异常!请检查网络状态");
                }

                @Override
                public boolean onResponse(BaseCommand cmd, BaseResponse resp) {
                    // The unread event is posted on every response, including code 106.
                    EventBus.getDefault().post(new UpdateIsUnreadEvent());
                    // Code 106 leaves the current rows untouched.
                    if (resp.code == 106) {
                        ToastUtil.toastShort(getActivity(), "网络不给力");
                    } else {
                        msgDatas = (List<ResponseStruct.MsgHome>) resp.data;
                        // UserInfoCache holds the same list instance as this fragment.
                        UserInfoCache.msgDatas = msgDatas;
                        // A null or empty response keeps the previous rows, because the adapter is
                        // not cleared.
                        if (msgDatas != null && msgDatas.size() > 0) {
                            adapter.setDataList(msgDatas);
                            adapter.notifyDataSetChanged();
                        }
                        if (msgDatas != null && LoginHelper.getInstance().isLogin()) {
                            for (int i = 0; i < msgDatas.size(); i++) {
                                if (msgDatas.get(i).toUid != null) {
                                }
                            }
                        }

                    }
                    return false;
                }

            });
        } else {
            // Logged out: the list shows a single local helper row. No request is made.
            adapter.clearData();

            msgDatas = new ArrayList<>();
            msgDatas.add(new ResponseStruct.MsgHome("http://static.app.example/mobile/images/avatar_girl_app.png", "小助",
                    "我是客服小助，找我可以领红包哦","-10",2));
            adapter.setDataList(msgDatas);
        }

    }

    /**
     * Index of the row nextUnReadItem last jumped to. The search starts after it.
     */
    int curItem = 0;


    /**
     * A row counts as unread if the server count num is above 0 or MsgReceiver holds unread
     * messages for toUid. A non-numeric num counts as 0. Needs msgDatas to be set. Example with 5
     * rows, curItem 1 and none unread from 2 on: at i == 4 it resets curItem to 0 and scrolls to
     * the top.
     */
    public void nextUnReadItem() {
        for (int i = curItem + 1; i < msgDatas.size(); i++) {
            int num = 0;
            try {
                num = Integer.parseInt(msgDatas.get(i).num);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (num > 0 || MsgReceiver.getUnNum(msgDatas.get(i).toUid) > 0) {
                lv_content.setSelectionFromTop(i, 0);
                curItem = i;
                break;
            } else if (i == msgDatas.size() - 1) {
                curItem = 0;
                lv_content.smoothScrollToPosition(0);
            }

        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-to-refresh works only after a CanMessageScollEvent has enabled it and the list is
        // scrolled to its top.
        return canScoll && PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {

        // The spinner closes after a fixed 1800 ms, whether or not the request has finished.
        frame.postDelayed(new Runnable() {
            @Override
            public void run() {
                store_house_ptr_frame.refreshComplete();

            }
        }, 1800);


        // When logged out, a pull only shows the spinner.
        if (LoginHelper.getInstance().isLogin()) {
            getMsgData();
        }

    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // Load-more always reports done with nothing more, so no extra page is ever requested.
        load_more_list_view_container.loadMoreFinish(false, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // While this list is in front, all sessions count as being viewed. onPause resets this to
        // none.
        NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);
        if (LoginHelper.getInstance().isLogin()) {
            // Local unread counts are refreshed before the list is fetched.
            MsgReceiver.updataItemUn();
            getMsgData();
        }
        UMEventUtils.um_msg(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (LoginHelper.getInstance().isLogin()) {
            // When the fragment is shown again by hide/show, onResume is not called, so the list
            // is reloaded here.
            if (!hidden)
                getMsgData();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate to onDestroy, so events still arrive while the fragment is
        // hidden or paused.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. canScoll starts false until the first event arrives.
     */
    public void onEventMainThread(CanMessageScollEvent event) {
        this.canScoll = event.isCanScoll();
    }

    @Override
    public void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }
}
