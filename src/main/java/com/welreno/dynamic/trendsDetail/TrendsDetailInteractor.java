/*
 * Wraps each trend-detail request in io-to-main threading and subscribes with two lambdas that
 * forward the reply or the error to the one listener given by setCallBack. Every subscription's
 * Disposable goes into one shared CompositeDisposable. The lambdas read callBack only when a
 * result arrives, so the listener must be set before then. The detail and comment-list failures
 * have their own listener methods, and all other actions report errors through
 * showDataLoadErrorView.
 */
package com.welreno.dynamic.trendsDetail;

import com.welreno.dynamic.common.net.RetrofitUtils;
import com.welreno.dynamic.model.Command;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs the trend detail requests on the io scheduler and hands each reply (or error) to the
 * callback on the main thread. detachView cancels whatever is still running.
 */
public class TrendsDetailInteractor {

    /**
     * Read inside each subscribe lambda at delivery time, not when the request starts, so
     * whichever listener is set when a reply lands receives it.
     */
    private ITrendsDetailPresenter.OnTrendsDetailDataLoadFinishedListenner callBack;
    /**
     * Final and shared by all methods, so detachView reaches every request still in flight.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void setCallBack(ITrendsDetailPresenter.OnTrendsDetailDataLoadFinishedListenner callBack) {
        this.callBack = callBack;
    }

    /**
     * subscribeOn puts the Retrofit call on the io pool, and observeOn moves both the success and
     * the error callbacks to the main thread, where the listener may touch views.
     */
    private <T> Observable<T> onMain(Observable<T> o) {
        return o.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public void fetchTrendsDetails(int tid) {
        disposables.add(onMain(RetrofitUtils.fetchTrendsDetailInfo(new Command.TrendsInfo(tid)))
                .subscribe(resp -> callBack.onTrendsDetailFetched(resp),
                        throwable -> callBack.onTrendsDetailFetchFailed(throwable)));
    }

    /**
     * The paging and sort arguments go into Command.TrendsComments as they are.
     */
    public void fetchCommentsDatas(int tid, int lastid, int sort_type, int is_expert) {
        disposables.add(onMain(RetrofitUtils.fetchTrendsComments(new Command.TrendsComments(tid, lastid, sort_type, is_expert)))
                .subscribe(resp -> callBack.onCommentsListFetched(resp),
                        throwable -> callBack.onCommentsListFetchedFailed(throwable)));
    }

    /**
     * status 2 likes the trend id, 3 the comment id; it goes back with the result.
     */
    public void doLikeAction(int status, int id) {
        // Both ints are sent as strings. The status is echoed to the listener so it can tell a
        // trend like (2) from a comment like (3).
        disposables.add(onMain(RetrofitUtils.zanAction(new Command.ZanAction(String.valueOf(status), String.valueOf(id))))
                .subscribe(resp -> callBack.ondoLikeActionFetchedResult(resp, status),
                        throwable -> callBack.showDataLoadErrorView(throwable)));
    }

    public void focus(String toUid) {
        // The second FocusCmd value is fixed; only the target uid varies.
        disposables.add(onMain(RetrofitUtils.focus(new Command.FocusCmd(toUid, "1")))
                .subscribe(resp -> callBack.onFoucusActionSuccessed(resp),
                        throwable -> callBack.showDataLoadErrorView(throwable)));
    }

    public void fetchReportReasonContent(int status, String toUid) {
        // Only status is sent; toUid is just carried back to the listener with the reasons for the
        // report step that follows.
        disposables.add(onMain(RetrofitUtils.getReportReason(new Command.GetReportReason(status)))
                .subscribe(resp -> callBack.onReportContentFetched(resp, status, toUid),
                        throwable -> callBack.showDataLoadErrorView(throwable)));
    }

    public void report(int trends_id, int status, int reasonId, int comment_id, String toUid) {
        // The ReportWorry constructor takes its values in a different order from this method's
        // parameters (status, trend, comment, reason, uid), so reordering either side swaps
        // fields.
        disposables.add(onMain(RetrofitUtils.reportWorry(new Command.ReportWorry(status, trends_id, comment_id, reasonId, toUid)))
                .subscribe(resp -> callBack.onReportSuccessed(resp),
                        throwable -> callBack.showDataLoadErrorView(throwable)));
    }

    public void delTrendsReply(int type, int id, int position) {
        // Position is never sent; it is echoed with type so the listener can remove the right row.
        disposables.add(onMain(RetrofitUtils.removeTrendsReply(new Command.TrendsReplyDel(type, id)))
                .subscribe(resp -> callBack.onDeleteSuccessed(resp, type, position),
                        throwable -> callBack.showDataLoadErrorView(throwable)));
    }

    public void getExpert(int expertUid) {
        disposables.add(onMain(RetrofitUtils.getExpert(new Command.GetExpert(String.valueOf(expertUid), 1)))
                .subscribe(resp -> callBack.onGetExpertSuccesssed(resp),
                        throwable -> callBack.showDataLoadErrorView(throwable)));
    }

    public void commitOrReply(int type, String tid, String content, String replyToUid, String replyToUidName) {
        disposables.add(onMain(RetrofitUtils.commitOrReply(new Command.CommentOrReply(type, tid, content, replyToUid, replyToUidName)))
                .subscribe(resp -> callBack.onCommentOrReplySuccessed(resp, type, replyToUid, content, replyToUidName),
                        throwable -> callBack.showDataLoadErrorView(throwable)));
    }

    public void detachView() {
        // clear disposes every pending request but leaves the composite usable, so later fetches
        // still register.
        disposables.clear();
    }
}
