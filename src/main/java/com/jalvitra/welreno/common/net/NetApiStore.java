package com.jalvitra.welreno.common.net;

import com.jalvitra.welreno.data.ResponseStruct;
import com.welreno.ydlcommon.http.BaseResponse;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import rx.Observable;

/**
 * The backend's endpoints as the older screens call them (RxJava 1, through RetrofitUtils).
 */
interface NetApiStore {

    /** 手机号+密码登录 */
    @FormUrlEncoded
    @POST("user/login")
    Observable<BaseResponse<ResponseStruct.UserInfoData>> login(@FieldMap Map<String, String> parameterMap);

    /** 手机号是否已注册 */
    @FormUrlEncoded
    @POST("user/phone-exists")
    Observable<BaseResponse<ResponseStruct.PhoneIsExist>> phoneExists(@FieldMap Map<String, String> parameterMap);

    /** 获取短信验证码 */
    @FormUrlEncoded
    @POST("user/get-code")
    Observable<BaseResponse<Object>> getCode(@FieldMap Map<String, String> parameterMap);

    /** 绑定手机号 */
    @FormUrlEncoded
    @POST("user/bind-phone")
    Observable<BaseResponse<Object>> bindPhone(@FieldMap Map<String, String> parameterMap);

    /** 忘记密码/修改密码 */
    @FormUrlEncoded
    @POST("user/forget")
    Observable<BaseResponse<Object>> forget(@FieldMap Map<String, String> parameterMap);

    /** 注册 */
    @FormUrlEncoded
    @POST("user/register")
    Observable<BaseResponse<Object>> register(@FieldMap Map<String, String> parameterMap);

    /** 修改个人资料的一项 */
    @FormUrlEncoded
    @POST("user/set-user-info")
    Observable<BaseResponse<Object>> setUserInfo(@FieldMap Map<String, String> parameterMap);

    /** 上传头像 */
    @Multipart
    @POST("user/upload-head")
    Observable<BaseResponse<Object>> uploadHeadImg(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

    /** 咨询师信息（聊天用） */
    @FormUrlEncoded
    @POST("expert/info")
    Observable<BaseResponse<ResponseStruct.ExpertBuild>> getExpert(@FieldMap Map<String, String> parameterMap);

    /** 课程播放页的课程详情 */
    @FormUrlEncoded
    @POST("course/play-info")
    Observable<BaseResponse<com.jalvitra.welreno.course.coursePlay.moudle.CoursePlayBean>> coursePlayInfo(@FieldMap Map<String, String> parameterMap);

    /** 课程点赞/取消点赞: status 1 已赞 */
    @FormUrlEncoded
    @POST("course/zan")
    Observable<BaseResponse<Object>> coursePlayZan(@FieldMap Map<String, String> parameterMap);

    /** 购买课程下单 */
    @FormUrlEncoded
    @POST("course/add-order")
    Observable<BaseResponse<Object>> addCourseOrder(@FieldMap Map<String, String> parameterMap);

    /** 动态详情（app 的动态详情页） */
    @FormUrlEncoded
    @POST("trends/info")
    Observable<BaseResponse<com.jalvitra.welreno.Trends.model.TrendsInfoBean>> trendsInfo(@FieldMap Map<String, String> parameterMap);

    /** 动态详情页的评论分页 */
    @FormUrlEncoded
    @POST("trends/info-comments")
    Observable<BaseResponse<java.util.List<com.jalvitra.welreno.Trends.model.CommentBean>>> trendsComments(@FieldMap Map<String, String> parameterMap);

    /** 评论动态或回复评论 */
    @FormUrlEncoded
    @POST("trends/reply")
    Observable<BaseResponse<ResponseStruct.Reply>> commitOrReply(@FieldMap Map<String, String> parameterMap);

    /** 点赞/取消点赞 */
    @FormUrlEncoded
    @POST("trends/zan")
    Observable<BaseResponse<ResponseStruct.ZanResult>> zanAction(@FieldMap Map<String, String> parameterMap);

    /** 关注/取消关注 */
    @FormUrlEncoded
    @POST("member/focus")
    Observable<BaseResponse<ResponseStruct.Focus>> focus(@FieldMap Map<String, String> parameterMap);

    /** 删除自己的评论或动态 */
    @FormUrlEncoded
    @POST("trends/remove")
    Observable<BaseResponse<Object>> removeTrendsReply(@FieldMap Map<String, String> parameterMap);

    /** 举报原因（id 到名称） */
    @FormUrlEncoded
    @POST("report/reason-map")
    Observable<BaseResponse<Object>> getReportReason(@FieldMap Map<String, String> parameterMap);

    /** 举报 */
    @FormUrlEncoded
    @POST("report/submit")
    Observable<BaseResponse<Object>> reportWorry(@FieldMap Map<String, String> parameterMap);

    /** 我的余额 */
    @FormUrlEncoded
    @POST("uc/mybalance")
    Observable<BaseResponse<ResponseStruct.BalanceData>> getMyBalance(@FieldMap Map<String, String> parameterMap);

    /** 电话倾诉记录 */
    @FormUrlEncoded
    @POST("listen/list")
    Observable<BaseResponse<java.util.List<ResponseStruct.TellData>>> getListenList(@FieldMap Map<String, String> parameterMap);

    /** 全局信息 */
    @FormUrlEncoded
    @POST("site/global-info")
    Observable<BaseResponse<ResponseStruct.GlobalInfo>> getGlobalInfo(@FieldMap Map<String, String> parameterMap);

    /** 未使用的倾诉红包 */
    @FormUrlEncoded
    @POST("listen/coupon")
    Observable<BaseResponse<ResponseStruct.Coupon>> getCoupon(@FieldMap Map<String, String> parameterMap);

    /** 电话倾诉的倾听者（分类与一页倾听者） */
    @FormUrlEncoded
    @POST("listen/new-call-list")
    Observable<BaseResponse<ResponseStruct.NewCallDoctor>> newCallList(@FieldMap Map<String, String> parameterMap);

    /** 动态列表（整个回复即列表） */
    @FormUrlEncoded
    @POST("trends/list")
    Observable<ResponseStruct.TrendListData> getTrendList(@FieldMap Map<String, String> parameterMap);

    /** 我的动态：发布的（tab 1）或评论过的（tab 2） */
    @FormUrlEncoded
    @POST("member/my-trends")
    Observable<BaseResponse<java.util.List<ResponseStruct.MemberTrendData>>> getMemberTrend(@FieldMap Map<String, String> parameterMap);

    /** 访问量统计 */
    @FormUrlEncoded
    @POST("trends/visit")
    Observable<BaseResponse<Object>> visitCounter(@FieldMap Map<String, String> parameterMap);

    /** 话题列表：关注的和推荐的 */
    @FormUrlEncoded
    @POST("topic/all")
    Observable<BaseResponse<ResponseStruct.TopicListData>> getTopicList(@FieldMap Map<String, String> parameterMap);

    /** 删除与某人的聊天记录 */
    @FormUrlEncoded
    @POST("consult/rm-history")
    Observable<BaseResponse<Object>> rmHistory(@FieldMap Map<String, String> parameterMap);

    /** 拉黑 */
    @FormUrlEncoded
    @POST("member/black")
    Observable<BaseResponse<Object>> setBlackCall(@FieldMap Map<String, String> parameterMap);

    /** 取消拉黑 */
    @FormUrlEncoded
    @POST("member/unblack")
    Observable<BaseResponse<Object>> rmBlackCall(@FieldMap Map<String, String> parameterMap);
}
