/*
 * Receives commands from web pages as WebViewClientClickListener callbacks and turns each into a
 * native action in the Activity given to the constructor. That Activity is the only state kept,
 * and every intent, dialog, clipboard lookup and toast runs against it. The callbacks fall into a
 * few groups. Some start in-app screens through explicit intents with extras, and several that
 * carry a Params re-open it as a new H5 page through openH5. The largest group shows the download
 * dialog from DownLoadUtils, and a few only log or do nothing.
 */
package com.welreno.ydlpsychic.h5;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welreno.common.tools.LogUtil;
import com.welreno.common.tools.ToastUtil;
import com.welreno.dynamic.members.MembersActivity;
import com.welreno.dynamic.publishTrend.PublishTrendActivity;
import com.welreno.dynamic.topic.topicDetail.TopicDetailActivity;
import com.welreno.dynamic.trendsDetail.TrendsDetailActivity;
import com.welreno.user.ui.ChooseLoginWayActivity;
import com.welreno.ydlcommon.h5.H5JsBean;
import com.welreno.ydlcommon.h5.H5Params;
import com.welreno.ydlcommon.h5.NewH5Activity;
import com.welreno.ydlcommon.h5.WebViewClientClickListener;
import com.welreno.ydlcommon.utils.DownLoadUtils;
import com.welreno.ydlcommon.utils.UMEventUtils;

public class WVClickAbstractListener implements WebViewClientClickListener {

    /**
     * Host screen for every action; new screens stack on top of it. It is public and not final, so
     * reassigning it redirects all later callbacks.
     */
    public Activity mContext ;

    public WVClickAbstractListener(Activity mContext) {
        this.mContext = mContext;
    }

    /**
     * Builds H5Params from the command's URL with a null second argument, copies the share data
     * and the dot flag that drives the menu, then starts NewH5Activity. Because the log line calls
     * params.toString(), a null params throws before any page opens. openExpertsHome,
     * openOrderDetail, order, toOrderCt, listenOrderDetail, detailSub, openAgreement, modifyEval
     * and visitEval all delegate here, so a change here affects each of them.
     */
    @Override
    public void openH5(H5JsBean.H5JsCmd.Params params) {
        LogUtil.d("openH5 params: " + params.toString());
        H5Params h5Params = new H5Params(params.getUrl(),null);
        h5Params.setShareData(params.getShare());
        h5Params.setShowMenu(params.getDot_flag());
        NewH5Activity.start(mContext,h5Params);
    }


    /**
     * Like the other callbacks that only show the download dialog, this one handles the command by
     * logging and prompting; no native screen is opened.
     */
    @Override
    public void courseList() {
        LogUtil.d("course_list");
        DownLoadUtils.showDownloadDialog(mContext);
    }

    /**
     * Integer.valueOf parses the id, so a null or non-numeric id throws NumberFormatException and
     * no screen starts. The four false flags and the 0 are passed as constants.
     */
    @Override
    public void activeDetail(String id) {
        LogUtil.d("active_detail");
        TrendsDetailActivity.start(mContext , Integer.valueOf(id),false,false,false,false,0);
    }

    @Override
    public void contactYi() {
        LogUtil.d("contactYi");
        DownLoadUtils.showDownloadDialog(mContext);
    }

    /**
     * The id goes directly onto the intent as the "topic_id" String extra, while openMember nests
     * its id inside a Bundle. The receiving screen must read from the matching place.
     */
    @Override
    public void openTopicDetail(String topic_id) {
        LogUtil.d("OpenTopicDetail");
        Intent intents = new Intent();
        intents.setClass(mContext, TopicDetailActivity.class);
        intents.putExtra("topic_id",topic_id);
        mContext.startActivity(intents);
    }

    /**
     * The id is stored as "user_id" inside a Bundle placed under the "bundle" extra, not as a
     * top-level extra.
     */
    @Override
    public void openMember(String id) {
        LogUtil.d("OpenMember");
        Intent intentm = new Intent();
        intentm.setClass(mContext, MembersActivity.class);
        Bundle bundle= new Bundle();
        bundle.putString("user_id",id);
        intentm.putExtra("bundle",bundle);
        mContext.startActivity(intentm);
    }

