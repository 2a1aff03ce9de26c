/*
 * Lets the user pick a conversation and send a test-result share card to that person as a custom
 * IM message. Conversations come from UserInfoCache.msgDatas when it is set, or else from a server
 * request, and only entries whose type is "3" are kept in myData. handleData then shows either the
 * empty text or a list. Tapping a row opens a confirmation dialog, and confirming builds a
 * CustomAttachmentTest from the intent extras and sends it through the NIM MsgService while a
 * progress dialog shows. Each of the three send callbacks closes both dialogs and finishes the
 * activity.
 */
package com.jalvitra.welreno_atk6.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.chengxuanzhang.lib.base.BaseActivity;
import com.welreno.ydlcommon.http.BaseCommand;
import com.welreno.ydlcommon.http.BaseResponse;
import com.jalvitra.welreno_atk6.IM.session.extension.CustomAttachmentTest;
import com.jalvitra.welreno_atk6.R;
import com.welreno.ydlcommon.UserInfoCache;
import com.jalvitra.welreno.data.ResponseStruct;
import com.jalvitra.welreno.common.event.UpdateIsUnreadEvent;
import com.jalvitra.welreno_atk6.fragment.ProgressDialogFragment;
import com.jalvitra.welreno_atk6.fragment.ProgressDialogFragment_;
import com.jalvitra.welreno.common.net.Command;
import com.jalvitra.welreno_atk6.net.RequestManager;
import com.jalvitra.welreno.manager.LoginHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welreno.common.tools.ToastUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_select_conversation)
public class SelectConversationActivity extends BaseActivity {


    public static final int FLAG_SEND_TESTRESULT = 1;

    /**
     * Holds only conversations of type "3". It is filled by init or getData, and the adapter reads
     * it by position.
     */
    private List<ResponseStruct.MsgHome> myData = new ArrayList<>();
    private BaseAdapter conversationAdapter;
    /**
     * Holds the confirmation dialog shown most recently, so the cancel button, the send callbacks
     * and onDestroy can dismiss it.
     */
    private AlertDialog alertDialog;
    @Extra
    int flag;

    /**
     * 要转发的分享卡片内容
     */
    @Extra
    String title;
    /**
     * These extras, together with title, url, id and share_url, become the fields of the
     * attachment sent on confirmation.
     */
    @Extra
    String head;
    @Extra
    String url;
    @Extra
    int id;
    @Extra
    String share_url;


    /**
     * Shown while a send is in flight. onDestroy sets it to null so that disPro skips it once the
     * activity is gone.
     */
    private ProgressDialogFragment pDialog;


    @ViewById
    ListView select_lv;
    @ViewById
    TextView text_empty;


    @AfterViews
    void init(){

        pDialog = ProgressDialogFragment_.builder().build();

        // Reusing cached data skips the request. A cached but empty list still reaches handleData
        // and shows the empty text.
        if(UserInfoCache.msgDatas!=null){
            for (ResponseStruct.MsgHome m:UserInfoCache.msgDatas) {
                if("3".equals(m.type))myData.add(m);
            }
            handleData();
        }else {
            getData();
        }
    }

