/*
 * Connects the chat screen's one-to-one conversation to the app's own screens, network calls and
 * IM helpers by implementing ChatUI.P2PMoreListener. A constructor fills the shared DocInfo and
 * the peer account, and later calls read them: the more-menu, reporting, blacklisting, history
 * deletion, tip messages and the H5 pages. setmActivity must run before most UI actions, because
 * the menu, toasts and page launches go through mActivity. The menu is built from blackStatus and
 * userType, and its item handler maps the tapped label back to an action. Each method first asks
 * PatchProxy whether a replacement is registered in changeQuickRedirect; if one is, it delegates
 * and returns without running its own body.
 */
package com.jalvitra.welreno.IM.session;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.chengxuanzhang.lib.base.BaseActivity;
import com.welreno.ydlcommon.http.BaseResponse;
import com.jalvitra.welreno.IM.ChatTeamHisDialog;
import com.jalvitra.welreno.IM.MsgReceiveHelper;
import com.jalvitra.welreno.IM.session.extension.CustomAttachChatTipMsg;
import com.jalvitra.welreno.IM.session.extension.CustomAttachTipMsg;
import com.jalvitra.welreno.IM.tempData.ImTempData;
import com.jalvitra.welreno.activity.MainActivity;
import com.welreno.ydlcommon.dialog.CommonDialog;
import com.jalvitra.welreno.common.event.BlackEvent;
import com.jalvitra.welreno.common.event.NotifyRecentListChangeEvent;
import com.jalvitra.welreno.common.net.Command;
import com.jalvitra.welreno.common.net.RetrofitUtils;
import com.jalvitra.welreno.common.net.RxUtils;
import com.welreno.ydlcommon.tool.BuryPointUtils;
import com.jalvitra.welreno.common.tool.UpLoadLogUtils;
import com.jalvitra.welreno.data.Constant;
import com.jalvitra.welreno.data.ResponseStruct;
import com.jalvitra.welreno.fragment.LoadingDialogFragment;
import com.welreno.ydlcommon.h5.H5Params;
import com.welreno.ydlcommon.h5.NewH5Activity;
import com.welreno.ydlcommon.data.ShareData;
import com.jalvitra.welreno.manager.LoginHelper;
import com.jalvitra.welreno.me.activity.FeedBackActivity;
import com.jalvitra.welreno.redpacket.SendRedPacketActivity;
import com.welreno.dynamic.members.MembersActivity;
import com.jalvitra.welreno.trends.model.Report;
import com.jalvitra.welreno.activity.InputPhoneActivity;
import com.welreno.ydlcommon.dialog.ListDialog;
import com.welreno.ydlcommon.dialog.NormalDialog;
import com.google.gson.internal.LinkedTreeMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.netease.nim.uikit.MsgHelper;
import com.welreno.common.tools.ToastUtil;
import com.netease.nim.uikit.session.activity.ChatUI;
import com.netease.nim.uikit.session.helper.MessageListPanelHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyP2PMoreListener implements ChatUI.P2PMoreListener {
    /**
     * PatchProxy.isSupport reads this field on every guarded call in this class, and while it is
     * null the normal body runs. Each anonymous listener below declares its own field of the same
     * name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The host chat activity, supplied through setmActivity. clickMoreIcon does nothing while it
     * is null or finishing, and most page launches and toasts here pass it without a null check.
     */
    private Activity mActivity;

    /**
     * The peer's IM account. It is the target of sent tip messages and of the blacklist and report
     * commands, and it goes into the history URL. Only the two constructors that take a "to"
     * argument set it.
     */
    private String toChatUsername;

    /**
     * Created eagerly, so getInfo's null fallback does not trigger unless something assigns null
     * to this field. The constructors copy peer details into it, and the H5 helpers read doctorId,
     * orderid, listenerId and toUid from it.
     */
    private ChatUI.P2PMoreListener.DocInfo docInfo = new ChatUI.P2PMoreListener.DocInfo();
    /**
     * The more-menu labels. clickMoreIcon rebuilds them, and the item-click handler reads the same
     * instance by position, so the list must not change while the dialog is open.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Stays 0 until setUserType runs, and at 0 the menu adds neither profile entry. A value of 1
     * adds the user-profile entry, and 2 adds the expert-page entry.
     */
    private int userType;
    /**
     * Read once when the object is built, falling back to a fixed string while Constant.globalInfo
     * is null. The menu's hotline dialog shows this value.
     */
    String work_time = Constant.globalInfo == null ? "早8:30-凌晨2:00" : Constant.globalInfo.info.work_time;
    /**
     * Also captured at construction. Both dial paths put this field into the tel: URI, whatever
     * text their dialogs show.
     */
    String tel = Constant.globalInfo == null ? "400-000-0000" : Constant.globalInfo.info.tel;
    /**
     * Drives the menu's blacklist entry: 1 offers blocking, 2 offers unblocking, and any other
     * value offers neither. setBlack and rmBlack flip it after a successful server call, so the
     * next menu shows the opposite entry.
     */
    private int blackStatus;

    public MyP2PMoreListener() {
    }

    /**
     * Sets only doctorId. toChatUsername stays null and blackStatus stays 0.
     */
    public MyP2PMoreListener(String doctorId) {
        docInfo.doctorId = doctorId;
    }

    public MyP2PMoreListener(String to, ResponseStruct.ExpertBuild expert) {
        // blackStatus arrives as a string and must parse as an int, or Integer.valueOf throws and
        // the object is never built. shareData.params must be non-null too, because orderid is
        // read from it below.
        blackStatus = Integer.valueOf(expert.shareData.blackStatus);
        // The remaining lines copy every shareData field that this class or ChatUI reads into
        // docInfo, so later calls need no further access to the expert object.
        toChatUsername = to;
        docInfo.toUid = expert.shareData.toUid;
        docInfo.doctorId = expert.shareData.doctorId;
        docInfo.listenerId = expert.shareData.listenerId;
        docInfo.name = expert.shareData.name;
        docInfo.title = expert.shareData.title;
        docInfo.is_online = expert.shareData.is_online;
        docInfo.cover = expert.shareData.cover;
        docInfo.desc = expert.shareData.desc;
        docInfo.url_share = expert.shareData.url_share;
        docInfo.price = expert.shareData.price;
        docInfo.unitTxt = expert.shareData.unitTxt;
        docInfo.url = expert.shareData.url;
        docInfo.urlTitle = expert.shareData.urlTitle;
        docInfo.blackStatus = expert.shareData.blackStatus;
        docInfo.orderid = expert.shareData.params.orderid;
        docInfo.is_first = expert.shareData.is_first;
        docInfo.isForbidden = expert.shareData.isForbidden;
        docInfo.forbide_tip = expert.shareData.forbide_tip;
    }

    /**
     * A lighter constructor for a plain user chat. The peer id serves as both the message target
     * and docInfo.toUid, and blackStatus stays 0, so the menu shows no blacklist entry.
     */
    public MyP2PMoreListener(String to, String name, String cover) {
        toChatUsername = to;
        docInfo.toUid = to;
        docInfo.name = name;
        docInfo.cover = cover;
    }

    @Override
    public int getUserType() {
        return userType;
    }

    @Override
    public void setUserType(int type) {
        userType = type;
    }

    @Override
    public int getSelfUserType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2210, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2210, new Class[0], Integer.TYPE)).intValue();
        }

        // Reads the logged-in user's type from LoginHelper on each call rather than caching it.
        // The user-info object must exist.
        return LoginHelper.getInstance().getUserInfo().user_type;
    }

    @Override
    public void sendRedPacket(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 2211, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 2211, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        // The red-packet screen gets the peer account. Because it starts for result with request
        // code 44, the outcome reaches the passed activity's onActivityResult, not this listener.
        Intent intent = SendRedPacketActivity.Companion.newIntent(activity, toChatUsername);
        activity.startActivityForResult(intent, 44);
    }

    @Override
    public boolean isBindPhone(Activity activity, String type) {
        if (PatchProxy.isSupport(new Object[]{activity, type}, this, changeQuickRedirect, false, 2212, new Class[]{Activity.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{activity, type}, this, changeQuickRedirect, false, 2212, new Class[]{Activity.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        // A type of "14" skips the phone check and returns true at once. type must be non-null, or
        // equals throws before the try block is reached.
        if (type.equals("14")) {
            return true;
        }
        try {
            String phone = LoginHelper.getInstance().getUserInfo().phone;
            // A null or empty phone shows the bind prompt and returns false right away. The caller
            // learns nothing about the later choice; binding, if chosen, happens in
            // InputPhoneActivity.
            if ("".equals(phone) || phone == null) {
                NormalDialog.Builder builder = new NormalDialog.Builder(activity, "left", true);
                builder.setTitle("");
                builder.setMessage("为了及时接收消息通知，请立即绑定手机");
                builder.setPositiveButton("果断绑定", new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // android.content.DialogInterface.OnClickListener
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 2198, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 2198, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        // The bind screen gets the smsAction extra "wxbind" and is started as a
                        // plain activity, not for result.
                        Intent intent = new Intent(activity, InputPhoneActivity.class);
                        intent.putExtra("smsAction", "wxbind");
                        activity.startActivity(intent);
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("忍痛放弃", new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // android.content.DialogInterface.OnClickListener
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 2199, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 2199, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
                builder.create().show();
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean HintMessageSend(Activity activity, ChatUI.ReturnCallBack returnCallBack) {
        if (PatchProxy.isSupport(new Object[]{activity, returnCallBack}, this, changeQuickRedirect, false, 2213, new Class[]{Activity.class, ChatUI.ReturnCallBack.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{activity, returnCallBack}, this, changeQuickRedirect, false, 2213, new Class[]{Activity.class, ChatUI.ReturnCallBack.class}, Boolean.TYPE)).booleanValue();
        }
        // A one-element array lets the anonymous click listeners write a value that this method
        // can also read, since a local boolean would have to be effectively final.
        final boolean[] flag = {false};
        NormalDialog.Builder builder = new NormalDialog.Builder(activity, "left", true);
        builder.setTitle("");
        builder.setMessage("请注意自我保护！向陌生人发送联系方式，隐私存在被传播泄漏风险，平台内所有联系方式均对双方匿名显示");
        // The positive button runs returnCallBack.RetCallback() before dismissing, so the send
        // carries on through the callback. The negative button only closes the dialog.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 2201, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 2201, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                flag[0] = true;
                returnCallBack.RetCallback();
                dialog.dismiss();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 2200, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 2200, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                flag[0] = false;
                dialog.dismiss();
            }
        });
        builder.create().show();
        return flag[0];
    }

    @Override
    public void showJubao(final Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 2214, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 2214, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        Command.GetReportReason cmd = new Command.GetReportReason();
        // The report-reason request runs on the IO scheduler, and its result is handled on the
        // main thread so that toasts and dialogs can be shown.
        RetrofitUtils.getReportReason(cmd).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
            LinkedTreeMap reportReasonsmaps;
            BaseResponse resp = (BaseResponse) o;
            try {
                // A non-zero code shows the server message through mActivity, not through the
                // activity argument, so setmActivity must already have run.
                if (resp.code != 0) {
                    ToastUtil.toastShort(mActivity, resp.msg);
                } else if ((reportReasonsmaps = (LinkedTreeMap) resp.data) != null) {
                    List<Report> reports = new ArrayList<>();
                    for (Object entry : reportReasonsmaps.entrySet()) {
                        Report report = new Report((String) ((Map.Entry) entry).getKey(), (String) ((Map.Entry) entry).getValue());
                        reports.add(report);
                    }
                    // If data is null nothing is shown. Otherwise report turns the list into the
                    // picker dialog.
                    report(activity, reports);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, throwable -> {
            // Transport and parse failures go to the shared error handler with the activity passed
            // in.
            RetrofitUtils.handleError(activity, throwable);
        });
    }

    @Override
    public void buryPoint(String eventId, JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{eventId, json}, this, changeQuickRedirect, false, 2215, new Class[]{String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{eventId, json}, this, changeQuickRedirect, false, 2215, new Class[]{String.class, JSONObject.class}, Void.TYPE);
        } else {
            BuryPointUtils.buryPoint(eventId, json);
        }
    }

    @Override
    public void sendCustomMsg() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2216, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2216, new Class[0], Void.TYPE);
            return;
        }
        // Builds a local privacy warning as a custom attachment and addresses it to the peer as a
        // P2P message.
        CustomAttachTipMsg customAttachTipMsg = new CustomAttachTipMsg("对方非认证咨询师，请注意保护隐私，以免造成信息泄露");
        IMMessage message = MessageBuilder.createCustomMessage(toChatUsername, SessionTypeEnum.P2P, customAttachTipMsg);
        MsgService sendMessage = NIMClient.getService(MsgService.class);
        // The false argument marks this as a first send, not a resend. Results arrive
        // asynchronously through the callback.
        sendMessage.sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onSuccess(Void param) {
            }

            @Override // com.netease.nimlib.sdk.RequestCallback
            public void onFailed(int code) {
                if (PatchProxy.isSupport(new Object[]{new Integer(code)}, this, changeQuickRedirect, false, 2202, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(code)}, this, changeQuickRedirect, false, 2202, new Class[]{Integer.TYPE}, Void.TYPE);
                } else if (code == 7101) {
                    ToastUtil.toastLong(mActivity, "您已被对方拉黑!");
                } else if (code == 404) {
                    ToastUtil.toastLong(mActivity, "对象不见了!");
                } else {
                    UpLoadLogUtils.INSTANCE.upLoadLog("nim", code, "send message failed");
                }
            }

            @Override // com.netease.nimlib.sdk.RequestCallback
            public void onException(Throwable exception) {
            }
        });
        // Runs right after sendMessage returns, without waiting for onSuccess, so the message list
        // shows it even if delivery later fails.
        MsgHelper.onMsgSend(message);
    }

    @Override
    public void saveImTempData(String toUid, String msg) {
        if (PatchProxy.isSupport(new Object[]{toUid, msg}, this, changeQuickRedirect, false, 2217, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{toUid, msg}, this, changeQuickRedirect, false, 2217, new Class[]{String.class, String.class}, Void.TYPE);
        } else if (toUid == null || toUid.equals("")) {
        } else {
            ImTempData.getInstance().addTempMsg(toUid, msg);
            EventBus.getDefault().post(new NotifyRecentListChangeEvent());
        }
    }

    @Override
    public String getImTempData(String toUid) {
        // A missing draft comes back as "", so callers can set it straight into the input box. The
        // store is queried twice on the non-null path.
        return PatchProxy.isSupport(new Object[]{toUid}, this, changeQuickRedirect, false, 2218, new Class[]{String.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{toUid}, this, changeQuickRedirect, false, 2218, new Class[]{String.class}, String.class) : ImTempData.getInstance().getTempMsg(toUid) == null ? "" : ImTempData.getInstance().getTempMsg(toUid);
    }

    @Override
    public void chatTeamHistoryTip(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 2219, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 2219, new Class[]{Activity.class}, Void.TYPE);
        } else if (!LoginHelper.getInstance().getUserSettings().getChatTeamHisShowed()) {
            ChatTeamHisDialog diag = new ChatTeamHisDialog(activity);
            diag.show();
        }
    }

    @Override
    public void sendMsgToChatTip() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2220, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2220, new Class[0], Void.TYPE);
            return;
        }
        // The text is forbide_tip from getInfo, which may be null for instances built without the
        // expert constructor.
        CustomAttachChatTipMsg customAttachTipMsg = new CustomAttachChatTipMsg(getInfo().forbide_tip);
        IMMessage message = MessageBuilder.createCustomMessage(toChatUsername, SessionTypeEnum.P2P, customAttachTipMsg);
        // Marked as successful and handed only to MsgHelper.onMsgSend, never to
        // MsgService.sendMessage. The tip therefore appears in the local message list without a
        // network send.
        message.setStatus(MsgStatusEnum.success);
        MsgHelper.onMsgSend(message);
    }

    @Override
    public void h5ActivityStart(Context act, String path, boolean showMenu) {
        if (PatchProxy.isSupport(new Object[]{act, path, new Byte(showMenu ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2221, new Class[]{Context.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{act, path, new Byte(showMenu ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2221, new Class[]{Context.class, String.class, Boolean.TYPE}, Void.TYPE);
        } else if (path == null) {
            ToastUtil.toastShort(act, "参数错误");
        } else {
            String url = "https://h2.app.example/" + path;
            H5Params h5Params = new H5Params(url, null);
            NewH5Activity.start(act, h5Params);
        }
    }

    @Override
    public void uploadSendMessageError(int code) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code)}, this, changeQuickRedirect, false, 2222, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code)}, this, changeQuickRedirect, false, 2222, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Reports a failed NIM send by code through the shared log uploader, with a fixed
            // message.
            UpLoadLogUtils.INSTANCE.upLoadLog("nim", code, "send message failed");
        }
    }

    @Override
    public void uploadErrorMsg(String type, int id, String msg) {
        if (PatchProxy.isSupport(new Object[]{type, new Integer(id), msg}, this, changeQuickRedirect, false, 2223, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, new Integer(id), msg}, this, changeQuickRedirect, false, 2223, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE);
        } else {
            // The type argument is not forwarded; every entry is logged under the "nim" tag with
            // the given id and text.
            UpLoadLogUtils.INSTANCE.upLoadLog("nim", id, msg);
        }
    }

    /**
     * Shows the report reasons as a red list. Tapping one sends a ReportWorry command for the peer
     * built from that Report's id and content, then closes the dialog once the call returns.
     */
    private void report(final Activity activity, final List<Report> list) {
        if (PatchProxy.isSupport(new Object[]{activity, list}, this, changeQuickRedirect, false, 2224, new Class[]{Activity.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, list}, this, changeQuickRedirect, false, 2224, new Class[]{Activity.class, List.class}, Void.TYPE);
            return;
        }
        // The dialog shows only the content strings, and a tapped position indexes back into the
        // same list, so both lists share one order.
        List<String> dialog_datas = new ArrayList<>();
        for (Report report : list) {
            dialog_datas.add(report.getContent());
        }
        ListDialog.Builder builder1 = new ListDialog.Builder(activity, dialog_datas, Color.RED);
        builder1.SetLastStr("取消");
        builder1.SetLastButton("取消", new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 2203, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 2203, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                } else {
                    dialog.dismiss();
                }
            }
        });
        builder1.SetOnItemClickLister(new ListDialog.Builder.OnItemClickLister() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.jalvitra.welreno.view.ListDialog.Builder.OnItemClickLister
            public void onItemLongClick(Dialog dialog, View view, int position) {
            }

            @Override // com.jalvitra.welreno.view.ListDialog.Builder.OnItemClickLister
            public void onItemClick(final Dialog dialog, View view, int position) {
                if (PatchProxy.isSupport(new Object[]{dialog, view, new Integer(position)}, this, changeQuickRedirect, false, 2206, new Class[]{Dialog.class, View.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, view, new Integer(position)}, this, changeQuickRedirect, false, 2206, new Class[]{Dialog.class, View.class, Integer.TYPE}, Void.TYPE);
                } else {
                    // The report id is parsed with Integer.parseInt, so a non-numeric key from the
                    // server throws inside the click handler.
                    Command.ReportWorry cmd = new Command.ReportWorry(toChatUsername, Integer.parseInt(list.get(position).getReport_id()), 0, list.get(position).getContent(), 1);
                    // Success and server-side failure both toast and dismiss. A transport error
                    // goes to handleError and dismisses too, so the picker never stays open after
                    // a reply.
                    RetrofitUtils.reportWorry(cmd).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
                        BaseResponse resp = (BaseResponse) o;
                        if (resp.code == 0) {
                            Toast.makeText(activity, "举报成功", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            return;
                        }
                        Toast.makeText(activity, resp.msg, Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }, throwable -> {
                        RetrofitUtils.handleError(activity, throwable);
                        dialog.dismiss();
                    });
                }
            }
        });
        builder1.create().show();
    }

    @Override
    public ChatUI.P2PMoreListener.DocInfo getInfo() {
        // If docInfo were null, a fresh empty DocInfo is returned without being stored, so a
        // caller's writes to it would be lost.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2225, new Class[0], ChatUI.P2PMoreListener.DocInfo.class) ? (ChatUI.P2PMoreListener.DocInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2225, new Class[0], ChatUI.P2PMoreListener.DocInfo.class) : docInfo == null ? new ChatUI.P2PMoreListener.DocInfo() : docInfo;
    }

    @Override
    public void setmActivity(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void clickMoreIcon() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2226, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2226, new Class[0], Void.TYPE);
        } else if (mActivity == null || mActivity.isFinishing()) {
        } else {
            // Clearing first stops repeated taps from appending duplicate entries to the shared
            // list.
            list.clear();
            // The peer account "14" gets a fixed three-entry menu, with no blacklist, profile or
            // delete entries.
            if ("14".equals(toChatUsername)) {
                list.add("历史聊天记录");
                list.add("返回首页");
                list.add("客服热线");
            } else {
                // Example: blackStatus 1 with userType 2 gives five entries in this order: block,
                // back to home, expert page, history, delete history.
                if (blackStatus == 1) {
                    list.add("拉黑");
                } else if (blackStatus == 2) {
                    list.add("取消拉黑");
                }
                list.add("返回首页");
                if (userType == 1) {
                    list.add("ta的主页");
                }
                if (userType == 2) {
                    list.add("访问专家主页");
                }
                list.add("历史聊天记录");
                list.add("删除聊天记录");
            }
            // The third argument is 0 here, while the report picker passes Color.RED, so the two
            // lists render differently.
            ListDialog.Builder builderm = new ListDialog.Builder(mActivity, list, 0);
            builderm.SetLastStr("取消");
            builderm.SetLastButton("取消", new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // android.content.DialogInterface.OnClickListener
                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 2207, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 2207, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            builderm.SetOnItemClickLister(new ListDialog.Builder.OnItemClickLister() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.jalvitra.welreno.view.ListDialog.Builder.OnItemClickLister
                public void onItemLongClick(Dialog dialog, View view, int position) {
                }

                @Override // com.jalvitra.welreno.view.ListDialog.Builder.OnItemClickLister
                public void onItemClick(Dialog dialog, View view, int position) {
                    if (PatchProxy.isSupport(new Object[]{dialog, view, new Integer(position)}, this, changeQuickRedirect, false, 2209, new Class[]{Dialog.class, View.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, view, new Integer(position)}, this, changeQuickRedirect, false, 2209, new Class[]{Dialog.class, View.class, Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    // The action is chosen by label text, not position, so each label added above
                    // needs a matching case here. Example: in the five-entry menu above, position
                    // 2 is the expert-page label, which maps to action 7 and skip2ExpertHome.
                    String label = list.get(position);
                    int action = -1;
                    switch (label) {
                        case "返回首页":
                            action = 0;
                            break;
                        case "客服热线":
                            action = 1;
                            break;
                        case "历史聊天记录":
                            action = 2;
                            break;
                        case "拉黑":
                            action = 3;
                            break;
                        case "取消拉黑":
                            action = 4;
                            break;
                        case "删除聊天记录":
                            action = 5;
                            break;
                        case "ta的主页":
                            action = 6;
                            break;
                        case "访问专家主页":
                            action = 7;
                            break;
                        default:
                            break;
                    }
                    switch (action) {
                        case 0:
                            MainActivity.start(mActivity);
                            dialog.dismiss();
                            return;
                        case 1:
                            // Shows the hotline number and service hours from the tel and
                            // work_time fields. The cancel button's handler is empty, so it relies
                            // on CommonDialog to close itself.
                            new CommonDialog(mActivity).setMessage("欢迎致电知心客服热线\n" + tel + "\n服务时间:" + work_time).setLeftOnclick("取消", new View.OnClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override // android.view.View.OnClickListener
                                public void onClick(View v) {
                                }
                            }).setRightClick("拨打", new View.OnClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override // android.view.View.OnClickListener
                                public void onClick(View v) {
                                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2208, new Class[]{View.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2208, new Class[]{View.class}, Void.TYPE);
                                        return;
                                    }
                                    // ACTION_CALL dials at once and needs the CALL_PHONE
                                    // permission. Like popCallDialog, this path requests that
                                    // permission first.
                                    RxPermissions rxPermissions = new RxPermissions(mActivity);
                                    rxPermissions.request("android.permission.CALL_PHONE").subscribe(granted -> {
                                        if (granted) {
                                            Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + tel));
                                            mActivity.startActivity(phoneIntent);
                                            return;
                                        }
                                        ToastUtil.toastLong(mActivity, "未授予拨打电话权限，无法拨打电话");
                                    });
                                }
                            }).show();
                            // The more-menu closes right away, while the hotline dialog stays up
                            // on its own.
                            dialog.dismiss();
                            return;
                        case 2:
                            historyMsg();
                            dialog.dismiss();
                            return;
                        case 3:
                            setBlack();
                            dialog.dismiss();
                            return;
                        case 4:
                            rmBlack();
                            dialog.dismiss();
                            return;
                        case 5:
                            deleteChatHistory();
                            dialog.dismiss();
                            return;
                        case 6:
                            showUserHome();
                            dialog.dismiss();
                            return;
                        case 7:
                            skip2ExpertHome();
                            dialog.dismiss();
                            return;
                        default:
                            return;
                    }
                }
            });
            builderm.create().show();
        }
    }

    private void deleteChatHistory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2227, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2227, new Class[0], Void.TYPE);
            return;
        }
        // Confirmation comes first. The server deletion runs only from the right-hand button, and
        // the left one just closes the prompt.
        final CommonDialog dialog = CommonDialog.create(mActivity);
        dialog.setMessage("确定删除与ta的聊天记录？");
        dialog.setCancelAble(true);
        dialog.setLeftOnclick("再考虑下", v -> {
            dialog.dismiss();
        });
        dialog.setRightClick("立即删除", v -> {
            LoadingDialogFragment loadingDialog = LoadingDialogFragment.Companion.newInstance("正在删除");
            // The cast requires mActivity to be an AppCompatActivity, because the loading fragment
            // needs its support FragmentManager.
            loadingDialog.show(((AppCompatActivity) mActivity).getSupportFragmentManager(), null);
            Command.RemoveHistory cmd = new Command.RemoveHistory();
            cmd.toUid = getInfo().toUid;
            // Sends the peer's toUid from getInfo, not toChatUsername. For the expert constructor
            // these come from different shareData fields.
            cmd.type = 1;
            RetrofitUtils.rmHistory(cmd).subscribeOn(Schedulers.io()).compose(RxUtils.INSTANCE.handlerError()).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
                loadingDialog.dismiss();
                ToastUtil.toastShort(mActivity, "聊天记录已删除");
                // Local NIM history is cleared only after the server confirms, so a failed request
                // leaves both copies in place.
                NIMClient.getService(MsgService.class).clearChattingHistory(cmd.toUid, SessionTypeEnum.P2P);
                // Lets any open message list for this peer drop its messages without reloading.
                MessageListPanelHelper.getInstance().notifyClearMessages(cmd.toUid);
            }, throwable -> {
                // The loading dialog is dismissed on both paths, so a failure does not leave the
                // spinner on screen.
                loadingDialog.dismiss();
                RetrofitUtils.handleError(mActivity, throwable);
            });
        });
        dialog.show();
    }

    private void setBlack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2228, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2228, new Class[0], Void.TYPE);
            return;
        }
        // Blocks the peer account through the server. handlerError is composed before observeOn,
        // and its output is then delivered on the main thread.
        Command.SetBlackCall cmd = new Command.SetBlackCall(toChatUsername);
        RetrofitUtils.setBlackCall(cmd).subscribeOn(Schedulers.io()).compose(RxUtils.INSTANCE.handlerError()).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
            ToastUtil.toastShort(mActivity, "已加入黑名单");
            BlackEvent changeEvent = new BlackEvent(true);
            EventBus.getDefault().post(changeEvent);
            // Updated only on success, so the next clickMoreIcon offers the unblock entry.
            blackStatus = 2;
        }, throwable -> {
            RetrofitUtils.handleError(mActivity, throwable);
        });
    }

    private void rmBlack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2229, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2229, new Class[0], Void.TYPE);
            return;
        }
        Command.RMBlackCall cmd = new Command.RMBlackCall(toChatUsername);
        RetrofitUtils.rmBlackCall(cmd).subscribeOn(Schedulers.io()).compose(RxUtils.INSTANCE.handlerError()).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
            ToastUtil.toastShort(mActivity, "已移出黑名单");
            BlackEvent changeEvent = new BlackEvent(true);
            EventBus.getDefault().post(changeEvent);
            // Set back to 1 so the next menu offers blocking again. The event posted just above is
            // the same one setBlack posts.
            blackStatus = 1;
        }, throwable -> {
            RetrofitUtils.handleError(mActivity, throwable);
        });
    }

    private void skip2ExpertHome() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2230, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2230, new Class[0], Void.TYPE);
            return;
        }
        // The page URL and the share URL are each a Constant prefix followed by doctorId, and the
        // share title appends a fixed suffix to the expert's name.
        String junmpurl = Constant.ZJZHUYE + this.docInfo.doctorId;
        String share_title = this.docInfo.name + "咨询工作室";
        String share_head = this.docInfo.cover;
        String share_context = "";
        String share_url = Constant.SHAREZJ + this.docInfo.doctorId;
        H5Params h5Params = new H5Params(junmpurl, null);
        if (!TextUtils.isEmpty(share_url)) {
            ShareData shareData1 = new ShareData(share_url, share_title, share_head, share_context);
            h5Params.setShareData(shareData1);
        }
        h5Params.setShowMenu(true);
        // This is the only page launch here that checks mActivity for null. It lets showZhuanjPage
        // run before setmActivity without failing.
        if (mActivity != null) {
            NewH5Activity.start(mActivity, h5Params);
        }
    }

    @Override
    public void jump() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2231, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2231, new Class[0], Void.TYPE);
            return;
        }
        // The order id is appended directly to the YYPJ prefix.
        String url = Constant.YYPJ + docInfo.orderid;
        H5Params h5Params = new H5Params(url, null);
        NewH5Activity.start(mActivity, h5Params);
    }

    @Override
    public void h5Video() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2232, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2232, new Class[0], Void.TYPE);
            return;
        }
        // Opens a fixed help page without setting the H5 menu option.
        H5Params h5Params = new H5Params("https://h2.app.example/ex-help/76", null);
        NewH5Activity.start(mActivity, h5Params);
    }

    @Override
    public void confide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2233, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2233, new Class[0], Void.TYPE);
        } else if (!TextUtils.isEmpty(docInfo.listenerId) && !docInfo.listenerId.equals("0")) {
            String url = Constant.YTZDETAIL + docInfo.listenerId;
            H5Params h5Params = new H5Params(url, null);
            String share_title = "知心电话倾诉";
            String share_context = "知心电话倾诉";
            // The share data has a fixed URL and fixed text and no cover image.
            ShareData shareData1 = new ShareData("http://m.app.example/listen", share_title, null, share_context);
            h5Params.setShareData(shareData1);
            NewH5Activity.start(mActivity, h5Params);
        } else {
            ToastUtil.toastShort(mActivity, "对方还未开通该服务");
        }
    }

    @Override
    public void help() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2234, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2234, new Class[0], Void.TYPE);
            return;
        }
        H5Params h5Params = new H5Params("http://static.app.example/mobile/html/chat_help_app.html", null);
        h5Params.setShowMenu(true);
        NewH5Activity.start(mActivity, h5Params);
    }

    @Override
    public void clear(String sessionId) {
        if (PatchProxy.isSupport(new Object[]{sessionId}, this, changeQuickRedirect, false, 2235, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sessionId}, this, changeQuickRedirect, false, 2235, new Class[]{String.class}, Void.TYPE);
        } else {
            // Resets this session's unread count to zero through MsgReceiveHelper.
            MsgReceiveHelper.updateNum(sessionId, 0);
        }
    }

    @Override
    public void put(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 2236, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 2236, new Class[]{Activity.class}, Void.TYPE);
        } else {
            // Passes the activity to BaseActivity.put.
            BaseActivity.put(activity);
        }
    }

    @Override
    public void showHelp(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 2237, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 2237, new Class[]{String.class}, Void.TYPE);
            return;
        }
        H5Params h5Params = new H5Params(url, null);
        NewH5Activity.start(mActivity, h5Params);
    }

    @Override
    public void resumeUm(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 2238, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 2238, new Class[]{Activity.class}, Void.TYPE);
        } else {
            // Forwards the host activity's resume to the analytics agent. The host should call
            // pauseUm on pause so the session is closed.
            MobclickAgent.onResume(activity);
        }
    }

    @Override
    public void pauseUm(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 2239, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 2239, new Class[]{Activity.class}, Void.TYPE);
        } else {
            MobclickAgent.onPause(activity);
        }
    }

    private void historyMsg() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2240, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2240, new Class[0], Void.TYPE);
            return;
        }
        // The peer account goes in as the toUid query parameter without encoding.
        H5Params h5Params = new H5Params("https://h2.app.example/consult/history2?toUid=" + toChatUsername, null);
        h5Params.setShowMenu(true);
        NewH5Activity.start(mActivity, h5Params);
    }

    @Override
    public void showDingdan(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 2241, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 2241, new Class[]{String.class}, Void.TYPE);
        } else if (url.contains("book")) {
            H5Params h5Params = new H5Params(url + "orderid=" + docInfo.orderid, null);
            h5Params.setShowMenu(true);
            NewH5Activity.start(mActivity, h5Params);
        } else {
            H5Params h5Params2 = new H5Params(url, null);
            NewH5Activity.start(mActivity, h5Params2);
        }
    }

    @Override
    public void showZhuanjPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2242, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2242, new Class[0], Void.TYPE);
        } else {
            // Shares skip2ExpertHome with the more-menu's expert-page entry.
            skip2ExpertHome();
        }
    }

    @Override
    public void showUserHome() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2243, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2243, new Class[0], Void.TYPE);
            return;
        }
        // Opens the member screen for docInfo.toUid and requires mActivity to be non-null.
        Intent intent = new Intent(mActivity, MembersActivity.class);
        intent.putExtra("user_id", docInfo.toUid);
        mActivity.startActivity(intent);
    }

    @Override
    public void popCallDialog(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 2244, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 2244, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // The message text falls back to fixed text and is replaced by globalInfo at call time.
        // The number dialed is still the tel field read at construction.
        String con = "\n400-000-0000\n(服务时间 早8:30-凌晨2:00)";
        if (Constant.globalInfo != null && Constant.globalInfo.info != null) {
            con = Constant.globalInfo.info.tel + "\n" + Constant.globalInfo.info.work_time;
        }
        new CommonDialog(context).setTitle("欢迎致电知心客服热线").setMessage(con).setLeftOnclick("取消", v -> {
        }).setRightClick("立即拨打", v -> {
            // Permission is requested through mActivity, not the context argument, so setmActivity
            // must have run first. Only the call itself starts from context.
            RxPermissions rxPermissions = new RxPermissions(mActivity);
            rxPermissions.request("android.permission.CALL_PHONE").subscribe(granted -> {
                if (granted) {
                    Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + tel));
                    context.startActivity(phoneIntent);
                    return;
                }
                ToastUtil.toastLong(context, "未授予拨打电话权限，无法拨打电话");
            });
        }).show();
    }

    @Override
    public void startFeedback(Context aActivity) {
        if (PatchProxy.isSupport(new Object[]{aActivity}, this, changeQuickRedirect, false, 2245, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{aActivity}, this, changeQuickRedirect, false, 2245, new Class[]{Context.class}, Void.TYPE);
        } else {
            // Opens the feedback screen from whatever context the caller passes.
            aActivity.startActivity(new Intent(aActivity, FeedBackActivity.class));
        }
    }

    @Override
    public void startHelp(Context aActivity) {
        if (PatchProxy.isSupport(new Object[]{aActivity}, this, changeQuickRedirect, false, 2246, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{aActivity}, this, changeQuickRedirect, false, 2246, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // The second argument is "" here, while the other pages pass null.
        H5Params params = new H5Params("https://h2.app.example/help/", "");
        params.setShowMenu(true);
        NewH5Activity.start(aActivity, params);
    }

    @Override
    public void getOrders(Activity activity, int expertType) {
        if (PatchProxy.isSupport(new Object[]{activity, new Integer(expertType)}, this, changeQuickRedirect, false, 2247, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Integer(expertType)}, this, changeQuickRedirect, false, 2247, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE);
        } else {
            // Fetches the expert record for the given type, then opens its order page.
            RetrofitUtils.getExpert(new Command.GetExpert(expertType, 0)).subscribeOn(Schedulers.io()).compose(RxUtils.INSTANCE.handlerError()).observeOn(AndroidSchedulers.mainThread()).subscribe(expertBuild -> {
                // doctor_name is encoded and appended after "?search=". For example,
                // order_url "…/orders" and name "A B" give "…/orders?search=A%20B".
                NewH5Activity.start(activity, new H5Params(expertBuild.shareData.order_url + "?search=" + Uri.encode(expertBuild.shareData.doctor_name), "订单"));
            }, throwable -> {
                RetrofitUtils.handleError(activity, throwable);
            });
        }
    }
}