    /**
     * An empty Bundle is still attached under "bundle", so a receiver calling
     * getBundleExtra("bundle") gets a non-null Bundle rather than null.
     */
    @Override
    public void sendTrend() {
        LogUtil.d("SendTrend");
        Intent intenta = new Intent();
        intenta.setClass(mContext, PublishTrendActivity.class);
        Bundle bundle = new Bundle();
        intenta.putExtra("bundle",bundle);
        mContext.startActivity(intenta);
    }

    /**
     * All four share fields are ignored; only the download dialog appears.
     */
    @Override
    public void sendResultTrend(String cover ,String title ,String description ,String share_url) {
        LogUtil.d("SendResultTrend");
        DownLoadUtils.showDownloadDialog(mContext);
    }

    @Override
    public void sendInfo(H5JsBean.H5JsCmd.Params params) {
        DownLoadUtils.showDownloadDialog(mContext);
    }

    @Override
    public void searchList(H5JsBean.H5JsCmd.Params params) {
        DownLoadUtils.showDownloadDialog(mContext);
    }

    @Override
    public void openExpertsHome(H5JsBean.H5JsCmd.Params params) {
        LogUtil.d("OpenExpertsHome");
        openH5(params);
    }

    @Override
    public void openTest(H5JsBean.H5JsCmd.Params params) {
        LogUtil.d("OpenTest");
        DownLoadUtils.showDownloadDialog(mContext);
    }

    /**
     * The ids, talk flag and token are all ignored.
     */
    @Override
    public void chat(int id, int toUid, int canTalk, String accessToken) {
        DownLoadUtils.showDownloadDialog(mContext);
    }

    @Override
    public void chatTeam(int tid, int doctorId) {
        LogUtil.d("chatTeam");
        DownLoadUtils.showDownloadDialog(mContext);
    }

    /**
     * Plain intent with no flags, so the login screen stacks on top of the host instead of
     * replacing it.
     */
    @Override
    public void jumpLogin() {
        LogUtil.d("JumpLogin");
        mContext.startActivity(new Intent(mContext, ChooseLoginWayActivity.class));
    }

    @Override
    public void openFmDetail(int id) {
        LogUtil.d("OpenFmDetail");
        DownLoadUtils.showDownloadDialog(mContext);
    }

    @Override
    public void openArticle() {
        LogUtil.d("OpenArticle");
        DownLoadUtils.showDownloadDialog(mContext);
    }

    @Override
    public void openFmList() {
        LogUtil.d("OpenFmList");
        DownLoadUtils.showDownloadDialog(mContext);
    }

    @Override
    public void sendSubscriptionTimeMessage(String to_uid) {
        LogUtil.d("sendSubSriptTimeMessage");
        DownLoadUtils.showDownloadDialog(mContext);
    }

    /**
     * Records the pay event through UMEventUtils before showing the dialog; payReceipt and
     * payCourse follow the same two-step order.
     */
    @Override
    public void pay(H5JsBean.H5JsCmd.Params jsData) {
        LogUtil.d("pay");
        UMEventUtils.um_pay( mContext );
        DownLoadUtils.showDownloadDialog( mContext );
    }

    @Override
    public void payReceipt(H5JsBean.H5JsCmd.Params jsData) {
        LogUtil.d("pay_receipt");
        UMEventUtils.um_pay( mContext );
        DownLoadUtils.showDownloadDialog(mContext);
    }

    @Override
    public void payCourse(H5JsBean.H5JsCmd.Params jsData) {
        LogUtil.d("pay_course");
        UMEventUtils.um_pay( mContext );
        DownLoadUtils.showDownloadDialog(mContext);
    }

    /**
     * Only logs; the command object is not read.
     */
    @Override
    public void ydlNative(H5JsBean.H5JsCmd jsData) {
        LogUtil.d("ydlNative");
    }

    @Override
    public void openOrderDetail(H5JsBean.H5JsCmd.Params params) {
        openH5( params );
    }

    @Override
    public void expertProduct(H5JsBean.H5JsCmd.Params params) {
        DownLoadUtils.showDownloadDialog(mContext);
    }

    @Override
    public void order(H5JsBean.H5JsCmd.Params params) {
        openH5( params );
    }

    @Override
    public void toOrderCt(H5JsBean.H5JsCmd.Params params) {
        openH5( params );
    }

    @Override
    public void showDocList(H5JsBean.H5JsCmd.Params params) {
        DownLoadUtils.showDownloadDialog(mContext);
    }

    @Override
    public void goodExpert() {
        DownLoadUtils.showDownloadDialog( mContext );
    }

