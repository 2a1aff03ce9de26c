/*
 * Declares the callbacks for the commands an H5 page sends. Most take the command's Params object
 * as it stands. Some take values already pulled out of it: ids, strings or ints. Others take
 * nothing, and ydlNative takes the whole H5JsCmd. An implementation has to cover every command,
 * since adding a method here means each implementing class must add it too.
 */
package com.welreno.ydlcommon.h5;

/**
 * Receives the commands an H5 page sends through {@link NewH5Activity}. Each method is named after
 * the command it handles; the page's command name is exactly the method name. NewH5Activity calls
 * these methods on the UI thread.
 */
public interface WebViewClientClickListener {

    void openH5(H5JsBean.H5JsCmd.Params params);

    void courseList();

    void activeDetail(String id);

    void contactYi();

    void openTopicDetail(String topic_id);

    void openMember(String id);

    void sendTrend();

    /**
     * The four strings arrive as separate arguments rather than as Params, so the caller must pull
     * each one out of the command before calling.
     */
    void sendResultTrend(String cover, String title, String description, String share_url);

    void sendInfo(H5JsBean.H5JsCmd.Params params);

    void searchList(H5JsBean.H5JsCmd.Params params);

    void openExpertsHome(H5JsBean.H5JsCmd.Params params);

    void openTest(H5JsBean.H5JsCmd.Params params);

    /**
     * Ids arrive as ints and the token as a string, so the caller converts the page's values
     * before the call.
     */
    void chat(int id, int toUid, int canTalk, String accessToken);

    /**
     * Both ids are ints, as in chat, so the caller converts them the same way before the call.
     */
    void chatTeam(int tid, int doctorId);

    void jumpLogin();

    void openFmDetail(int id);

    void openArticle();

    void openFmList();

    void sendSubscriptionTimeMessage(String to_uid);

    void pay(H5JsBean.H5JsCmd.Params jsData);

    void payReceipt(H5JsBean.H5JsCmd.Params jsData);

    void payCourse(H5JsBean.H5JsCmd.Params jsData);

    /** Receives the whole command; its action_name says what the page wants. */
    void ydlNative(H5JsBean.H5JsCmd jsData);

    void openOrderDetail(H5JsBean.H5JsCmd.Params params);

    void expertProduct(H5JsBean.H5JsCmd.Params params);

    void order(H5JsBean.H5JsCmd.Params params);

    void toOrderCt(H5JsBean.H5JsCmd.Params params);

    void showDocList(H5JsBean.H5JsCmd.Params params);

    void goodExpert();

    void copyWechat(H5JsBean.H5JsCmd.Params params);

    void goWechat();

    void listenOrderDetail(H5JsBean.H5JsCmd.Params params);

    void detailSub(H5JsBean.H5JsCmd.Params params);

    void openAgreement(H5JsBean.H5JsCmd.Params params);

    void modifyEval(H5JsBean.H5JsCmd.Params params);

    void visitEval(H5JsBean.H5JsCmd.Params params);

    /**
     * The only method that takes Params plus a second value; playType is passed beside the Params,
     * not read from them.
     */
    void playCourse(H5JsBean.H5JsCmd.Params params, int playType);

    void tryCourse(H5JsBean.H5JsCmd.Params params);

    void courseComment(H5JsBean.H5JsCmd.Params params);

    void listenTel(H5JsBean.H5JsCmd.Params jsData);

    void voiceBroadcast(H5JsBean.H5JsCmd.Params params);

    void tel(H5JsBean.H5JsCmd.Params params);

    void onOrderByApp(H5JsBean.H5JsCmd.Params params);

    void orderSetTime(H5JsBean.H5JsCmd.Params params);

    /**
     * Takes a bare int category id rather than Params, so the caller extracts and converts it
     * before calling.
     */
    void searchServiceDoc(int cateId);

    void openTestDetail(H5JsBean.H5JsCmd.Params params);

    void shareAction(H5JsBean.H5JsCmd.Params params);

    void openTestList();

    void feedBack();

    void phoneCall();

    void chatSchedule(H5JsBean.H5JsCmd.Params params);

    void invite(H5JsBean.H5JsCmd.Params params);

    void balance(H5JsBean.H5JsCmd.Params params);
}
