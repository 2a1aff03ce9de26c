/*
 * Shows the thanks screen for one answer: a ThankHeadView header above a paged list of the thanks
 * already sent. reload resets page to 1 and fetches both the header and the first page. The
 * load-more handler calls fetchPage alone, which always asks for the current page and advances
 * page only when a response succeeds. Pull-to-refresh and a ThankReplyUpdateEvent from EventBus
 * both call reload. All requests share one CompositeDisposable, which onDestroy clears along with
 * the EventBus registration.
 */
package com.welreno.dynamic.thank;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.welreno.common.tools.LogUtil;
import com.welreno.common.tools.ToastUtil;
import com.welreno.dynamic.R;
import com.welreno.dynamic.common.net.RetrofitUtils;
import com.welreno.dynamic.model.Command;
import com.welreno.dynamic.thank.data.ThxZan;
import com.welreno.dynamic.thank.view.ThankHeadView;
import com.welreno.dynamic.thank.view.ZanReplyListItemView;
import com.welreno.ydlcommon.base.BaseActivity;
import com.welreno.ydlcommon.event.ThankReplyUpdateEvent;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Thanks for an answer (extra "answerId"): the header (ThankHeadView) to send thanks, with or
 * without money, and below it the thanks already sent, page after page. Pull down reloads.
 */
public class ThankActivity extends BaseActivity {

    /**
     * Int extra naming the answer; when it is missing, the default of 0 closes the screen at once.
     */
    public static final String ANSWER_ID = "answerId";

    // bound by ThankActivity_ViewBinding
    PtrFrameLayout store_house_ptr_frame;
    LoadMoreListViewContainer load_more_list_view_container;
    ListView lv_content;

    private ThankHeadView headView;
    /**
     * Backs ThanksAdapter. It is emptied only when a page-1 response succeeds, so the old rows
     * stay visible until fresh ones arrive.
     */
    private final List<ThxZan> thanks = new ArrayList<>();
    private ThanksAdapter adapter;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private int answerId;
    /**
     * Next page to request; it starts at 1 and only fetchPage's success path moves it forward.
     */
    private int page = 1;

    @Override
    protected int layoutResId() {
        // The content view is set in onCreate instead, after which ButterKnife binds the fields.
        return 0;
    }

    @Override
    protected void initDataAndEvent() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank);
        ButterKnife.bind(this);
        answerId = getIntent().getIntExtra(ANSWER_ID, 0);
        // A bad id shows a toast and finishes before anything else is set up, including the
        // EventBus registration.
        if (answerId == 0) {
            ToastUtil.toastShort(this, "回答id错误");
            finish();
            return;
        }
        findViewById(R.id.thank_back_iv).setOnClickListener(v -> finish());

        headView = new ThankHeadView(this);
        headView.setAnswerId(answerId);
        // The header is added before setAdapter, which older ListView versions require.
        lv_content.addHeaderView(headView);
        adapter = new ThanksAdapter();
        lv_content.setAdapter(adapter);

        store_house_ptr_frame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                reload();
            }
        });
        load_more_list_view_container.useDefaultHeader();
        // Load-more only asks for the page that page currently holds; it does not reset the header
        // or the list.
        load_more_list_view_container.setLoadMoreHandler(container -> fetchPage());

        // Registered before the first reload so that ThankReplyUpdateEvent posts are received from
        // then on.
        EventBus.getDefault().register(this);
        reload();
    }

    private void reload() {
        page = 1;
        fetchHead();
        fetchPage();
    }

    private void fetchHead() {
        disposables.add(RetrofitUtils.getThxHeadData(new Command.GetThxHeadDate(answerId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    // The header is updated only when code is 0 and data is present; otherwise the
                    // server's msg is shown as a toast.
                    if (resp.code == 0 && resp.data != null) {
                        headView.setData(resp.data);
                    } else {
                        ToastUtil.toastShort(this, resp.msg);
                    }
                }, throwable -> RetrofitUtils.handleError(this, throwable)));
    }

    private void fetchPage() {
        // Captures the page asked for, so the response knows whether it is page 1 and which page
        // comes next, even if page changes in the meantime.
        final int requested = page;
        disposables.add(RetrofitUtils.getZanList(new Command.GetZanList(answerId, requested))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    // Called on every outcome, so the pull-down spinner always stops.
                    store_house_ptr_frame.refreshComplete();
                    if (resp.code != 0 || resp.data == null) {
                        ToastUtil.toastShort(this, resp.msg);
                        // On a server failure page stays the same and hasMore stays true, so the
                        // next load-more retries that same page.
                        load_more_list_view_container.loadMoreFinish(thanks.isEmpty(), true);
                        return;
                    }
                    if (requested == 1) {
                        thanks.clear();
                    }
                    if (resp.data.list != null) {
                        thanks.addAll(resp.data.list);
                    }
                    // For example, a successful page 2 sets page to 3.
                    page = requested + 1;
                    adapter.notifyDataSetChanged();
                    boolean empty = thanks.isEmpty();
                    // Load-more stops once has_more is anything other than 1; the list counts as
                    // empty when no thanks have been loaded.
                    load_more_list_view_container.loadMoreFinish(empty, resp.data.has_more == 1);
                }, throwable -> {
                    store_house_ptr_frame.refreshComplete();
                    load_more_list_view_container.loadMoreFinish(thanks.isEmpty(), true);
                    RetrofitUtils.handleError(this, throwable);
                }));
    }

    /**
     * Thanks were sent from the header: show them.
     */
    public void onEventMainThread(ThankReplyUpdateEvent event) {
        LogUtil.d("thanks sent: reload");
        // Reloads both the header and page 1, so newly sent thanks appear.
        reload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes pending requests so their callbacks do not touch views after destroy.
        disposables.clear();
        // Checked because a bad answer id finishes the screen before register is ever called.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Reads thanks directly. The header view sits outside this count, because ListView wraps the
     * adapter itself.
     */
    private class ThanksAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return thanks.size();
        }

        @Override
        public Object getItem(int position) {
            return thanks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView only when it is already a ZanReplyListItemView.
            ZanReplyListItemView row = convertView instanceof ZanReplyListItemView
                    ? (ZanReplyListItemView) convertView : new ZanReplyListItemView(ThankActivity.this);
            row.setData(thanks.get(position));
            return row;
        }
    }
}