    /**
     * Puts the params' weixin value on the system clipboard as a plain-text clip labelled "Label",
     * replacing whatever was there. No toast or other feedback is shown.
     */
    @Override
    public void copyWechat(H5JsBean.H5JsCmd.Params params) {
        String weixin_id = params.getWeixin();
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("Label", weixin_id);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
    }

    @Override
    public void goWechat() {
        LogUtil.d("GoweChat");
        try
        {
            // getLaunchIntentForPackage returns null when the package is absent or has no launcher
            // entry.
            Intent intent = mContext.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            // no launch intent means WeChat is not installed
            if (intent == null) {
                // Throwing here routes the not-installed case into the same catch block as a
                // failed startActivity, so one toast covers both cases.
                throw new ActivityNotFoundException();
            }
            mContext.startActivity(intent);
        }catch (ActivityNotFoundException e)
        {
            ToastUtil.toastLong(mContext,"您的手机尚未安装微信或者微信版本太低!");
        }
    }

    @Override
    public void listenOrderDetail(H5JsBean.H5JsCmd.Params params) {
        openH5( params );
    }

    @Override
    public void detailSub(H5JsBean.H5JsCmd.Params params) {
        openH5( params );
    }

    @Override
    public void openAgreement(H5JsBean.H5JsCmd.Params params) {
        openH5( params );
    }

    @Override
    public void modifyEval(H5JsBean.H5JsCmd.Params params) {
        openH5( params );
    }

    @Override
    public void visitEval(H5JsBean.H5JsCmd.Params params) {
        LogUtil.d("VistEval");
        openH5( params );
    }

    @Override
    public void playCourse(H5JsBean.H5JsCmd.Params params , int playType) {
        DownLoadUtils.showDownloadDialog( mContext );
    }

    @Override
    public void tryCourse(H5JsBean.H5JsCmd.Params params) {
        DownLoadUtils.showDownloadDialog(mContext);
    }

    @Override
    public void courseComment(H5JsBean.H5JsCmd.Params params) {
        LogUtil.d("courseComment");
        DownLoadUtils.showDownloadDialog(mContext);
    }

    @Override
    public void listenTel(H5JsBean.H5JsCmd.Params jsData) {
        DownLoadUtils.showDownloadDialog( mContext );
    }

    /**
     * Intentionally left empty; the command has no effect.
     */
    @Override
    public void voiceBroadcast(H5JsBean.H5JsCmd.Params params) {

    }

    @Override
    public void tel(H5JsBean.H5JsCmd.Params params) {
        LogUtil.d("tel");
        DownLoadUtils.showDownloadDialog(mContext);
    }

    @Override
    public void onOrderByApp(H5JsBean.H5JsCmd.Params params) {
        LogUtil.d("onorder_by_app");
        DownLoadUtils.showDownloadDialog(mContext);
    }

    @Override
    public void orderSetTime(H5JsBean.H5JsCmd.Params params) {
        LogUtil.d("order_set_time");
        DownLoadUtils.showDownloadDialog(mContext);
    }

    @Override
    public void searchServiceDoc(int cateId) {
        DownLoadUtils.showDownloadDialog(mContext);
    }

    @Override
    public void openTestDetail(H5JsBean.H5JsCmd.Params params) {
        DownLoadUtils.showDownloadDialog(mContext);
    }

    @Override
    public void shareAction(H5JsBean.H5JsCmd.Params params) {
        // The share menu only exists on NewH5Activity, so in any other host this command is
        // ignored without feedback.
        if (mContext instanceof  NewH5Activity){
            ((NewH5Activity) mContext).showShareMenu(params);
        }
    }

    @Override
    public void openTestList() {
        DownLoadUtils.showDownloadDialog(mContext);
    }

    @Override
    public void feedBack() {
        DownLoadUtils.showDownloadDialog(mContext);
    }

    @Override
    public void phoneCall() {
        DownLoadUtils.showDownloadDialog(mContext);
    }

    @Override
    public void chatSchedule(H5JsBean.H5JsCmd.Params params) {
        DownLoadUtils.showDownloadDialog(mContext);
    }

    @Override
    public void invite(H5JsBean.H5JsCmd.Params params) {
        LogUtil.d("course invite share");
        DownLoadUtils.showDownloadDialog(mContext);
    }

    @Override
    public void balance(H5JsBean.H5JsCmd.Params params) {
        DownLoadUtils.showDownloadDialog(mContext);
    }
}
