/*
 * Shows a recipient's circular avatar, a three-way gift picker (ThxSelectView) and a message box,
 * and sends a thanks request when either submit button is tapped. The owner must call setAnswerId
 * with a non-zero id and setData before taps do anything; setWorryDetailAnswer is optional. Both
 * buttons go through click, which checks this state and refuses thanks to oneself, then
 * submitWithMoney or submitWithoutMoney builds a Command.SubmitZan and sends it with
 * RetrofitUtils.submitZan on the io scheduler, handling the reply on the main thread. The paid
 * path opens the pay screen; the free path shows a success image toast and posts a
 * ThankReplyUpdateEvent.
 */
package com.welreno.dynamic.thank.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welreno.common.tools.LogUtil;
import com.welreno.common.tools.ToastUtil;
import com.welreno.dynamic.R;
import com.welreno.dynamic.R2;
import com.welreno.dynamic.common.net.RetrofitUtils;
import com.welreno.dynamic.model.Command;
import com.welreno.dynamic.router.DynamicIn;
import com.welreno.dynamic.thank.ShowIntroduceDialogFragment;
import com.welreno.dynamic.thank.WorryDetailAnswer;
import com.welreno.dynamic.thank.data.SendThxWithMoney;
import com.welreno.dynamic.thank.data.ThxData;
import com.welreno.ydlcommon.GlideApp;
import com.welreno.ydlcommon.base.BaseActivity;
import com.welreno.ydlcommon.event.ThankReplyUpdateEvent;
import com.welreno.ydlcommon.pay.PayParams;
import com.welreno.ydlcommon.router.YdlCommonOut;
import com.welreno.ydlcommon.tool.GlideCircleTransform;
import com.welreno.ydlcommon.view.RoundCornerButton;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ThankHeadView extends LinearLayout {
    @BindView(R2.id.sdv_head)
    ImageView sdv_head;//头像
    @BindView(R2.id.tsv_select)
    ThxSelectView tsv_select;
    @BindView(R2.id.rcb_submit)
    RoundCornerButton rcb_submit;
    @BindView(R2.id.et_msg)
    EditText et_msg;
    @BindView(R2.id.rcb_msg_submit)
    RoundCornerButton rcb_msg_submit;

    /**
     * The constructor's context, used to show and hide the progress dialog around each request.
     */
    private final BaseActivity activity;

    ThxData thxData;

    /**
     * 0 means not set, and click ignores every tap while it is 0.
     */
    int answerId = 0;
    int listNum = 0;
    /**
     * When set, a successful free thanks also opens ShowIntroduceDialogFragment filled from its
     * fields; when null that dialog is skipped.
     */
    WorryDetailAnswer worryDetailAnswer;

    public ThankHeadView(Context context) {
        super(context);
        inflate(context, R.layout.ui_thank_head, this);
        // Binding has to follow inflate, because it looks up the ids among the children inflate
        // just added.
        ButterKnife.bind(this);

        // The context must be a BaseActivity or this cast throws ClassCastException; the submit
        // paths also cast getContext() to Activity.
        activity = (BaseActivity) context;
    }

    public void setAnswerId(int answerId) {
        this.answerId = answerId;
    }

    public void setlistNum(int listNum) {
        this.listNum = listNum;
    }

    public void setWorryDetailAnswer(WorryDetailAnswer worryDetailAnswer) {
        this.worryDetailAnswer = worryDetailAnswer;
    }

    /**
     * thxData and its userInfo must be non-null, because userInfo.head is read without a check.
     * star_money goes straight to the picker, which writes its labels only when the list has at
     * least three entries.
     */
    public void setData(ThxData thxData) {
        this.thxData = thxData;
        tsv_select.setData(thxData.star_money);

        LogUtil.d("thank userInfo head: " + thxData.userInfo.head);
        GlideApp.with(getContext())
                .load(thxData.userInfo.head)
                 .transform(new GlideCircleTransform(getContext()))
                .placeholder(R.drawable.head_place_hold_pic)
                .error(R.drawable.head_place_hold_pic)
                .into(sdv_head);
    }

    @OnClick({R2.id.rcb_submit, R2.id.rcb_msg_submit})
    void click(View view) {

        // Taps are dropped silently until answerId is non-zero and thxData carries a userInfo with
        // a uid.
        if (answerId == 0 || thxData == null||thxData.userInfo==null||thxData.userInfo.uid==null) {
            return;
        }

        // Compares the recipient uid with the uid from DynamicIn's user info and, on a match,
        // shows a toast and sends nothing.
        if(thxData.userInfo.uid.equals(DynamicIn.INSTANCE.getUserInfo().getUid())){
            ToastUtil.toastShort(getContext(), "不能给自己点赞");
            return;
        }

        if (view.getId() == R.id.rcb_submit) {
            submitWithMoney();
        } else if (view.getId() == R.id.rcb_msg_submit) {
            submitWithoutMoney();
        }
    }

    /**
     * Needs a picked gift: with selectId -1 it only toasts. The picked index goes straight into
     * thxData.star_money, so the list must hold an entry there; for example, picking the center
     * box (index 1) sends star_money.get(1).star_num as the star count.
     */
    void submitWithMoney() {
        if (getSelectId() == -1) {
            ToastUtil.toastShort(getContext(), "请选择你的心意");
            return;
        }

        int starNum = thxData.star_money.get(getSelectId()).star_num;

        // Shown before the request; both the success and the error callback dismiss it.
        activity.showProgressDialog(null);
        // The recipient uid must parse as an int, or parseInt throws NumberFormatException here,
        // before any request is made.
        Command.SubmitZan cmd = new Command.SubmitZan(Integer.parseInt(thxData.userInfo.uid), starNum, getContent(), answerId, 1);
        RetrofitUtils.submitZan(cmd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    activity.dismissProgressDialog();

                    // Code 0 is success; any other code shows the server's msg as a toast.
                    if (resp.code == 0) {
                        SendThxWithMoney sendThxWithMoney = resp.data;

                        // The reply's payId and money go to the pay screen, which handles the
                        // payment; this path does not post ThankReplyUpdateEvent itself.
                        PayParams payParams = new PayParams();
                        payParams.setTitle("送感谢");
                        payParams.setPayId(sendThxWithMoney.payId);
                        payParams.setNeedPay(sendThxWithMoney.money);

                        YdlCommonOut.INSTANCE.startPayActivity((Activity) getContext(), payParams, 0);
                    } else {
                        ToastUtil.toastShort(getContext(), resp.msg);
                    }
                }, throwable -> {
                    // On failure handleError receives the throwable, and the pay screen is never
                    // opened.
                    RetrofitUtils.handleError(getContext(), throwable);
                    activity.dismissProgressDialog();
                });

    }

    /**
     * Always sends zero stars, so whatever is picked in the gift box is ignored; only the message
     * text and answerId go with the recipient uid.
     */
    void submitWithoutMoney() {
        int starNum = 0;
        activity.showProgressDialog(null);
        Command.SubmitZan cmd = new Command.SubmitZan(Integer.parseInt(thxData.userInfo.uid), starNum, getContent(), answerId, 2);
        RetrofitUtils.submitZan(cmd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    activity.dismissProgressDialog();

                    if (resp.code == 0) {
                        // The doctor, user and listener ids are turned into strings for the
                        // dialog, and its last argument is an empty string.
                        if (worryDetailAnswer != null) {
                            ShowIntroduceDialogFragment showIntroduceDialogFragment = new ShowIntroduceDialogFragment().setPamrams(
                                    String.valueOf(worryDetailAnswer.pDoctorId),
                                    String.valueOf(worryDetailAnswer.pUid),
                                    String.valueOf(worryDetailAnswer.listener_id),
                                    worryDetailAnswer.pName,
                                    worryDetailAnswer.pHead,
                                    "");
                            showIntroduceDialogFragment.show(((Activity) getContext()).getFragmentManager(),
                                    showIntroduceDialogFragment.getClass().getName());

                            // Both branches show the same success toast and post the same event;
                            // they differ only in whether the dialog opens.
                            ToastUtil.toastImg(getContext(), R.mipmap.dialog_send_thx_success);


                            EventBus.getDefault().post(new ThankReplyUpdateEvent());
                        } else {
                            ToastUtil.toastImg(getContext(), R.mipmap.dialog_send_thx_success);

                            EventBus.getDefault().post(new ThankReplyUpdateEvent());
                        }

                    } else {
                        ToastUtil.toastShort(getContext(), resp.msg);
                    }
                }, throwable -> {
                    RetrofitUtils.handleError(getContext(), throwable);
                    activity.dismissProgressDialog();
                });
    }

    /**
     * -1 when nothing is picked, otherwise 0, 1 or 2 for the left, center or right box.
     */
    public int getSelectId() {
        return tsv_select.getSelectId();
    }

    /**
     * Returns the text exactly as typed, possibly empty; nothing is trimmed.
     */
    public String getContent() {
        return et_msg.getText().toString();
    }

}
