/*
 * Shows the message home list, where each row is a conversation entry and its type string decides
 * what a tap does: it opens a login screen, a message detail screen, or an instant-messaging chat,
 * the last sometimes after fetching expert data from the server. Rows with a toUid and type "3"
 * also get a long-press menu that calls delete, toTop or mark. Every server request here shares
 * one progress dialog, shown before sending and dismissed in both the success and error callbacks.
 * toTop reloads the whole list through flushList, which replaces mDataList and publishes it to
 * UserInfoCache.msgDatas. delete and mark instead edit the local list or unread counters directly.
 */
package com.jalvitra.welreno_atk6.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.welreno.ydlcommon.adapter.CommonAdapter;
import com.welreno.ydlcommon.http.BaseCommand;
import com.welreno.ydlcommon.http.BaseResponse;
import com.jalvitra.welreno_atk6.IM.MsgReceiver;
import com.jalvitra.welreno.IM.session.MyP2PMoreListener;
import com.welreno.im.session.SessionHelper;
import com.welreno.ydlcommon.UserInfoCache;
import com.jalvitra.welreno_atk6.activity.ChooseLoginWayActivity_;
import com.jalvitra.welreno_atk6.activity.OtherMsgDetailActivity_;
import com.jalvitra.welreno_atk6.activity.SystemMsgDetailActivity_;
import com.jalvitra.welreno_atk6.data.ResponseStruct;
import com.jalvitra.welreno.common.event.UpdateIsUnreadEvent;
import com.jalvitra.welreno_atk6.fragment.ChooseListDialogFragment;
import com.jalvitra.welreno_atk6.fragment.ChooseListDialogFragment_;
import com.jalvitra.welreno_atk6.fragment.ProgressDialogFragment;
import com.jalvitra.welreno_atk6.fragment.ProgressDialogFragment_;
import com.jalvitra.welreno_atk6.item.MsgHomeListView;
import com.jalvitra.welreno_atk6.item.MsgHomeListView_;
import com.jalvitra.welreno_atk6.net.Command;
import com.jalvitra.welreno_atk6.net.RequestManager;
import com.jalvitra.welreno.manager.LoginHelper;
import com.welreno.ydlcommon.utils.UMEventUtils;
import com.welreno.common.tools.ToastUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MsgHomeAdapter extends CommonAdapter<ResponseStruct.MsgHome> {
    private Context context;
    /**
     * One dialog instance is reused by every request in this adapter. It is shown through the
     * hosting Activity's fragment manager, so the context passed in must be an Activity.
     */
    private ProgressDialogFragment progressDialogFragment;
    private UserInfoCache userInfoCache;

    public MsgHomeAdapter(Context context) {
        this.context = context;
        this.progressDialogFragment = ProgressDialogFragment_.builder().build();
        userInfoCache = UserInfoCache.getInstance();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ResponseStruct.MsgHome msgHome = mDataList.get(position);

        // Seeds the user cache with the row's name and avatar only when no avatar is cached yet
        // for toUid, so a profile that is already cached is not overwritten on each bind.
        if (TextUtils.isEmpty(userInfoCache.getUser(msgHome.toUid).getAvatar())) {
            userInfoCache.saveYDLUser(msgHome.toUid, msgHome.toName, msgHome.head);
        }
        // A last-message time kept by MsgReceiver for this peer replaces the server time on the
        // entry object itself. The change therefore stays in mDataList, not just in the row view.
        if (msgHome.toUid!= null && !TextUtils.isEmpty(MsgReceiver.getLastTime(msgHome.toUid))) {
            msgHome.time = MsgReceiver.getLastTime(msgHome.toUid);
        }
        if (convertView == null) {
            convertView = MsgHomeListView_.build(context);
        }
        ((MsgHomeListView) convertView).setData(msgHome);
        final String type1 = msgHome.type;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap reads the entry from mDataList when the tap happens, not the one
                // captured at bind time, because flushList or delete may have replaced or
                // shortened the list since then. A null list ignores the tap.
                if (MsgHomeAdapter.this.mDataList == null) {
                    return;
                }
                final ResponseStruct.MsgHome msgHome = MsgHomeAdapter.this.mDataList.get(position);
                // "-10" is checked as a string first because every other path parses type with
                // Integer.parseInt, so type must be "-10" or numeric. Numeric types outside 1 to 6
                // match no case and do nothing.
                if ("-10".equals(msgHome.type)) {
                    //登录
                    ChooseLoginWayActivity_.intent(context)
                            .start();
                } else {
                    switch (Integer.parseInt(msgHome.type)) {
                        case 1:
                            UMEventUtils.um_chat_ydl(context);
                            SystemMsgDetailActivity_.intent(context)
                                    .type(Integer.parseInt(msgHome.type))
                                    .start();
                            break;
                        case 2:
                            OtherMsgDetailActivity_.intent(context)
                                    .title(msgHome.title)
                                    .type(Integer.parseInt(msgHome.type))
                                    .start();
                            break;
                        case 3:
                            // The dialog is shown here and dismissed inside both callbacks of
                            // whichever getExpert request follows.
                            progressDialogFragment.show(((Activity) context).getFragmentManager(), progressDialogFragment.getClass().getSimpleName());
                            // Both branches send the same getExpert request: own uid, the peer uid
                            // parsed as an int, 0, and the access token. A chat is opened only in
                            // the else branch, which is taken when the user is not logged in or
                            // the user type is not 2.
                            if (LoginHelper.getInstance().isLogin() && LoginHelper.getInstance().getUserType() == 2) {
                                Command.getExpert cmd = new Command.getExpert(LoginHelper.getInstance().getUid(),
                                        Integer.parseInt(msgHome.toUid),
                                        0,
                                        LoginHelper.getInstance().getAccessToken());

                                // The anonymous subclass records BaseResponse<expertBuild> as its
                                // generic superclass. This gives RequestManager a fully
                                // parameterized Type to parse the body into, even though generics
                                // are erased at runtime.
                                Type type = new BaseResponse<ResponseStruct.expertBuild>() {
                                }.getClass().getGenericSuperclass();
                                RequestManager.getInstance().request(type, cmd, new RequestManager.NetCallback() {
                                    @Override
                                    public boolean onResponse(BaseCommand cmd, BaseResponse resp) {
                                        progressDialogFragment.dismiss();
                                        if (resp.code == 0) {
                                            ResponseStruct.expertBuild expert = (ResponseStruct.expertBuild) resp.data;
                                        }
                                        return false;
                                    }

                                    @Override
                                    protected void onError(VolleyError error) {
                                        ToastUtil.toastLong(context, "网络出现异常!请检查网络状态");
                                        progressDialogFragment.dismiss();
                                    }
                                });
                            } else {
                                Command.getExpert cmd = new Command.getExpert(LoginHelper.getInstance().getUid(),
                                        Integer.parseInt(msgHome.toUid),
                                        0,
                                        LoginHelper.getInstance().getAccessToken());

                                Type type = new BaseResponse<ResponseStruct.expertBuild>() {
                                }.getClass().getGenericSuperclass();
                                RequestManager.getInstance().request(type, cmd, new RequestManager.NetCallback() {
                                    @Override
                                    public boolean onResponse(BaseCommand cmd, BaseResponse resp) {
                                        progressDialogFragment.dismiss();
                                        if (resp.code == 0) {
                                            UMEventUtils.um_chat(context);
                                            ResponseStruct.expertBuild expert = (ResponseStruct.expertBuild) resp.data;
                                            // The chat's user type comes from the fetched expert's
                                            // shareData. MyP2PMoreListener is built from the peer
                                            // uid and the fetched expert object.
                                            SessionHelper.startP2PSession(context, expert.shareData.user_type, msgHome.toUid,
                                                    null,
                                                    new MyP2PMoreListener(msgHome.toUid, expert));
                                        }
                                        return false;
                                    }

                                    @Override
                                    protected void onError(VolleyError error) {
                                        ToastUtil.toastLong(context, "网络出现异常!请检查网络状态");
                                        progressDialogFragment.dismiss();
                                    }
                                });
                            }
                            break;
                        case 4:
                            OtherMsgDetailActivity_.intent(context)
                                    .title(msgHome.title)
                                    .type(Integer.parseInt(msgHome.type))
                                    .start();
                            break;
                        case 5:
                            OtherMsgDetailActivity_.intent(context)
                                    .title(msgHome.title)
                                    .type(Integer.parseInt(msgHome.type))
                                    .start();
                            break;
                        case 6:
                            UMEventUtils.um_chat_xiaoyi(context);
                            // Type 6 opens a chat straight away with user type -1, with no server
                            // lookup. The listener is built from the row's own uid, name and
                            // avatar instead of expert data.
                            SessionHelper.startP2PSession(context, -1 , msgHome.toUid,
                                    null,
                                    new MyP2PMoreListener(msgHome.toUid, msgHome.toName, msgHome.head));
                            break;

                    }
                }
            }
        });

        // Only rows with a peer uid and type "3" get the menu. The else branch clears the listener
        // so that a recycled view does not keep a menu set up for an earlier row.
        if(msgHome.toUid!= null && msgHome.type.equals("3")){
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ChooseListDialogFragment c = ChooseListDialogFragment_.builder().build();
                    // The labels are rebuilt on each press. The delete label is always present.
                    // One pin label is added only when is_top is "1" or "0", and no pin label is
                    // added for any other value. The mark-read label appears only when MsgReceiver
                    // counts unread messages for this peer.
                    final List<String> name = new ArrayList<>();
                    name.add("删除");
                    if (msgHome.is_top.equals("1")) {
                        name.add("取消置顶");
                    } else if (msgHome.is_top.equals("0")) {
                        name.add("置顶该聊天");
                    }
                    int unread = MsgReceiver.getUnNum(msgHome.toUid);
                    if (unread > 0) {
                        name.add("标记为已读");
                    }
                    c.setNames(name);
                    c.setListener(new ChooseListDialogFragment.SelectListener() {
                        @Override
                        public void select(int select) {
                            // The choice is dispatched by label text, not by index, because the
                            // list length varies. For example, with is_top "0" and no unread
                            // messages, index 1 is the label that calls toTop(msgHome, 1).
                            String tag = name.get(select);
                            switch (tag) {
                                case "删除":
                                    delete(msgHome);
                                    break;
                                case "置顶该聊天":
                                    toTop(msgHome, 1);
                                    break;
                                case "取消置顶":
                                    toTop(msgHome, 0);
                                    break;
                                case "标记为已读":
                                    mark(msgHome);
                                    break;
                            }
                        }
                    });
                    c.show(((Activity) context).getFragmentManager(), c.getClass().getSimpleName());
                    // Returning true consumes the long press, so Android does not also deliver a
                    // click to the listener set above.
                    return true;
                }
            });
        }else{
            convertView.setOnLongClickListener(null);
        }

        return convertView;
    }

    /**
     * 置顶私信
     * @param msgHome
     * @param istop
     */
    public void toTop(final ResponseStruct.MsgHome msgHome, final int istop) {
        progressDialogFragment.show(((Activity)context).getFragmentManager(), progressDialogFragment.getClass().getSimpleName());
        // The request sends the uid as a string, the token, the peer uid, a fixed 1, and istop.
        // The menu passes 1 to pin and 0 to unpin.
        Command.TopMesage cmd = new Command.TopMesage( LoginHelper.getInstance().getUid()+"",
                                                        LoginHelper.getInstance().getAccessToken(),
                                                        msgHome.toUid, 1, istop);
        Type type = new BaseResponse<Object>() {
        }.getClass().getGenericSuperclass();

        RequestManager.getInstance().request(type, cmd, new RequestManager.NetCallback() {
            @Override
            public boolean onResponse(BaseCommand cmd, BaseResponse resp) {
                progressDialogFragment.dismiss();
                if (resp.code == 0) {
                    // On success nothing is edited locally. The whole list is reloaded by
                    // flushList, so the row's pinned state comes from the server.
                    flushList();
                }
                return false;
            }

            @Override
            protected void onError(VolleyError error) {
                ToastUtil.toastLong(context, "网络出现异常!请检查网络状态");
                progressDialogFragment.dismiss();
            }
        });
    }

    /**
     * Reloads the full conversation list for the current uid. Unlike the other requests in this
     * file, it shows no progress dialog.
     */
    private void flushList() {
        Command.MsgHome msghome = new Command.MsgHome(LoginHelper.getInstance().getUid()+"");
        Type type = new BaseResponse<List<ResponseStruct.MsgHome>>() {
        }.getClass().getGenericSuperclass();
        RequestManager.getInstance().request(type, msghome, new RequestManager.NetCallback() {
            @Override
            public boolean onResponse(BaseCommand cmd, BaseResponse resp) {
                // The unread-update event is posted on every response, before the code is checked.
                EventBus.getDefault().post(new UpdateIsUnreadEvent());
                // Code 106 shows a short toast and leaves the current list untouched. Any other
                // code, including other non-zero codes, falls through and assigns resp.data.
                if (resp.code == 106) {
                    ToastUtil.toastShort(context, "网络不给力");
                    return false;
                }
                mDataList = (List<ResponseStruct.MsgHome>) resp.data;

                // The new list is also shared through the static UserInfoCache.msgDatas, so
                // anything reading that field gets this same list object.
                UserInfoCache.msgDatas = mDataList;

                // A null or empty result still replaces mDataList and the shared cache, but it
                // skips setDataList and notifyDataSetChanged.
                if (mDataList != null && mDataList.size() > 0) {
                    setDataList(mDataList);
                    notifyDataSetChanged();
                }
                return false;
            }

            @Override
            protected void onError(VolleyError error) {
                ToastUtil.toastLong(context, "网络出现异常!请检查网络状态");
            }
        });
    }

    /**
     * 删除聊天
     * @param msgHome
     */
    private void delete(final ResponseStruct.MsgHome msgHome) {
        progressDialogFragment.show(((Activity)context).getFragmentManager(), progressDialogFragment.getClass().getSimpleName());
        Command.RemoveTalk cmd = new Command.RemoveTalk("" + LoginHelper.getInstance().getUid(), msgHome.toUid,
                                                        LoginHelper.getInstance().getAccessToken());
        Type type = new BaseResponse<Object>() {
        }.getClass().getGenericSuperclass();

        RequestManager.getInstance().request(type, cmd, new RequestManager.NetCallback() {
            @Override
            public boolean onResponse(BaseCommand cmd, BaseResponse resp) {
                progressDialogFragment.dismiss();
                if (resp.code == 0) {
                    // On success the entry is removed by object identity and equality from the
                    // local list, and the NIM chat history for that peer is cleared. The list is
                    // not reloaded from the server.
                    mDataList.remove(msgHome);
                    NIMClient.getService(MsgService.class).clearChattingHistory(msgHome.toUid, SessionTypeEnum.P2P);
                    notifyDataSetChanged();
                }
                return false;
            }

            @Override
            protected void onError(VolleyError error) {
                ToastUtil.toastLong(context, "网络出现异常!请检查网络状态");
                progressDialogFragment.dismiss();
            }
        });
    }

    /**
     * 标记为已读
     * @param msgHome
     */
    private void mark(final ResponseStruct.MsgHome msgHome) {
        // Marking as read is local only and sends no server request. It clears the NIM unread
        // count, sets MsgReceiver's counter for this peer to zero, redraws, and posts the
        // unread-update event.
        NIMClient.getService(MsgService.class).clearUnreadCount(msgHome.toUid ,SessionTypeEnum.P2P);

        MsgReceiver.updataNum(msgHome.toUid, 0);
        notifyDataSetChanged();

        EventBus.getDefault().post(new UpdateIsUnreadEvent());
    }
}
