/*
 * Shows the user's fund history as a paged list, with pull-to-refresh and load-more, and a
 * title-bar action for withdrawals. getData is the single entry point. Called with false, it
 * resets page to 1 and hasMore to true. Called with true, it requests the next page, and on
 * failure it steps page back. onFundDataLoaded either replaces or extends the adapter's list and
 * clears hasMore when a page comes back short. Row taps skip the balance header row and open a web
 * page for the tapped entry, chosen by its type.
 */
package com.jalvitra.welreno.mine;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalvitra.welreno.R;
import com.jalvitra.welreno.data.AppDataManager;
import com.jalvitra.welreno.IM.session.MyP2PMoreListener;
import com.welreno.im.session.SessionHelper;
import com.welreno.phonecall.LoadMoreFooterView;
import com.welreno.ydlcommon.base.BaseActivity;
import com.welreno.ydlcommon.dialog.CommonDialog;
import com.welreno.ydlcommon.h5.H5Params;
import com.welreno.ydlcommon.h5.NewH5Activity;
import com.welreno.ydlcommon.http.RxUtils;
import com.welreno.ydlcommon.http.ThrowableConsumer;
import com.welreno.ydlcommon.remind.ToastHelper;
import com.welreno.ydlcommon.router.YdlCommonOut;
import com.welreno.ydlcommon.view.TitleBar;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.jetbrains.annotations.NotNull;

public class AccountHistoryActivity extends BaseActivity implements PtrHandler, LoadMoreHandler {
    ListView lv_content;
    LinearLayout ll_empty;
    LoadMoreListViewContainer load_more_list_view_container;
    LoadMoreFooterView loadMoreFooterView;
    PtrFrameLayout store_house_ptr_frame;
    TitleBar title_bar;

    AccountHistoryListAdapter adapter;

    FundData fundData;

    /**
     * 1-based once a request has started. It is 0 only before the first load.
     */
    int page = 0;
    /**
     * Only a refresh sets this back to true. A short page sets it false, and load-more then stops
     * requesting.
     */
    boolean hasMore = true;

    @Override
    public int layoutResId() {
        return R.layout.activity_account_history;
    }

