/*
 * Mediates between the trend-detail screen and a TrendsDetailInteractor. Request methods forward
 * their arguments unchanged, and most of them show a loading view first. The interactor reports
 * back through this object's OnTrendsDetailDataLoadFinishedListenner callbacks. Each callback
 * treats response code 0 as success and passes the data to the view; other codes generally show
 * the server's msg as a toast. Several callbacks cast the view to TrendsDetailActivity,
 * AppCompatActivity or Activity, so the attached view must be that activity.
 */
package com.welreno.dynamic.trendsDetail;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.hannesdorfmann.mosby3.mvp.MvpNullObjectBasePresenter;
import com.welreno.common.tools.LogUtil;
import com.welreno.dynamic.common.net.RetrofitUtils;
import com.welreno.dynamic.model.CommentBean;
import com.welreno.dynamic.model.ExpertBuild;
import com.welreno.dynamic.model.Focus;
import com.welreno.dynamic.model.Reply;
import com.welreno.dynamic.model.TrendsDetailInfoBean;
import com.welreno.dynamic.model.ZanResult;
import com.welreno.dynamic.router.DynamicIn;
import com.welreno.ydlcommon.UserInfoCache;
import com.welreno.ydlcommon.http.BaseResponse;

import java.util.List;

public class ITrendsDetailPresenterImpl extends MvpNullObjectBasePresenter<ITrendsDetailView>
        implements ITrendsDetailPresenter,ITrendsDetailPresenter.OnTrendsDetailDataLoadFinishedListenner{
    /**
     * Created once in the constructor with this presenter as its callback; detachView also
     * detaches it.
     */
    private TrendsDetailInteractor mTrendsDetailInteractor;

    public ITrendsDetailPresenterImpl() {
        mTrendsDetailInteractor = new TrendsDetailInteractor();
        // Registering the callback here, before any request method can run, gives every interactor
        // result a receiver.
        mTrendsDetailInteractor.setCallBack(this);
    }


    @Override
    public void fetchTrendsDetails(int tid) {
        // The loading view shown here is hidden again by onTrendsDetailFetched,
        // onTrendsDetailFetchFailed or showDataLoadErrorView.
        if (getView()!=null){
            getView().showLoadingView("");
        }
        mTrendsDetailInteractor.fetchTrendsDetails(tid);
    }

    @Override
    public void fetchCommentsDatas(int tid, int lastid, int sort_type, int is_expert) {

        // No loading view is shown for comments; results arrive in onCommentsListFetched or
        // onCommentsListFetchedFailed.
        mTrendsDetailInteractor.fetchCommentsDatas(tid, lastid, sort_type, is_expert);
    }

    @Override
    public void doLikeAction(int status, int id) {
        // status comes back unchanged in ondoLikeActionFetchedResult, where 2 selects the
        // trend-like branch and 3 the comment-like branch.
        mTrendsDetailInteractor.doLikeAction(status, id);

    }

    @Override
    public void focus(String toUid) {
        if (getView()!=null){
            getView().showLoadingView("");
        }
        mTrendsDetailInteractor.focus(toUid);
    }

    @Override
    public void fetchReportReasonContent(int status,String toUid) {
        if (getView()!=null){
            getView().showLoadingView("");
        }
        mTrendsDetailInteractor.fetchReportReasonContent(status,toUid);
    }

    @Override
    public void report(int trends_id, int status, int reasonId, int comment_id,String toUid) {
        if (getView()!=null){
            getView().showLoadingView("");
        }
        mTrendsDetailInteractor.report(trends_id, status, reasonId, comment_id,toUid);
    }

    @Override
    public void delTrendsReply(int type, int id, int position) {
        if (getView()!=null){
            getView().showLoadingView("");
        }
        mTrendsDetailInteractor.delTrendsReply(type, id, position);
    }

    @Override
    public void getExpert(int expertUid) {
        // Shows no loading view, so onGetExpertSuccesssed does not hide one.
        mTrendsDetailInteractor.getExpert(expertUid);
    }

    @Override
    public void commitOrReply(int type, String tid, String content, String replyToUid, String replyToUidName) {
        if (getView()!=null){
            getView().showLoadingView("");
        }
        mTrendsDetailInteractor.commitOrReply(type, tid, content, replyToUid, replyToUidName);
    }

    @Override
    public void attachView(@NonNull ITrendsDetailView view) {
        super.attachView(view);
        LogUtil.d("attach view");

    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        LogUtil.d("detach view");
        // The interactor is detached after the base presenter has released the view.
        mTrendsDetailInteractor.detachView();

    }

    @Override
    public void onTrendsDetailFetched(BaseResponse<TrendsDetailInfoBean> trendsDetailInfoBean) {
        // Both progress indicators are hidden whatever the response code.
        getView().hideRefreshProgress();
        getView().hideLoadingView();
        if (trendsDetailInfoBean.code == 0) {
            // On success the body, like list and ads are filled from the active, members and
            // adList parts of data.
            getView().showTrendsBodyContent(trendsDetailInfoBean.data.active);
            getView().showZanList(trendsDetailInfoBean.data.members);
            getView().showAds(trendsDetailInfoBean.data.adList);
        }else if (trendsDetailInfoBean.code == -300011){ // trend does not exist
            getView().showTrendsNotExsitView();
        }else {
            getView().showToast(trendsDetailInfoBean.msg);
        }

    }

    @Override
    public void onTrendsDetailFetchFailed(Throwable e) {
        LogUtil.i("onTrendsDetailFetchFailed: "+e);
        getView().hideRefreshProgress();
        getView().hideLoadingView();
        getView().showTrendsLoadErrorView();
        // The throwable goes to RetrofitUtils.handleError after the error view is shown; the cast
        // requires a TrendsDetailActivity.
        RetrofitUtils.handleError((TrendsDetailActivity) getView(), e);

    }

    @Override
    public void onCommentsListFetched(BaseResponse<List<CommentBean>> commentsBean) {
        // A non-zero code both marks the comment list as failed and shows the server's msg.
        if (commentsBean.code==0){
            getView().showCommentsList(commentsBean);
        }else {
            getView().showCommentsLoadError();
            getView().showToast(commentsBean.msg);
        }

    }

    @Override
    public void onCommentsListFetchedFailed(Throwable e) {
        LogUtil.i("onCommentsListFetchedFailed: "+e);
        getView().hideRefreshProgress();
        getView().showCommentsLoadError();
        RetrofitUtils.handleError((TrendsDetailActivity) getView(), e);
    }

    @Override
    public void ondoLikeActionFetchedResult(BaseResponse<ZanResult> zanResultBaseBean, int status) {
        getView().hideLoadingView();
        if (zanResultBaseBean.code==0 ){
            if (status==2) {//动态点赞
                // data.status is the server's new state: 1 shows the liked view, 2 the unliked
                // view, and any other value changes nothing.
                switch (zanResultBaseBean.data.status) {
                    case 1:
                        LogUtil.d("like state 2");
                        getView().showLikedView();
                        break;
                    case 2:
                        LogUtil.d("like state 2");
                        getView().showUnLikeView();
                        break;
                }
            }else if (status==3){//评论点赞
                // For a comment like, the server's status is passed through and the view decides
                // how to display it.
                getView().showCommentsItemLikeStatus(zanResultBaseBean.data.status);
            }
        }else {
            getView().showToast(zanResultBaseBean.msg);
        }
    }

    @Override
    public void onFoucusActionSuccessed(BaseResponse<Focus> response) {
        // The loading view is hidden on both branches before either result is shown.
        if (response.code == 0) {
            getView().hideLoadingView();
            getView().showFousChangeView();
        }else {
            getView().hideLoadingView();
            getView().showToast(response.msg);
        }
    }

    @Override
    public void onReportContentFetched(BaseResponse response, int trends_id,String toUid) {
        if (response.code==0){
            getView().hideLoadingView();
            // trends_id and toUid come back from the interactor and go to the view together with
            // the reason list for a later report call.
            getView().showReportContentView(response, trends_id,toUid);
        }else {
            getView().hideLoadingView();
            getView().showToast(response.msg);
        }
    }

    @Override
    public void onReportSuccessed(BaseResponse<Object> response) {
        getView().hideLoadingView();
        if (response.code==0){
            // On success a fixed confirmation message is shown instead of the server's msg.
            getView().showToast("举报信息已提交 谢谢");
        }else {
            getView().showToast(response.msg);
        }
    }

    @Override
    public void onGetExpertSuccesssed(BaseResponse<ExpertBuild> response) {
        if (response.code == 0) {
            ExpertBuild expert = response.data;
            // Opens the chat with the expert's toUid, caches that user's id, name and cover, then
            // starts the peer session; both casts require an activity view.
            DynamicIn.INSTANCE.startChat((AppCompatActivity) getView(), expert.shareData.toUid);
            UserInfoCache.getInstance().saveYDLUser(expert.shareData.toUid, expert.shareData.name, expert.shareData.cover);
            DynamicIn.INSTANCE.startP2PSession((Activity) getView(), expert);
        } else {
            getView().showToast(response.msg);
        }
    }

    @Override
    public void onCommentOrReplySuccessed(BaseResponse<Reply> replyBaseResponse, int type, String toUid, String content, String nickName) {
        getView().hideLoadingView();
        if (replyBaseResponse.code==0){
            // type, toUid, content and nickName are passed through so the view can update its
            // comment list from what was sent.
            getView().refreshCommentListAfterComment(replyBaseResponse, type, toUid, content, nickName);
        }else if (replyBaseResponse.code==1000020){ //被禁言
            // The muted case shows a dialog built from the tips and url in data instead of a
            // toast.
            getView().showSilencedDialog(replyBaseResponse.data.tips, replyBaseResponse.data.url);
        }else {
            getView().showToast(replyBaseResponse.msg);

        }
    }

    @Override
    public void onDeleteSuccessed(BaseResponse<Object> response, int type, int position) {
        getView().hideLoadingView();
        if (response.code == 0) {
            // type and position are passed through so the view knows which reply or trend to
            // remove.
            getView().showDeleteReplyOrTrendView(response, type, position);
        }else{
            getView().showToast(response.msg);
        }

    }

    @Override
    public void showDataLoadErrorView(Throwable e) {
        LogUtil.d("showDataLoadErrorView: "+e);
        getView().hideLoadingView();
        getView().hideRefreshProgress();
        RetrofitUtils.handleError((TrendsDetailActivity) getView(), e);

    }
}
