/*
 * Wraps each server endpoint used by the dynamic feature as a static method that returns an RxJava
 * Observable. Most methods follow the same path: the command object is flattened into a list of
 * FormatText by getPostList, turned into a string map by getMaps, and passed to the same-named
 * method of a NetApiStore proxy built from YdlRetrofitUtils.getRxRetrofit(). publishTrend is the
 * one exception; it builds a multipart map of RequestBody parts so it can carry files. The class
 * holds no state of its own, and any caching of the Retrofit instance is left to YdlRetrofitUtils.
 */
package com.welreno.dynamic.common.net;

import android.content.Context;

import com.welreno.dynamic.model.Command;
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
import com.welreno.ydlcommon.http.BaseCommand;
import com.welreno.ydlcommon.http.BaseResponse;
import com.welreno.ydlcommon.http.FormatText;
import com.welreno.ydlcommon.http.YdlRetrofitUtils;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Every method is static and calls create(NetApiStore.class) on each request, so no proxy is kept
 * between calls.
 */
public class RetrofitUtils {

    /**
     * Passes the context and throwable unchanged to YdlRetrofitUtils.handleError, which decides
     * what is shown or logged for a failed request.
     */
    public static void handleError(Context context, Throwable t) {
        YdlRetrofitUtils.handleError(context, t);
    }

    /**
     * Converts the flattened command fields into the Map<String,String> that each endpoint method
     * sends as its parameters. Key naming and the handling of duplicate keys are decided inside
     * YdlRetrofitUtils.
     */
    public static Map<String,String> getMaps(List<FormatText> baseCommands){
        return YdlRetrofitUtils.getMaps(baseCommands);
    }

    /**
     * Flattens a command into FormatText entries. It is the first step of every request method
     * here except publishTrend, and its result is fed straight into getMaps.
     */
    public static List<FormatText> getPostList(BaseCommand baseCommand){
        return YdlRetrofitUtils.getPostList(baseCommand);
    }

    /**
     * Template for the methods below: flatten the command, map it, create the proxy, call the
     * endpoint. A new endpoint added to NetApiStore needs a matching wrapper written the same way.
     */
    public static Observable<BaseResponse<ThxData>> getThxHeadData(Command.GetThxHeadDate crq) {
        List<FormatText> baseCommands = getPostList(crq);
        return YdlRetrofitUtils.getRxRetrofit().create(NetApiStore.class)
                .getThxHeadData(getMaps(baseCommands));

    }

    public static Observable<BaseResponse<ThxListDate>> getZanList(Command.GetZanList crq) {
        List<FormatText> baseCommands = getPostList(crq);
        return YdlRetrofitUtils.getRxRetrofit().create(NetApiStore.class)
                .getZanList(getMaps(baseCommands));

    }

    /**
     * Returns a ZanResult payload, while submitZan further down returns SendThxWithMoney. The two
     * methods send different command types to different endpoints.
     */
    public static Observable<BaseResponse<ZanResult>> zanAction(Command.ZanAction crq) {
        List<FormatText> baseCommands = getPostList(crq);
        return YdlRetrofitUtils.getRxRetrofit().create(NetApiStore.class)
                .zanAction(getMaps(baseCommands));

    }

    public static Observable<BaseResponse<TrendsReplyBean>> trendsReplyInfo(Command.TrendsReplyInfo trendsReplyInfo) {

        List<FormatText> baseCommands = getPostList(trendsReplyInfo);
        return YdlRetrofitUtils.getRxRetrofit().create(NetApiStore.class)
                .trendsReplyInfo(getMaps(baseCommands));
    }

    /**
     * The payload type is Object, so the response data is not bound to a model class. Callers can
     * read only the fields of BaseResponse itself.
     */
    public static Observable<BaseResponse<Object>> visitCounter(Command.UserAndTrendVisitCmd counterCmd) {

        List<FormatText> baseCommands = getPostList(counterCmd);
        return YdlRetrofitUtils.getRxRetrofit().create(NetApiStore.class)
                .visitCounter(getMaps(baseCommands));
    }



