/*
 * Shows messages in recycled MsgListItemView rows. Tapping a row fetches the message detail, marks
 * the entry read locally, posts an unread-update event and opens a screen chosen by the detail's
 * numeric type. Some types open a web page whose query carries uid, app version, access token, a
 * timestamp and an MD5 signature from getChatSignature. updataAll marks every entry read at once.
 */
package com.jalvitra.welreno_atk6.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.chengxuanzhang.lib.base.CommonAdapter;
import com.chengxuanzhang.lib.net.BaseCommand;
import com.chengxuanzhang.lib.net.BaseResponse;
import com.chengxuanzhang.lib.util.StringUtil;
import com.chengxuanzhang.lib.util.UpdateUtil;
import com.jalvitra.welreno_atk6.activity.H5ShowActivity_;
import com.jalvitra.welreno_atk6.activity.H5WeiWenZhengActivity_;
import com.jalvitra.welreno_atk6.activity.H5YuYueDetailActivity_;
import com.jalvitra.welreno_atk6.activity.H5YuyueActivity_;
import com.jalvitra.welreno_atk6.activity.MyRedPacketActivity_;
import com.jalvitra.welreno_atk6.activity.WorryDetailActivity_;
import com.jalvitra.welreno_atk6.data.Constant;
import com.jalvitra.welreno_atk6.data.ResponseStruct;
import com.jalvitra.welreno_atk6.event.UpdateIsUnreadEvent;
import com.jalvitra.welreno_atk6.fragment.ProgressDialogFragment;
import com.jalvitra.welreno_atk6.fragment.ProgressDialogFragment_;
import com.jalvitra.welreno_atk6.item.MsgListItemView;
import com.jalvitra.welreno_atk6.item.MsgListItemView_;
import com.jalvitra.welreno_atk6.net.Command;
import com.jalvitra.welreno_atk6.net.RequestManager;
import com.jalvitra.welreno_atk6.tool.LoginHelper;
import com.netease.nim.uikit.ToastUtil;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;

public class MsgListAdapter extends CommonAdapter<ResponseStruct.MsgData> {
    private Context context;
    /**
     * One dialog is built per adapter and reused for every tap. It is tagged with the class's full
     * name when shown, and the context must be an Activity.
     */
    ProgressDialogFragment progressDialogFragment = ProgressDialogFragment_.builder()
            .content("正在跳转")
            .build();
    public MsgListAdapter(Context context){
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = MsgListItemView_.build(context);
        }
        ((MsgListItemView)convertView).setData(mDataList.get(position));

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgListAdapter.this.notifyDataSetChanged();
                progressDialogFragment.show(((Activity)context).getFragmentManager(),
                                    progressDialogFragment.getClass().getName());

                // The detail is looked up by the tapped entry's id and the current uid as a
                // string.
                Command.GetMsgDetail cmd = new Command.GetMsgDetail(mDataList.get(position).id,
                                                                    ""+ LoginHelper.getInstance().getUid());
                Type type = new BaseResponse<ResponseStruct.MsgDetail>() {
                }.getClass().getGenericSuperclass();
                RequestManager.getInstance().request(type, cmd, new RequestManager.NetCallback() {
                    @Override
                    public boolean onResponse(BaseCommand cmd, BaseResponse resp) {

                        // is_read is set to 2 on the entry at the tapped position inside a try
                        // block. If the position is no longer valid after the list changed, the
                        // error is swallowed and the dialog is still dismissed.
                        try {
                            ResponseStruct.MsgData md = mDataList.get(position);
                            md.is_read = 2;
                            MsgListAdapter.this.notifyDataSetChanged();
                        } catch (Exception e) {

                        }
                        progressDialogFragment.dismiss();

                        EventBus.getDefault().post(new UpdateIsUnreadEvent());

                        // Any exception while casting or routing, such as null data, is printed
                        // and opens nothing. Types not listed in the switch also open nothing.
                        try {
                            ResponseStruct.MsgDetail msg = (ResponseStruct.MsgDetail) resp.data;
                            switch (msg.type) {
                                case 501:
                                case 506:
                                case 502:
                                case 1:
                                case 2:
                                    // One timestamp string feeds both the ts query parameter and
                                    // getChatSignature, so the signed text and the sent value
                                    // match.
                                    String time = System.currentTimeMillis() + "";
                                    String sign = "&uid=" + LoginHelper.getInstance().getUid() +
                                                    "&v=" + UpdateUtil.getInstance().getAppVersionName(context) +
                                                    "&accessToken=" + LoginHelper.getInstance().getAccessToken() +
                                                    "&ts=" + time +
                                                    "&sign=" + getChatSignature(time, msg.relation_id1);

                                    // The URL is YUYDETAIL, then relation_id1, then the sign
                                    // string. Because the sign string begins with "&", its
                                    // parameters follow relation_id1 directly.
                                    H5YuYueDetailActivity_.intent(context)
                                            .showUrlTitle(true)
                                            .url(Constant.YUYDETAIL + msg.relation_id1 + sign)
                                            .start();
                                    break;
                                case 505:
                                case 504:
                                    H5WeiWenZhengActivity_.intent(context).url(Constant.MY_CHAT).showUrlTitle(true).start();
                                    break;
                                case 509:
                                case 507:
                                case 508:
                                    H5YuyueActivity_.intent(context)
                                            .showUrlTitle(true)
                                            .url(Constant.YYPJ + msg.relation_id1 +LoginHelper.getInstance().getSuffix())
                                            .start();
                                    break;
                                case 1003://红包消息
                                    MyRedPacketActivity_.intent(context).start();
                                    break;
                                case 510:
                                    H5ShowActivity_.intent(context)
                                            .showUrlTitle(true)
                                            .url(Constant.FREEDTAIL + msg.relation_id1 +LoginHelper.getInstance().getSuffix())
                                            .start();
                                    break;
                                case 503:
                                case 1004:
                                case 1001:
                                case 1002:
                                    // relation_id1 is passed on as the worryId.
                                    WorryDetailActivity_.intent(context).worryId(msg.relation_id1).start();
                                    break;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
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
        });
        return convertView;
    }

    // MD5 over the request parameters followed by the signing secret
    String getChatSignature(String ts, String re_id){
        String app_version = "v=" + UpdateUtil.getInstance().getAppVersionName(context);
        String uid = "&uid=" + LoginHelper.getInstance().getUid();
        String time_ts = "&ts=" + ts;
        String order_id = "&orderid=" + re_id;
        String access_token = "&accessToken=" + LoginHelper.getInstance().getAccessToken();
        String secret = "YOUR_SIGN_SECRET";

        // The parts are concatenated in a fixed order with the secret last and no separator before
        // it. For example, version 2.1, uid 7, ts 100, order 9 and token t give
        // "v=2.1&uid=7&ts=100&orderid=9&accessToken=t" followed by the secret, and that text is
        // hashed.
        String comby = app_version + uid + time_ts + order_id + access_token + secret;
        String keyGetSign = StringUtil.md5(comby);
        return keyGetSign;
    }

    /**
     * Sets is_read to 2 on every entry and redraws once. mDataList must not be null when this is
     * called.
     */
    public void updataAll(){
        for (ResponseStruct.MsgData msgData :
                mDataList) {
            msgData.is_read = 2;
        }
        notifyDataSetChanged();
    }
}
