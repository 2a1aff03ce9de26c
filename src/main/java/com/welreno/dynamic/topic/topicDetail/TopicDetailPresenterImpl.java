/*
 * Drives the topic-detail view by showing a loading state, starting a request through its own
 * interactor and then acting as that interactor's callback. The callback hides the loading state
 * and shows either the data or an error. The interactor is created in the constructor with this
 * presenter as the callback, so requests and their results go through one object. Errors of type
 * ApiThrowable show their message as a toast; other errors go to RetrofitUtils.handleError with
 * the view cast to Context.
 */
package com.welreno.dynamic.topic.topicDetail;

import android.content.Context;

import com.welreno.dynamic.common.base.BaseMvpPresenter;
import com.welreno.dynamic.common.net.RetrofitUtils;
import com.welreno.dynamic.common.tool.ApiThrowable;
import com.welreno.dynamic.model.Focus;
import com.welreno.dynamic.model.TopicDetailBean;

public class TopicDetailPresenterImpl extends BaseMvpPresenter<TopicDetailView> implements ITopicDetailPresenter, ITopicDetailPresenter.ITopicDetailInteracor {

    private TopicDetailInteractor mInteractor;

    public TopicDetailPresenterImpl() {

        this.mInteractor = new TopicDetailInteractor(this);
    }

    @Override
    public void getTopicDetail(String topicId) {
        // Needs an attached view, because getView() is used here without a null check before the
        // request starts.
        getView().showLoadingView("");
        addSubscription(mInteractor.getTopicDetail(topicId));

    }

    public void focusTopic(String topicId) {
        getView().showLoadingView("");
        addSubscription(mInteractor.focusTopic(topicId));
    }

    @Override
    public void onTopicDetailDataFetched(TopicDetailBean topicDetail) {
        // The view may have detached while the request was running, so the result is dropped when
        // no view is attached.
        if (getView() != null) {
            getView().hideProgressView();
            getView().hideLoadingView();
            getView().showTopicHeadDetail(topicDetail);
        }
    }

    @Override
    public void onTopicDetailDataFetchFailed(Throwable throwable) {
        getView().hideLoadingView();
        if (throwable instanceof ApiThrowable) {
            getView().showToast(throwable.getMessage());
        } else {
            // The cast requires the attached view to also be a Context, such as an activity;
            // otherwise it throws ClassCastException.
            RetrofitUtils.handleError((Context) getView(), throwable);
        }
    }

    @Override
    public void onFocusResultFetched(Focus resp) {
        if (getView() != null) {
            getView().hideProgressView();
            getView().hideLoadingView();
            getView().showFocusResult(resp);
        }
    }

    @Override
    public void onFocusFailed(Throwable throwable) {
        getView().hideLoadingView();
        if (throwable instanceof ApiThrowable) {
            getView().showToast(throwable.getMessage());
        } else {
            RetrofitUtils.handleError((Context) getView(), throwable);
        }
    }

    @Override
    public void attachView(TopicDetailView view) {
        super.attachView(view);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
    }
}
