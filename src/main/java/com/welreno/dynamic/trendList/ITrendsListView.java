/*
 * Callbacks a trends-list presenter drives on its screen: loading and refresh state, the trends or
 * their error, recommended topics, pinned trends, and the outcome of like and unlike actions.
 */
package com.welreno.dynamic.trendList;

import android.view.View;

import com.welreno.dynamic.model.TopicListDataBean;
import com.welreno.dynamic.model.TrendsListBean;
import com.welreno.dynamic.model.ZanResult;

import java.util.List;

/**
 * What TrendsListPresenter tells the trends list.
 */
public interface ITrendsListView {

    void showLoadingDialog(boolean isNeedShowLoading);

    void hideLoadingView();

    void hideRefreshProgress();

    void showTrendsListView(List<TrendsListBean.Trend> data);

    void showTrendsErrorView(Throwable e);

    void showRecommendTopicView(TopicListDataBean topicListDatas);

    void showRecommendTopicErrorView(Throwable e);

    /**
     * Receives the row view, the item's position, the server's like result and the shown list, so
     * that single entry can be updated.
     */
    void showDisLikeView(View view, int position, ZanResult zanResultBaseBean, List<TrendsListBean.Trend> mDatas);

    void showLikedView(View view, int position, ZanResult zanResultBaseBean, List<TrendsListBean.Trend> mDatas);

    void showTopTrendsView(List<TrendsListBean.ExtData> extDatas);

    void showToast(String msg);

    /**
     * For a like request that failed, as opposed to one whose result came back.
     */
    void showLikeActionFailed();
}