    /**
     * Unlike the other methods, the response is not wrapped in BaseResponse. Subscribers receive
     * TrendsListBean directly and must read any status from that bean.
     */
    public static Observable<TrendsListBean> fetchTrendList(Command.TrendListCmd trendListCmd) {

        List<FormatText> baseCommands = getPostList(trendListCmd);
        return YdlRetrofitUtils.getRxRetrofit().create(NetApiStore.class)
                .fetchTrendList(getMaps(baseCommands));
    }

    public static Observable<BaseResponse<MemberInfoBean>> getMemberInfo(Command.MemberInfoCmd crq) {
        List<FormatText> baseCommands = getPostList(crq);
        return YdlRetrofitUtils.getRxRetrofit().create(NetApiStore.class)
                .getMemberInfo(getMaps(baseCommands));
    }


    public static Observable<BaseResponse<Focus>> focus(Command.FocusCmd crq) {
        List<FormatText> baseCommands = getPostList(crq);
        return YdlRetrofitUtils.getRxRetrofit().create(NetApiStore.class)
                .focus(getMaps(baseCommands));
    }


    /**
     * Like rmBlack below, this returns an Object payload, so only the BaseResponse envelope is
     * useful to callers.
     */
    public static Observable<BaseResponse<Object>> setBlackCall(Command.SetBlackCall crq) {
        List<FormatText> baseCommands = getPostList(crq);
        return YdlRetrofitUtils.getRxRetrofit().create(NetApiStore.class)
                .setBlackCall(getMaps(baseCommands));
    }


    public static Observable<BaseResponse<Object>> rmBlack(Command.RmBlack crq) {
        List<FormatText> baseCommands = getPostList(crq);
        return YdlRetrofitUtils.getRxRetrofit().create(NetApiStore.class)
                .rmBlack(getMaps(baseCommands));
    }

    public static Observable<BaseResponse<ZJservice>> getService(Command.Service crq) {
        List<FormatText> baseCommands = getPostList(crq);
        return YdlRetrofitUtils.getRxRetrofit().create(NetApiStore.class)
                .getService(getMaps(baseCommands));
    }


    /**
     * Uses the raw BaseResponse type with no type argument, so the payload arrives as whatever the
     * converter produced, and callers must cast it themselves.
     */
    public static Observable<BaseResponse> getReportReason(Command.GetReportReason crq) {
        List<FormatText> baseCommands = getPostList(crq);
        return YdlRetrofitUtils.getRxRetrofit().create(NetApiStore.class)
                .getReportReason(getMaps(baseCommands));
    }

    public static Observable<BaseResponse<Object>> reportWorry(Command.ReportWorry crq) {
        List<FormatText> baseCommands = getPostList(crq);
        return YdlRetrofitUtils.getRxRetrofit().create(NetApiStore.class)
                .reportWorry(getMaps(baseCommands));
    }

    /**
     * Bypasses getPostList and getMaps. The command fields and the files are packed together into
     * RequestBody parts, with the files named "FILE". The files varargs may be empty, in which
     * case only the command fields are sent.
     */
    public static Observable<BaseResponse<PublishTrendResult>> publishTrend(Command.PublishTrend crq, File... files) {
        Map<String, RequestBody> params = YdlRetrofitUtils.getFileMaps(crq, "FILE", files);
        return YdlRetrofitUtils.getRxRetrofit().create(NetApiStore.class)
                .publishTrend(params);
    }

    /**
     * Topic list and topic detail below follow the same flatten-and-map path, differing only in
     * command and payload type.
     */
    public static Observable<BaseResponse<TopicListDataBean>> fetchTopicList(Command.AllTopicCmd crq) {
        List<FormatText> baseCommands = getPostList(crq);
        return YdlRetrofitUtils.getRxRetrofit().create(NetApiStore.class)
                .fetchTopicList(getMaps(baseCommands));
    }

    public static Observable<BaseResponse<TopicDetailBean>> getTopicDetail(Command.TopicDetailCmd crq) {
        List<FormatText> baseCommands = getPostList(crq);
        return YdlRetrofitUtils.getRxRetrofit().create(NetApiStore.class)
                .getTopicDetail(getMaps(baseCommands));
    }

