package com.welreno.dynamic.trendsDetail;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.welreno.dynamic.model.CommentBean;
import com.welreno.dynamic.model.Reply;
import com.welreno.dynamic.model.TrendsDetailInfoBean;
import com.welreno.dynamic.model.TrendsInfoBean;
import com.welreno.ydlcommon.http.BaseResponse;

import java.util.List;

/**
 * What the trend detail presenter asks of its screen.
 */
public interface ITrendsDetailView extends MvpView {

    void showLoadingView(String msg);

    void hideLoadingView();

    void hideRefreshProgress();

    void showToast(String msg);

    /** The trend itself: author, title, text, images, counters, like state. */
    void showTrendsBodyContent(TrendsDetailInfoBean.Active active);

    /** The likers strip. */
    void showZanList(List<TrendsInfoBean.ZanImg> members);

    /** The banner ads under the trend (none: hidden). */
    void showAds(List<TrendsDetailInfoBean.Ad> ads);

    /** The trend was deleted or never existed. */
    void showTrendsNotExsitView();

    /** The trend could not be loaded. */
    void showTrendsLoadErrorView();

    /** A page of comments (the first page replaces the list, later ones are appended). */
    void showCommentsList(BaseResponse<List<CommentBean>> comments);

    void showCommentsLoadError();

    void showLikedView();

    void showUnLikeView();

    /** The like state (1 liked, 2 not) of the comment whose like was last toggled. */
    void showCommentsItemLikeStatus(int status);

    /** Following the author was toggled. */
    void showFousChangeView();

    /** The report reasons arrived: let the user pick one. */
    void showReportContentView(BaseResponse response, int trendsId, String toUid);

    /** A comment (type 1) or reply (type 2) was posted. */
    void refreshCommentListAfterComment(BaseResponse<Reply> reply, int type, String toUid, String content, String nickName);

    /** The user is silenced: tips says why, url explains more. */
    void showSilencedDialog(String tips, String url);

    /** The trend (type 1) or the comment at position (type 2) was deleted. */
    void showDeleteReplyOrTrendView(BaseResponse<Object> response, int type, int position);
}