    @Override
    public void initDataAndEvent() {
        title_bar = (TitleBar)findViewById(R.id.title_bar);
        lv_content = (ListView) findViewById(R.id.lv_content);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        load_more_list_view_container = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        store_house_ptr_frame = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame);
        init();
    }

    void init(){

        title_bar.setmRightText("提现");
        title_bar.setRightTextColor(getResources().getColor(R.color.google_green));
        title_bar.setmLeftText("返回");
        title_bar.setLeftTextColor(getResources().getColor(R.color.google_green));
        title_bar.setOnRightTextClick(new TitleBar.OnTitleBarTextClick() {
            @Override
            public void onClick(View titlebar, boolean isLeft) {

                // Default hours shown unless the global info supplies its own work time.
                String workTime = "早9:00-凌晨1:00";
                if (YdlCommonOut.INSTANCE.getGlobalInfo() != null&&YdlCommonOut.INSTANCE.getGlobalInfo().info != null){
                    workTime = YdlCommonOut.INSTANCE.getGlobalInfo().info.work_time;
                }
                    CommonDialog dialog = new CommonDialog(AccountHistoryActivity.this);
                    dialog.setMessage("如需提现请联系客服小壹处理.工作时间："+workTime);
                    dialog.setLeftOnclick("取消",null);
                    dialog.setRightClick("立即联系",new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The dialog's confirm button opens a peer-to-peer chat session
                            // through SessionHelper.
                            SessionHelper.startP2PSession(AccountHistoryActivity.this, -1, "14", null, new MyP2PMoreListener("14", getString(R.string.service), "14"));
                        }
                    });
                    dialog.show();

            }
        });

        MaterialHeader header = new MaterialHeader(this);
        int[] colors = getResources().getIntArray(R.array.ydl_colors);
        header.setColorSchemeColors(colors);
        // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT layout constants, so the header spans
        // the full width at its natural height.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        final int padding = (int)getResources().getDimension(R.dimen.default_dis_size);
        header.setPadding(0, padding, 0, padding);
        // The header is wired to the frame and also added as a UI handler, so it animates with the
        // pull gesture.
        header.setPtrFrameLayout(store_house_ptr_frame);

        store_house_ptr_frame.setHeaderView(header);
        store_house_ptr_frame.setPtrHandler(this);
        store_house_ptr_frame.addPtrUIHandler(header);

        loadMoreFooterView = new LoadMoreFooterView(this);
        load_more_list_view_container.setLoadMoreUIHandler(loadMoreFooterView);
        load_more_list_view_container.setLoadMoreView(loadMoreFooterView);
        load_more_list_view_container.setLoadMoreHandler(this);

        adapter = new AccountHistoryListAdapter(this);
        getData(false);
        lv_content.setEmptyView(ll_empty);
        lv_content.setAdapter(adapter);

        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the balance header the adapter inserts, so data rows are offset by
                // one; tapping row 3 opens the fund at index 2.
                if (i == 0) return;
                FundData.Fund fund = adapter.getDataList().get(i-1);
               // type_int：1 打开条目自带链接，2 打开约见订单详情
                if ("1".equals(fund.type_int)) {
                    // The order id is appended straight after fund.url, so that URL must already
                    // end in a query separator.
                    H5Params h5Params = new H5Params(fund.url + "orderid=" + fund.orderid, null);
                    h5Params.setShowMenu(true);
                    NewH5Activity.start(AccountHistoryActivity.this, h5Params);
                } else if ("2".equals(fund.type_int)) {
                    H5Params h5Params = new H5Params("https://h2.psy-app.example/booking/order-detail?orderid=" + fund.orderid, null);
                    NewH5Activity.start(AccountHistoryActivity.this, h5Params);
                }
            }
        });
    }


    void getData(boolean loadMore) {
        // Once a short page has been seen, further load-more calls only finish the footer, with no
        // more-data state.
        if (loadMore && !hasMore) {
            load_more_list_view_container.loadMoreFinish(false, false);
            return;
        }

        if (loadMore) {
            ++page;
        } else {
            page = 1;
            hasMore = true;
        }

        // The request carries the current page number as a string. The result is unwrapped by
        // RxUtils.resultData and delivered on the main thread, so the list and footer can be
        // touched directly.
        AppDataManager.INSTANCE.getHttp().getMyFundList(new FundListParam(1, page + ""))
                .compose(RxUtils.resultData())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((FundData fundData) -> onFundDataLoaded(loadMore, fundData),
                        new ThrowableConsumer() {
                            @Override
                            public void accept(@NotNull String throwable) {
                                // Stepping page back makes the next load-more retry the same page.
                                // A failed refresh only shows the toast.
                                if (loadMore) {
                                    --page;
                                    load_more_list_view_container.loadMoreFinish(false, hasMore);
                                }
                                ToastHelper.Companion.show(throwable);
                            }
                        });
    }

    final void onFundDataLoaded(boolean loadMore,FundData fundData) throws Exception {
        load_more_list_view_container.loadMoreFinish(false, false);
        // A page with fewer than 20 entries is treated as the last one: 20 entries keep hasMore
        // true, while 13 or a null list set it false.
        if(fundData == null || fundData.fund == null || fundData.fund.size() < 20){
            hasMore = false;
        }
        // Reports the final more-data state to the footer so it can show either its load-more or
        // its end state.
        load_more_list_view_container.loadMoreFinish(false, hasMore);

        if (!loadMore) {
            // A refresh replaces the whole list with page 1.
            adapter.setDataList(fundData.fund);
        } else {
            // A null list on load-more adds nothing.
            if(fundData.fund != null)
                adapter.addDataList(fundData.fund);
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-down is allowed only when the list itself is scrolled to the top; lv_content is
        // checked rather than the content view passed in.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_content, header);
    }

    @Override
    public void onRefreshBegin(final PtrFrameLayout frame) {
        // The spinner is closed after 1800 ms on a timer, whether or not the reload has returned
        // by then.
        frame.postDelayed(new Runnable() {
            @Override
            public void run() {
                store_house_ptr_frame.refreshComplete();
            }
        }, 1800);
        getData(false);
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        getData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 every time the activity returns to the foreground.
        getData(false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
