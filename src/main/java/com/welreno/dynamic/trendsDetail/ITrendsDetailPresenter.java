package com.welreno.dynamic.trendsDetail;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.welreno.dynamic.model.CommentBean;
import com.welreno.dynamic.model.ExpertBuild;
import com.welreno.dynamic.model.Focus;
import com.welreno.dynamic.model.Reply;
import com.welreno.dynamic.model.TrendsDetailInfoBean;
import com.welreno.dynamic.model.ZanResult;
import com.welreno.ydlcommon.http.BaseResponse;

import java.util.List;

/**
 * What the trend detail screen asks of its presenter, and (OnTrendsDetailDataLoadFinishedListenner)
 * how the interactor reports back.
 */
public interface ITrendsDetailPresenter extends MvpPresenter<ITrendsDetailView> {

    void fetchTrendsDetails(int tid);

    /** sort_type 1 = oldest first, 2 = newest first; is_expert 1 = experts only. */
    void fetchCommentsDatas(int tid, int lastid, int sort_type, int is_expert);

    /** status: 2 = like the trend id, 3 = like the comment id. */
    void doLikeAction(int status, int id);

    void focus(String toUid);

    /** status: 1 = report a user, 2 = a trend, 3 = a comment. */
    void fetchReportReasonContent(int status, String toUid);

    void report(int trends_id, int status, int reasonId, int comment_id, String toUid);

    /** type 1 = the trend id, 2 = the comment id (at position in the list). */
    void delTrendsReply(int type, int id, int position);

    void getExpert(int expertUid);

    /** type 1 = comment on the trend, 2 = reply to replyToUid. */
    void commitOrReply(int type, String tid, String content, String replyToUid, String replyToUidName);

    interface OnTrendsDetailDataLoadFinishedListenner {
        void onTrendsDetailFetched(BaseResponse<TrendsDetailInfoBean> trendsDetailInfoBean);

        void onTrendsDetailFetchFailed(Throwable e);

        void onCommentsListFetched(BaseResponse<List<CommentBean>> commentsBean);

        void onCommentsListFetchedFailed(Throwable e);

        void ondoLikeActionFetchedResult(BaseResponse<ZanResult> zanResultBaseBean, int status);

        void onFoucusActionSuccessed(BaseResponse<Focus> response);

        void onReportContentFetched(BaseResponse response, int trends_id, String toUid);

        void onReportSuccessed(BaseResponse<Object> response);

        void onGetExpertSuccesssed(BaseResponse<ExpertBuild> response);

        void onCommentOrReplySuccessed(BaseResponse<Reply> replyBaseResponse, int type, String toUid, String content, String nickName);

        void onDeleteSuccessed(BaseResponse<Object> response, int type, int position);

        void showDataLoadErrorView(Throwable e);
    }
}