    /**
     * The parameter is named addClickCount, but it holds a Command.AdClickCount. The Object
     * payload means only the response envelope is returned.
     */
    public static Observable<BaseResponse<Object>> adClickCount(Command.AdClickCount addClickCount) {
        List<FormatText> baseCommands = getPostList(addClickCount);
        return YdlRetrofitUtils.getRxRetrofit().create(NetApiStore.class)
                .adClickCount(getMaps(baseCommands));

    }

    /**
     * Returns the user's trends as a List of TrendsListBean.Trend inside BaseResponse.
     * fetchTrendList, by contrast, returns an unwrapped TrendsListBean.
     */
    public static Observable<BaseResponse<List<TrendsListBean.Trend>>> getUserTrend(Command.UserTrendCmd userTrendCmd) {
        List<FormatText> baseCommands = getPostList(userTrendCmd);
        return YdlRetrofitUtils.getRxRetrofit().create(NetApiStore.class)
                .getUserTrend(getMaps(baseCommands));

    }

    /**
     * Sends FetchTestDetailCommand and expects a TestDetail payload inside the usual envelope.
     */
    public static Observable<BaseResponse<TestDetail>> fetchTestDetail(Command.FetchTestDetailCommand commandBody) {

        List<FormatText> baseCommands = getPostList(commandBody);
        return YdlRetrofitUtils.getRxRetrofit().create(NetApiStore.class)
                .fetchTestDetail(getMaps(baseCommands));
    }

    /**
     * Comments arrive as a List<CommentBean> payload. An empty page is therefore whatever list the
     * converter builds from the server data.
     */
    public static Observable<BaseResponse<List<CommentBean>>> fetchTrendsComments(Command.TrendsComments crq) {

        List<FormatText> baseCommands = getPostList(crq);
        return YdlRetrofitUtils.getRxRetrofit().create(NetApiStore.class)
                .fetchTrendsComments(getMaps(baseCommands));
    }

    /**
     * Object payload; success or failure is read from the BaseResponse envelope only.
     */
    public static Observable<BaseResponse<Object>> removeTrendsReply(Command.TrendsReplyDel crq) {

        List<FormatText> baseCommands = getPostList(crq);
        return YdlRetrofitUtils.getRxRetrofit().create(NetApiStore.class)
                .removeTrendsReply(getMaps(baseCommands));
    }


    public static Observable<BaseResponse<ExpertBuild>> getExpert(Command.GetExpert crq) {
        List<FormatText> baseCommands = getPostList(crq);
        return YdlRetrofitUtils.getRxRetrofit().create(NetApiStore.class)
                .getExpert(getMaps(baseCommands));

    }

    /**
     * A single endpoint serves both comments and replies. The CommentOrReply command fields decide
     * which one the server creates, and the created item comes back as a Reply.
     */
    public static Observable<BaseResponse<Reply>> commitOrReply(Command.CommentOrReply crq) {

        List<FormatText> baseCommands = getPostList(crq);
        return YdlRetrofitUtils.getRxRetrofit().create(NetApiStore.class)
                .commitOrReply(getMaps(baseCommands));


    }

    /**
     * Returns the detail view model of one trend, as chosen by the TrendsInfo command.
     */
    public static Observable<BaseResponse<TrendsDetailInfoBean>> fetchTrendsDetailInfo(Command.TrendsInfo crq) {
        List<FormatText> baseCommands = getPostList(crq);
        return YdlRetrofitUtils.getRxRetrofit().create(NetApiStore.class)
                .fetchTrendsDetailInfo(getMaps(baseCommands));

    }


    /**
     * Sends SubmitZan and expects SendThxWithMoney in the envelope. Compare zanAction, which
     * returns a ZanResult.
     */
    public static Observable<BaseResponse<SendThxWithMoney>> submitZan(Command.SubmitZan crq) {
        List<FormatText> baseCommands = getPostList(crq);
        return YdlRetrofitUtils.getRxRetrofit().create(NetApiStore.class)
                .submitZan(getMaps(baseCommands));
    }

    /**
     * Last wrapper in the class; it follows the same path and returns a ConnectData payload.
     */
    public static Observable<BaseResponse<ConnectData>> connectListen(Command.ConnectListen crq) {
        List<FormatText> baseCommands = getPostList(crq);
        return YdlRetrofitUtils.getRxRetrofit().create(NetApiStore.class)
                .connectListen(getMaps(baseCommands));
    }
}
