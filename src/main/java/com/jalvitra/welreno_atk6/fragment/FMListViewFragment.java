/*
 * Shows a paged list of FM items with pull-to-refresh and load-more. The tagId argument picks the
 * source: 0 lists all FMs, and 1 lists the logged-in user's favourites. getData keeps the page
 * counter and the hasMore flag, then calls collectList or allList. Their callbacks fill or extend
 * the adapter, clear hasMore on a short page, and roll the page back on error. Page 1 is reloaded
 * on every resume and on each pull. The next page loads when the load-more container asks for it.
 * A progress dialog shown in init is dismissed by the first callback that arrives.
 */
package com.jalvitra.welreno_atk6.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.welreno.ydlcommon.http.BaseCommand;
import com.welreno.ydlcommon.http.BaseResponse;
import com.welreno.common.tools.LogUtil;
import com.jalvitra.welreno_atk6.R;
import com.jalvitra.welreno_atk6.activity.FMDetailActivity_;
import com.jalvitra.welreno_atk6.adapter.FMListAdapter;
import com.jalvitra.welreno.data.ResponseStruct;
import com.jalvitra.welreno.common.net.Command;
import com.jalvitra.welreno_atk6.net.RequestManager;
import com.jalvitra.welreno.manager.LoginHelper;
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
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_fm_list_view)
public class FMListViewFragment extends Fragment implements PtrHandler, LoadMoreHandler {

    @ViewById(R.id.store_house_ptr_frame)
    PtrFrameLayout store_house_ptr_frame;
    @ViewById(R.id.lv_content)
    ListView lv_content;
    @FragmentArg("tagId")
    int tagId;
    /**
     * Number of the last page requested. getData sets it to 1 on a refresh and increments it for
     * load-more, so the first request is page 1.
     */
    int page = 0;
    /**
     * Cleared when a response is null or has fewer than 20 items. While it is false, load-more
     * returns without a request until a refresh sets it back to true.
     */
    boolean hasMore = true;
    @ViewById(R.id.load_more_list_view_container)
    LoadMoreListViewContainer load_more_list_view_container;
    FMListAdapter adapter;
    /**
     * Built once per fragment instance, shown in init, and dismissed by whichever request callback
     * returns first.
     */
    ProgressDialogFragment progressDialogFragment = ProgressDialogFragment_.builder().build();

    @ViewById(R.id.ll_empty)
    View ll_empty;

    @AfterViews
    void init() {
        MaterialHeader header = new MaterialHeader(getActivity());
        int[] colors = getResources().getIntArray(R.array.ydl_colors);
        header.setColorSchemeColors(colors);
        // Full width, with the height wrapping the header's content.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        int padding = (int)getActivity().getResources().getDimension(R.dimen.default_dis_size);
        header.setPadding(0, padding, 0, padding);
        header.setPtrFrameLayout(store_house_ptr_frame);

        store_house_ptr_frame.setHeaderView(header);
        store_house_ptr_frame.setPtrHandler(this);
        // The header is also a UI handler, so it animates as the pull progresses.
        store_house_ptr_frame.addPtrUIHandler(header);

        load_more_list_view_container.setLoadMoreHandler(this);
        adapter = new FMListAdapter(getActivity());
        lv_content.setAdapter(adapter);
        // Shown through the activity's framework FragmentManager, not the support one.
        progressDialogFragment.show(getActivity().getFragmentManager(), progressDialogFragment.getClass().getName());
        // Only the favourites list shows the empty placeholder.
        if(tagId==1){
            lv_content.setEmptyView(ll_empty);
        }
    }

    void getData(boolean loadMore) {
        // There are no more pages, so tell the container that loading finished with nothing more,
        // and send no request.
        if(loadMore&&!hasMore) {
            load_more_list_view_container.loadMoreFinish(false, false);
            return;
        }
        if (loadMore) {
            // Example: with page 1 loaded, load-more asks for page 2. If that request fails,
            // onError sets page back to 1.
            page++;
        } else {
            page = 1;
            hasMore = true;
        }
        // Any other tagId sends no request.
        switch (tagId) {
            case 0:
                allList(loadMore);
                break;
            case 1:
                collectList(loadMore);
                break;
        }

    }

