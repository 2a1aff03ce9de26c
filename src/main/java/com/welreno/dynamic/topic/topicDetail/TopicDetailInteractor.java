/*
 * Runs the two network requests of the topic-detail screen: fetching a topic's details and
 * following the topic. Each result is reported to the callback given at construction. Each method
 * builds a request command, runs the call on the IO scheduler and applies the shared resultData
 * transformer. It then switches to the main thread and forwards success or error to the matching
 * callback method. The returned Disposable lets the caller cancel the request.
 */
package com.welreno.dynamic.topic.topicDetail;

import com.welreno.dynamic.common.net.RetrofitUtils;
import com.welreno.dynamic.model.Command;
import com.welreno.dynamic.model.Focus;
import com.welreno.dynamic.model.TopicDetailBean;
import com.welreno.ydlcommon.http.RxUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class TopicDetailInteractor {

    /**
     * Receives both the success and failure results; here the presenter passes itself.
     */
    private ITopicDetailPresenter.ITopicDetailInteracor callBack;

    public TopicDetailInteractor(ITopicDetailPresenter.ITopicDetailInteracor callBack) {
        this.callBack = callBack;
    }

    public Disposable getTopicDetail(String topicId){
        Command.TopicDetailCmd cmd = new Command.TopicDetailCmd(topicId);
        Observable<TopicDetailBean> responseObservable = RetrofitUtils.getTopicDetail(cmd)
                .subscribeOn(Schedulers.io())
                .compose(RxUtils.INSTANCE.resultData());

        // Subscribing starts the request, and observeOn makes both callbacks run on the Android
        // main thread so the callback may update views.
        return  responseObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(topicDetail -> {
                    callBack.onTopicDetailDataFetched(topicDetail);
                }, throwable -> {
                    callBack.onTopicDetailDataFetchFailed(throwable);
                });

    }

    public Disposable focusTopic(String topicId){
        Command.FocusCmd cmd = new Command.FocusCmd(topicId,"2");
        Observable<Focus> responseObservable = RetrofitUtils.focus(cmd)
                .subscribeOn(Schedulers.io())
                .compose(RxUtils.INSTANCE.resultData());

        // Same flow as getTopicDetail, but the results go to the follow callbacks instead.
        return  responseObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    callBack.onFocusResultFetched(resp);
                }, throwable -> {
                    callBack.onFocusFailed(throwable);
                });

    }
}
