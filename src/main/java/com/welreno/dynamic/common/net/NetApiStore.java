package com.welreno.dynamic.common.net;

import com.welreno.dynamic.model.CommentBean;
import com.welreno.dynamic.model.ExpertBuild;
import com.welreno.dynamic.model.Focus;
import com.welreno.dynamic.model.MemberInfoBean;
import com.welreno.dynamic.model.PublishTrendResult;
import com.welreno.dynamic.model.Reply;
import com.welreno.dynamic.model.TestDetail;
import com.welreno.dynamic.model.TopicDetailBean;
import com.welreno.dynamic.model.TopicListDataBean;
import com.welreno.dynamic.model.TrendsDetailInfoBean;
import com.welreno.dynamic.model.TrendsListBean;
import com.welreno.dynamic.model.TrendsReplyBean;
import com.welreno.dynamic.model.ZanResult;
import com.welreno.dynamic.thank.data.ConnectData;
import com.welreno.dynamic.thank.data.SendThxWithMoney;
import com.welreno.dynamic.thank.data.ThxData;
import com.welreno.dynamic.thank.data.ThxListDate;
import com.welreno.dynamic.thank.data.ZJservice;
import com.welreno.ydlcommon.http.BaseResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

/**
 * The trends module's endpoints, relative to the backend's base url. All are form-encoded POSTs,
 * except publishTrend (multipart: the fields plus the images).
 */
interface NetApiStore {

    /** Head of the thanks screen: the person thanked and the thanks options. */
    @FormUrlEncoded
    @POST("thank/head")
    Observable<BaseResponse<ThxData>> getThxHeadData(@FieldMap Map<String, String> map);

    /** A page of the thanks sent for an answer. */
    @FormUrlEncoded
    @POST("thank/list")
    Observable<BaseResponse<ThxListDate>> getZanList(@FieldMap Map<String, String> map);

    /** Toggles a like on a trend or a comment. */
    @FormUrlEncoded
    @POST("trends/zan")
    Observable<BaseResponse<ZanResult>> zanAction(@FieldMap Map<String, String> map);

    /** One comment in its trend's context. */
    @FormUrlEncoded
    @POST("trends/reply-info")
    Observable<BaseResponse<TrendsReplyBean>> trendsReplyInfo(@FieldMap Map<String, String> map);

    /** Counts a visit of a trend or a member's page. */
    @FormUrlEncoded
    @POST("trends/visit")
    Observable<BaseResponse<Object>> visitCounter(@FieldMap Map<String, String> map);

    /** A page of trends: the reply is the list bean itself (code, msg, data, ext_data). */
    @FormUrlEncoded
    @POST("trends/list")
    Observable<TrendsListBean> fetchTrendList(@FieldMap Map<String, String> map);

    /** A member's page header. */
    @FormUrlEncoded
    @POST("member/info")
    Observable<BaseResponse<MemberInfoBean>> getMemberInfo(@FieldMap Map<String, String> map);

    /** Toggles following a user or a topic. */
    @FormUrlEncoded
    @POST("member/focus")
    Observable<BaseResponse<Focus>> focus(@FieldMap Map<String, String> map);

    /** Blocks a user. */
    @FormUrlEncoded
    @POST("member/black")
    Observable<BaseResponse<Object>> setBlackCall(@FieldMap Map<String, String> map);

    /** Unblocks a user. */
    @FormUrlEncoded
    @POST("member/unblack")
    Observable<BaseResponse<Object>> rmBlack(@FieldMap Map<String, String> map);

    /** An expert's listening service. */
    @FormUrlEncoded
    @POST("thank/service")
    Observable<BaseResponse<ZJservice>> getService(@FieldMap Map<String, String> map);

    /** The report reasons: data is a list of {id, name}. */
    @FormUrlEncoded
    @POST("report/reasons")
    Observable<BaseResponse> getReportReason(@FieldMap Map<String, String> map);

    /** Reports a user, a trend or a comment. */
    @FormUrlEncoded
    @POST("report/submit")
    Observable<BaseResponse<Object>> reportWorry(@FieldMap Map<String, String> map);

    /** Publishes a trend: its fields and the images as parts "FILE0", "FILE1", ... */
    @Multipart
    @POST("trends/publish")
    Observable<BaseResponse<PublishTrendResult>> publishTrend(@PartMap Map<String, RequestBody> params);

    /** A page of all topics. */
    @FormUrlEncoded
    @POST("topic/list")
    Observable<BaseResponse<TopicListDataBean>> fetchTopicList(@FieldMap Map<String, String> map);

    /** A topic's header. */
    @FormUrlEncoded
    @POST("topic/detail")
    Observable<BaseResponse<TopicDetailBean>> getTopicDetail(@FieldMap Map<String, String> map);

    /** Counts a click on an ad of the trends list. */
    @FormUrlEncoded
    @POST("trends/ad-click")
    Observable<BaseResponse<Object>> adClickCount(@FieldMap Map<String, String> map);

    /** A page of one member's trends. */
    @FormUrlEncoded
    @POST("member/trends")
    Observable<BaseResponse<List<TrendsListBean.Trend>>> getUserTrend(@FieldMap Map<String, String> map);

    /** A psychological test. */
    @FormUrlEncoded
    @POST("test/detail")
    Observable<BaseResponse<TestDetail>> fetchTestDetail(@FieldMap Map<String, String> map);

    /** A page of a trend's comments. */
    @FormUrlEncoded
    @POST("trends/comments")
    Observable<BaseResponse<List<CommentBean>>> fetchTrendsComments(@FieldMap Map<String, String> map);

    /** Deletes a trend or a comment of mine. */
    @FormUrlEncoded
    @POST("trends/delete")
    Observable<BaseResponse<Object>> removeTrendsReply(@FieldMap Map<String, String> map);

    /** The expert behind a user id. */
    @FormUrlEncoded
    @POST("expert/info")
    Observable<BaseResponse<ExpertBuild>> getExpert(@FieldMap Map<String, String> map);

    /** Comments on a trend or replies to a comment. */
    @FormUrlEncoded
    @POST("trends/comment")
    Observable<BaseResponse<Reply>> commitOrReply(@FieldMap Map<String, String> map);

    /** A trend's detail. */
    @FormUrlEncoded
    @POST("trends/detail")
    Observable<BaseResponse<TrendsDetailInfoBean>> fetchTrendsDetailInfo(@FieldMap Map<String, String> map);

    /** Sends thanks for an answer (paid thanks answer unpaid with a payId). */
    @FormUrlEncoded
    @POST("thank/submit")
    Observable<BaseResponse<SendThxWithMoney>> submitZan(@FieldMap Map<String, String> map);

    /** Asks to be connected to a listener. */
    @FormUrlEncoded
    @POST("thank/connect")
    Observable<BaseResponse<ConnectData>> connectListen(@FieldMap Map<String, String> map);
}
