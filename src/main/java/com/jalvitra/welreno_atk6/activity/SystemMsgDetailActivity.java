/*
 * Shows a paged list of system messages of one type, with pull-to-refresh and load-more.
 * getMsgData(false) restarts at page 1 and replaces the adapter's list; getMsgData(true) requests
 * the next page and appends it. A page shorter than 20 items, or a null one, clears hasMore, which
 * turns later load-more calls into no-ops. Tapping an item opens its link in the web detail
 * screen.
 */
package com.jalvitra.welreno_atk6.activity;

import android.view.View;
import android.widget.ListView;

import com.chengxuanzhang.lib.base.BaseActivity;
import com.welreno.ydlcommon.http.BaseCommand;
import com.welreno.ydlcommon.http.BaseResponse;
import com.welreno.common.tools.LogUtil;
import com.jalvitra.welreno_atk6.R;
import com.jalvitra.welreno_atk6.adapter.SystemMsgAdapter;
import com.jalvitra.welreno.data.ResponseStruct;
import com.jalvitra.welreno.common.net.Command;
import com.jalvitra.welreno_atk6.net.RequestManager;
import com.jalvitra.welreno.manager.LoginHelper;
import com.welreno.phonecall.LoadMoreFooterView;
import com.welreno.ydlcommon.view.TitleBar;
import com.welreno.common.tools.ToastUtil;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.lang.reflect.Type;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_system_msg_detail)
public class SystemMsgDetailActivity extends BaseActivity implements PtrHandler, LoadMoreHandler {
    @ViewById(R.id.title_bar)
    TitleBar titlebar;
    @ViewById(R.id.lv_content)
    ListView lv_content;
    @ViewById(R.id.store_house_ptr_frame)
    PtrFrameLayout store_house_ptr_frame;
    @ViewById(R.id.load_more_list_view_container)
    LoadMoreListViewContainer load_more_list_view_container;
    @ViewById(R.id.ll_empty)
    View ll_empty;
    @Extra
    int type;

    SystemMsgAdapter adapter;
    LoadMoreFooterView loadMoreFooterView;

    @AfterViews
    void init() {
        MaterialHeader header = new MaterialHeader(this);
        int[] colors = getResources().getIntArray(R.array.ydl_colors);
        header.setColorSchemeColors(colors);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        int padding = (int) getResources().getDimension(R.dimen.default_dis_size);
        header.setPadding(0, padding, 0, padding);
        // The header is linked to the frame and registered as a UI handler so it animates with the
        // pull.
        header.setPtrFrameLayout(store_house_ptr_frame);

        store_house_ptr_frame.setHeaderView(header);
        store_house_ptr_frame.setPtrHandler(this);
        store_house_ptr_frame.addPtrUIHandler(header);

        //添加加载更多功能
        loadMoreFooterView = new LoadMoreFooterView(this);
        // The footer is both the visible load-more view and the handler told of loading state.
        load_more_list_view_container.setLoadMoreUIHandler(loadMoreFooterView);
        load_more_list_view_container.setLoadMoreView(loadMoreFooterView);
        load_more_list_view_container.setLoadMoreHandler(this);

        adapter = new SystemMsgAdapter(this);
        lv_content.setAdapter(adapter);
        // The empty view replaces the list while the adapter has no items.
        lv_content.setEmptyView(ll_empty);

        getMsgData(false);
    }

    /**
     * Pages are 1-based; 0 only until the first load sets it to 1.
     */
    int page = 0;
    boolean hasMore = true;

    private void getMsgData(boolean isLoadMore) {
        // With no more pages, load-more is ended at once without a request.
        if (isLoadMore && !hasMore) {
            load_more_list_view_container.loadMoreFinish(false, false);
        } else {
            if (isLoadMore) {
                ++page;
            } else {
                page = 1;
                hasMore = true;
            }
            Command.GetMsgList cmd = new Command.GetMsgList("" + LoginHelper.getInstance().getUid(), "" + page, type);
            Type type = new BaseResponse<List<ResponseStruct.MsgData>>() {
            }.getClass().getGenericSuperclass();
            RequestManager.getInstance().request(type, cmd, new RequestManager.NetCallback() {
                @Override
                public boolean onResponse(BaseCommand cmd, BaseResponse outputResponse) {
                    // Clears the loading state first; the success branch then reports the real
                    // hasMore.
                    load_more_list_view_container.loadMoreFinish(false, true);
                    try {
                        // Code 106 is treated as a network failure; on load-more the page is
                        // stepped back so the next attempt asks for the same page.
                        if (outputResponse.code == 106) {
                            ToastUtil.toastShort(SystemMsgDetailActivity.this, "网络不给力");
                            if (isLoadMore) {
                                --page;
                            }
                        } else {
                            msgDatas = (List<ResponseStruct.MsgData>) outputResponse.data;
                            // 20 is the expected page size: a full page of 20 keeps hasMore, 13
                            // items or null stop further loads.
                            if (SystemMsgDetailActivity.this.msgDatas == null || msgDatas.size() < 20) {
                                hasMore = false;
                            }
                            load_more_list_view_container.loadMoreFinish(false, hasMore);
                            if (!isLoadMore) {
                                // A refresh replaces the list; load-more appends only non-null
                                // pages.
                                adapter.setDataList(msgDatas);
                            } else {
                                if (msgDatas != null) {
                                    adapter.addDataList(msgDatas);
                                }

                            }
                        }
                    } catch (Exception e) {
                        LogUtil.D(e.getMessage());
                    }
                    return false;
                }
            });
        }

    }

    List<ResponseStruct.MsgData> msgDatas;

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreEasyContainer) {
        getMsgData(true);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pulling starts a refresh only when the list is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The refresh indicator hides after 1800 ms whether or not the request has finished.
        frame.postDelayed(new Runnable() {
            @Override
            public void run() {
                store_house_ptr_frame.refreshComplete();
            }
        }, 1800);

        getMsgData(false);
    }

    @ItemClick(R.id.lv_content)
    void itemclick(int position) {
        // the adapter holds every page shown; the field only the last page loaded
        List<ResponseStruct.MsgData> msgDatas = adapter.mDataList;
        // The trailing "?" is stripped in place on the adapter's item, so it stays stripped for
        // later taps.
        if (msgDatas.get(position).link.endsWith("?")) {
            msgDatas.get(position).link = msgDatas.get(position).link.substring(0, msgDatas.get(position).link.length() - 1);
        }
        H5CallPhoneDetailActivity_.intent(this).url(msgDatas.get(position).link)
                .share_title(msgDatas.get(position).content)
                .share_context(msgDatas.get(position).content)
                .share_head(msgDatas.get(position).image_url)
                .share_url(msgDatas.get(position).link)
                .showUrlTitle(true)
                .start();
    }
}