    private void handleData() {
        // An empty list hides the ListView and shows text_empty instead, so the user never sees an
        // empty list.
        if(myData.size()>0){
            text_empty.setVisibility(View.INVISIBLE);
            select_lv.setVisibility(View.VISIBLE);
            conversationAdapter = new BaseAdapter(){

                @Override
                public int getCount() {
                    return myData.size();
                }

                @Override
                public Object getItem(int position) {
                    return myData.get(position);
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    // Each call inflates a fresh row and ignores convertView, so rows are rebuilt
                    // every time they scroll into view.
                    View v= LayoutInflater.from(mContext).inflate(R.layout.ui_select_conversation_item,null,false);
                    SimpleDraweeView s = (SimpleDraweeView)v.findViewById(R.id.sdv_head);
                    TextView n = (TextView)v.findViewById(R.id.name);
                    s.setImageURI(Uri.parse(myData.get(position).head));
                    n.setText(myData.get(position).toName);

                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            // The prompt names the chosen contact by toName, so the user confirms
                            // the recipient before anything is sent.
                            builder.setMessage("确定将测试结果发送给："+myData.get(position).toName+"？");
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // The first argument is the constant 2. The rest are the
                                    // share-card extras in the order title, head, url, id,
                                    // share_url.
                                    CustomAttachmentTest customAttachmentTest = new CustomAttachmentTest(
                                            2,title,head,url,id,share_url);
                                    // The recipient is the row's toUid as a string, in a
                                    // one-to-one session, with a fixed text alongside the
                                    // attachment.
                                    final IMMessage message = MessageBuilder.createCustomMessage(
                                            String.valueOf(myData.get(position).toUid),
                                            SessionTypeEnum.P2P, "测试结果", customAttachmentTest);
                                    NIMClient.getService(MsgService.class).sendMessage(message, true).setCallback(
                                            new RequestCallback<Void>() {
                                                @Override
                                                public void onSuccess(Void aVoid) {
                                                    disPro();
                                                    // SendResult is posted on success and on failure,
                                                    // carrying the message, but the exception path below
                                                    // does not post it.
                                                    EventBus.getDefault().post(new H5TestActivity.SendResult(message));
                                                    ToastUtil.toastShort(mContext,"发送成功");
                                                    if(alertDialog!=null)alertDialog.dismiss();
                                                    finish();
                                                }

                                                @Override
                                                public void onFailed(int i) {
                                                    disPro();
                                                    EventBus.getDefault().post(new H5TestActivity.SendResult(message));
                                                    ToastUtil.toastShort(mContext, "发送失败");
                                                    if(alertDialog!=null)alertDialog.dismiss();
                                                    finish();
                                                }

                                                @Override
                                                public void onException(Throwable throwable) {
                                                    disPro();
                                                    ToastUtil.toastShort(mContext, "发送失败");
                                                    if(alertDialog!=null)alertDialog.dismiss();
                                                    finish();
                                                }
                                            });
                                    // The progress dialog is shown after the send starts. Every
                                    // callback closes it through disPro.
                                    pDialog.show(getFragmentManager(),pDialog.getClass().getSimpleName());

                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if(alertDialog!=null) alertDialog.dismiss();
                                }
                            });
                            // builder.show() returns the dialog it displays, which is stored so it
                            // can be dismissed later.
                            alertDialog = builder.show();
                        }
                    });
                    return v;
                }
            };

            select_lv.setAdapter(conversationAdapter);

        }else {
            text_empty.setVisibility(View.VISIBLE);
            select_lv.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 获取消息列表
     */
    private void getData() {
        // The logged-in uid is turned into a string by concatenation, because the command takes it
        // as text.
        Command.MsgHome msgHome = new Command.MsgHome(""+LoginHelper.getInstance().getUid());
        // The anonymous subclass keeps the full generic type, so the request layer can parse data
        // into a List of MsgHome.
        Type type = new BaseResponse<List<ResponseStruct.MsgHome>>() {
        }.getClass().getGenericSuperclass();

        RequestManager.getInstance().request(type, msgHome, new RequestManager.NetCallback() {
            @Override
            public boolean onResponse(BaseCommand cmd, BaseResponse resp) {
                // UpdateIsUnreadEvent is posted on every response, including the 106 case.
                EventBus.getDefault().post(new UpdateIsUnreadEvent());
                // Code 106 only shows a network toast. myData and the views stay as they were, and
                // handleData is not called.
                if (resp.code == 106) {
                    ToastUtil.toastShort(mContext, "网络不给力");
                }else {
                    List<ResponseStruct.MsgHome> msgDatas = (List<ResponseStruct.MsgHome>) resp.data;
                    // The result is cached even when it is null. A later init then sees null and
                    // requests again.
                    UserInfoCache.msgDatas = msgDatas;

                    if (msgDatas != null) {
                        for (ResponseStruct.MsgHome m : msgDatas) {
                            if ("3".equals(m.type)) myData.add(m);
                        }
                    }
                    // handleData runs even when msgDatas is null, and in that case it shows the
                    // empty text.
                    handleData();
                    // Every returned conversation is saved to the user cache, not only those of
                    // type "3".
                    if (msgDatas != null && msgDatas.size() > 0) {
                        for (int i = 0; i < msgDatas.size(); i++) {
                            ResponseStruct.MsgHome m = msgDatas.get(i);
                            UserInfoCache.getInstance().saveYDLUser(m.toUid, m.toName, m.head);
                        }
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(alertDialog!=null) alertDialog.dismiss();
        pDialog = null;
    }

    /**
     * dismissAllowingStateLoss lets the dialog close even after the activity state has been saved,
     * when a plain dismiss would throw.
     */
    private void disPro(){
        if (pDialog != null) {
            pDialog.dismissAllowingStateLoss();
        }
    }
}