    private void collectList(final boolean loadMore) {
        // Requests one page of favourites for the logged-in user's uid.
        Command.GetFavFMs listCommand = new Command.GetFavFMs(page, LoginHelper.getInstance().getUid());
        // The anonymous subclass keeps the generic type BaseResponse<List<FM>> at runtime, so
        // RequestManager can parse data into that type despite erasure.
        Type type = new BaseResponse<List<ResponseStruct.FM>>() {
        }.getClass().getGenericSuperclass();

        RequestManager.getInstance().request(type, listCommand, new RequestManager.NetCallback() {
            @Override
            public boolean onResponse(BaseCommand cmd, BaseResponse resp) {
                // This always tells the container that more may be available. It is the hasMore
                // field, checked in getData, that stops further loads.
                load_more_list_view_container.loadMoreFinish(false, true);
                progressDialogFragment.dismiss();
                try {
                    List<ResponseStruct.FM> fms = (List<ResponseStruct.FM>) resp.data;
                    // A full page is 20 items. For example, a reply with 13 items marks the last
                    // page.
                    if (fms == null || fms.size() < 20) hasMore = false;
                    if (!loadMore) {
                        // A refresh replaces the whole list, even with null. Load-more appends
                        // only when the list is non-null.
                        adapter.setDataList(fms);
                    } else {
                        if (fms != null)
                            adapter.addDataList(fms);
                    }
                } catch (Exception e) {
                    // A failed cast or adapter update is only logged, and the list keeps its
                    // previous contents.
                    LogUtil.D(e.getMessage());
                }

                return false;
            }

            @Override
            protected void onError(VolleyError error) {
                ToastUtil.toastLong(getActivity(), "网络出现异常!请检查网络状态");
                progressDialogFragment.dismiss();
                // Undo the increment made in getData, so the next load-more asks for the same page
                // again.
                if (loadMore) page--;
                load_more_list_view_container.loadMoreFinish(false, true);
            }
        });
    }

    private void allList(final boolean loadMore) {
        // Same flow as collectList, but the request carries only the page number, with no uid.
        Command.GetAllFMs listCommand = new Command.GetAllFMs(page);
        Type type = new BaseResponse<List<ResponseStruct.FM>>() {
        }.getClass().getGenericSuperclass();

        RequestManager.getInstance().request(type, listCommand, new RequestManager.NetCallback() {
            @Override
            public boolean onResponse(BaseCommand cmd, BaseResponse resp) {
                load_more_list_view_container.loadMoreFinish(false, true);
                progressDialogFragment.dismiss();
                try {
                    List<ResponseStruct.FM> fms = (List<ResponseStruct.FM>) resp.data;
                    if (fms == null || fms.size() < 20) hasMore = false;
                    if (!loadMore) {
                        adapter.setDataList(fms);
                    } else {
                        if (fms != null)
                            adapter.addDataList(fms);
                    }
                } catch (Exception e) {
                    LogUtil.D(e.getMessage());
                }

                return false;
            }

            @Override
            protected void onError(VolleyError error) {
                ToastUtil.toastLong(getActivity(), "网络出现异常!请检查网络状态");
                progressDialogFragment.dismiss();
                if (loadMore) page--;
                load_more_list_view_container.loadMoreFinish(false, true);
            }
        });
    }


    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Allows a pull only when lv_content is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The refresh indicator closes after 1800 ms, whether or not the request has returned.
        frame.postDelayed(new Runnable() {
            @Override
            public void run() {
                store_house_ptr_frame.refreshComplete();
            }
        }, 1800);
        getData(false);
    }

    @ItemClick(R.id.lv_content)
    void itemClick(int position) {
        // No header views are added to lv_content here, so the click position indexes the
        // adapter's data list directly.
        FMDetailActivity_.intent(getActivity()).id(adapter.mDataList.get(position).id).start();
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        getData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads page 1, which replaces the shown items and resets hasMore.
        getData(false);
    }
}
