/*
 * Fetches trend pages, a member's trends, recommended topics and like toggles over the network,
 * and hands each result to the ITrendsListView passed in. Every request goes through onMain, so
 * the call runs on the RxJava io scheduler and its callbacks run on the Android main thread, where
 * the view can be touched. Each subscription is added to one CompositeDisposable, and onDestroy
 * clears it so no callback reaches the view after the screen is gone. A response with code 0
 * counts as success; any other code, and any thrown error, goes to the view's error or failure
 * methods.
 */
package com.welreno.dynamic.trendList;

import android.view.View;

import com.welreno.common.tools.LogUtil;
import com.welreno.dynamic.common.net.RetrofitUtils;
import com.welreno.dynamic.model.Command;
import com.welreno.dynamic.model.TrendsListBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Loads the pages of a trends list, the recommended topics and the like toggles for
 * TrendsListFragment, and answers on the main thread.
 */
public class TrendsListPresenter {

    /**
     * The screen that receives every result; it is held for the presenter's whole life.
     */
    private final ITrendsListView view;
    /**
     * Holds every open request so that onDestroy can stop them all together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public TrendsListPresenter(ITrendsListView view) {
        this.view = view;
    }

    /**
     * Subscribes on the io scheduler and delivers results on the main thread; every request in
     * this class passes through here.
     */
    private <T> Observable<T> onMain(Observable<T> o) {
        return o.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * tab 1 newest, 2 hottest, 3 followed; topicId 0 = every topic. The pinned trends come with
     * the first page.
     */
    public void fetchTrendsInfo(int tab, int page, int topicId, int lastId) {
        disposables.add(onMain(RetrofitUtils.fetchTrendList(new Command.TrendListCmd(String.valueOf(tab), String.valueOf(topicId), page, lastId)))
                .subscribe(bean -> {
                    // The refresh spinner is hidden first, whatever the outcome.
                    view.hideRefreshProgress();
                    if (bean.code == 0) {
                        // Pinned trends are shown only for a fresh first load: page 1 with no
                        // lastId. For example, page 1 with lastId 57 skips them and only hands
                        // over the list.
                        if (page == 1 && lastId == 0) {
                            view.showTopTrendsView(bean.ext_data);
                        }
                        view.showTrendsListView(bean.data);
                    } else {
                        // A non-zero code shows the server message and also gives the view an
                        // IllegalStateException carrying that message, so one error method serves
                        // both server and network failures.
                        view.showToast(bean.msg);
                        view.showTrendsErrorView(new IllegalStateException(bean.msg));
                    }
                }, throwable -> {
                    // Network or parsing failures are logged here and show no toast.
                    LogUtil.i("trends list: " + throwable);
                    view.hideRefreshProgress();
                    view.showTrendsErrorView(throwable);
                }));
    }

    /**
     * A member's own trends, page after page.
     */
    public void fetchUserTrendsList(String userId, int page, int tab) {
        // lastId is fixed at 0, so paging here rests on page alone.
        int lastId = 0;
        disposables.add(onMain(RetrofitUtils.getUserTrend(new Command.UserTrendCmd(userId, page, lastId)))
                .subscribe(resp -> {
                    view.hideRefreshProgress();
                    if (resp.code == 0) {
                        view.showTrendsListView(resp.data);
                    } else {
                        view.showToast(resp.msg);
                        view.showTrendsErrorView(new IllegalStateException(resp.msg));
                    }
                }, throwable -> {
                    view.hideRefreshProgress();
                    view.showTrendsErrorView(throwable);
                }));
    }

    /**
     * The topics shown above the newest trends.
     */
    public void fetchTopicListInfo(int type, int page) {
        disposables.add(onMain(RetrofitUtils.fetchTopicList(new Command.AllTopicCmd(page)))
                .subscribe(resp -> {
                    // A success code with null data is treated as an error too.
                    if (resp.code == 0 && resp.data != null) {
                        view.showRecommendTopicView(resp.data);
                    } else {
                        view.showRecommendTopicErrorView(new IllegalStateException(resp.msg));
                    }
                    // The spinner is hidden after the topics or the error view are shown, on both
                    // paths.
                    view.hideRefreshProgress();
                }, throwable -> {
                    view.showRecommendTopicErrorView(throwable);
                    view.hideRefreshProgress();
                }));
    }

    /**
     * Toggles the like of the trend at position; the row view shows the new state.
     */
    public void doLikeAction(View row, int position, int trendId, List<TrendsListBean.Trend> datas) {
        disposables.add(onMain(RetrofitUtils.zanAction(new Command.ZanAction("2", String.valueOf(trendId))))
                .subscribe(resp -> {
                    // Status 1 means the trend is now liked and status 2 means it is not. The view
                    // gets the row, the position and the list so it can update that row in place.
                    if (resp.code == 0 && resp.data != null && resp.data.status == 1) {
                        view.showLikedView(row, position, resp.data, datas);
                    } else if (resp.code == 0 && resp.data != null && resp.data.status == 2) {
                        view.showDisLikeView(row, position, resp.data, datas);
                    } else {
                        // Any other code or status, or null data, shows the server message and
                        // reports a failure.
                        view.showToast(resp.msg);
                        view.showLikeActionFailed();
                    }
                }, throwable -> {
                    view.showLikeActionFailed();
                    // The row's own context is used for error handling, so the presenter holds no
                    // context of its own.
                    RetrofitUtils.handleError(row.getContext(), throwable);
                }));
    }

    /**
     * Call this when the screen is destroyed. clear disposes every pending request and leaves the
     * container usable for later requests.
     */
    public void onDestroy() {
        disposables.clear();
    }
}
