/*
 * Shows a pull-to-refresh, paged list of call entries filtered by a tag ID, loading pages from the
 * network into NewPhoneCallAdapter. Pulling down calls getData(false), which resets to page 1 and
 * replaces the list; scrolling to the end calls getData(true), which asks for the next page and
 * appends it. The page and hasMore fields carry the paging state between calls. The request runs
 * on an IO thread and its result is handled on the main thread.
 */
package com.jalvitra.welreno.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welreno.common.tools.LogUtil;
import com.jalvitra.welreno.R;
import com.jalvitra.welreno.common.adapter.NewPhoneCallAdapter;
import com.jalvitra.welreno.common.net.Command;
import com.jalvitra.welreno.common.net.RetrofitUtils;
import com.jalvitra.welreno.data.ResponseStruct;
import com.welreno.phonecall.LoadMoreFooterView;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the pull handler for the refresh frame and as the load-more handler for the list
 * container.
 */
public class PhoneCallListFragment extends Fragment implements PtrHandler, LoadMoreHandler {
    @BindView(R.id.store_house_ptr_frame)
    PtrFrameLayout store_house_ptr_frame;

    @BindView(R.id.load_more_list_view_container)
    LoadMoreListViewContainer load_more_list_view_container;

    @BindView(R.id.lv_worry)
    ListView lv_worry;


    NewPhoneCallAdapter adapter;


    ResponseStruct.NewCallDoctor newCallDor;
    LoadMoreFooterView loadMoreFooterView;

    boolean toTop = false;
    int page = 0;
    /**
     * Cleared when a page comes back with fewer than 10 entries; load-more requests are refused
     * until a refresh sets it again.
     */
    boolean hasMore = true;

    //标签ID
    int tagId;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone_call, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    /**
     * Returns this so it can be chained after construction; set it before the view is created,
     * because init() fetches the first page at once.
     */
    public PhoneCallListFragment setTagId(int tagId) {
        this.tagId = tagId;
        return this;
    }

    void init(){
        final MaterialHeader header = new MaterialHeader(getActivity());
        int[] colors = getResources().getIntArray(R.array.ydl_colors);
        header.setColorSchemeColors(colors);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the width and takes its
        // own height.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        int padding = (int) getActivity().getResources().getDimension(R.dimen.default_dis_size);
        header.setPadding(0, padding, 0, padding);
        header.setPtrFrameLayout(store_house_ptr_frame);
        store_house_ptr_frame.setHeaderView(header);
        store_house_ptr_frame.setPtrHandler(this);
        store_house_ptr_frame.addPtrUIHandler(header);

        loadMoreFooterView = new LoadMoreFooterView(getActivity());
        load_more_list_view_container.setLoadMoreUIHandler(loadMoreFooterView);
        load_more_list_view_container.setLoadMoreView(loadMoreFooterView);
        load_more_list_view_container.setLoadMoreHandler(this);

        adapter = new NewPhoneCallAdapter(getActivity());
        lv_worry.setAdapter(adapter);
        // Starts the first load as a refresh, which sets page to 1.
        getData(false);
    }

    private void getData(boolean loadMore) {
        if(loadMore) {
            // When the last page has already been reached, the container is told there is nothing
            // more and no request is sent.
            if (!hasMore) {
                load_more_list_view_container.loadMoreFinish(false, false);
                return;
            }
        }

        if (loadMore) {
            page++;
        }else {
            // A refresh starts paging over and allows load-more again.
            page = 1;
            hasMore = true;
        }

        Command.NewCallList cmd = new Command.NewCallList(page,tagId);
        RetrofitUtils.newCallList(cmd).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(resp -> {
                    if (load_more_list_view_container != null) {
                        // The container is told more may follow on every response; the hasMore
                        // check above ends paging on the next attempt.
                        load_more_list_view_container.loadMoreFinish(false, true);
                    }

                    try {
                        newCallDor = resp.data;
                        // A short page marks the end: for example, 7 entries (fewer than 10) sets
                        // hasMore to false, so the next onLoadMore returns early.
                        if (newCallDor == null || newCallDor.listeners.size() < 10) {
                            hasMore = false;
                        }
                        if(!loadMore){
                            adapter.setDataList(newCallDor.listeners);
                        }else if(newCallDor != null){
                            adapter.addDataList(newCallDor.listeners);
                        }

                        // When toTop is set, a refresh also scrolls the list back to its first row
                        // and then clears the flag.
                        if (!loadMore && toTop) {
                            toTop = !toTop;
                            lv_worry.requestFocusFromTouch();
                            lv_worry.setSelection(0);
                        }
                    } catch (Exception e) {
                        LogUtil.D(e.getMessage());
                    }


                },  throwable -> {
                    if (loadMore) {
                        // The failed page number is undone, so if page 3 fails, page goes back to
                        // 2 and the next load-more asks for 3 again.
                        page--;
                    }
                    if (load_more_list_view_container != null) {
                        load_more_list_view_container.loadMoreFinish(false, true);
                    }
                    LogUtil.D(throwable.getMessage());
                });
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Checks the list view rather than the passed content view, so a pull only starts when the
        // list is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_worry, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The refresh header closes after a fixed 1800 ms, whether or not the request has
        // finished; the field is checked because the callback runs later.
        frame.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (store_house_ptr_frame != null) {
                    store_house_ptr_frame.refreshComplete();
                }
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
        // Redraws the rows on return to the fragment, since adapter is only created once the view
        // exists.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
