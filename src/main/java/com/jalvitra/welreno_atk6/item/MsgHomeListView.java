/*
 * Fills one message-home row from a MsgHome record in a single setData call. The unread badge uses
 * the server's count first and falls back to the locally kept count for the chat partner. The
 * badge is hidden when both counts are zero or less.
 */
package com.jalvitra.welreno_atk6.item;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvitra.welreno.data.ResponseStruct;
import com.jalvitra.welreno_atk6.IM.MsgReceiver;
import com.jalvitra.welreno_atk6.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * A row of the message home: avatar, name (or title), last message, time and the unread count
 * (the server's, else the chat's local one), and a pin mark.
 */
@EViewGroup(R.layout.ui_msg_home_list_item)
public class MsgHomeListView extends RelativeLayout {

    @ViewById
    SimpleDraweeView sdv_msg_head;
    @ViewById
    TextView tv_msg_name;
    @ViewById
    TextView tv_msg_last;
    @ViewById
    TextView tv_msg_time;
    @ViewById
    TextView tv_msg_unread;
    @ViewById
    View iv_msg_top;

    public MsgHomeListView(Context context) {
        super(context);
    }

    public void setData(ResponseStruct.MsgHome msgHome) {
        // The avatar is only set when a head url is present.
        if (!TextUtils.isEmpty(msgHome.head)) sdv_msg_head.setImageURI(Uri.parse(msgHome.head));
        tv_msg_name.setText(TextUtils.isEmpty(msgHome.toName) ? msgHome.title : msgHome.toName);
        tv_msg_last.setText(msgHome.content);
        tv_msg_time.setText(msgHome.time);
        int num = 0;
        try {
            // A null, empty or non-numeric num throws here and leaves num at 0, e.g. "abc" gives 0
            // and "4" gives 4.
            num = Integer.parseInt(msgHome.num);
        } catch (NumberFormatException e) {
            // no count from the server
        }
        // Only a count of 0 or below asks MsgReceiver for the local count of toUid.
        if (num <= 0) num = MsgReceiver.getUnNum(msgHome.toUid);
        tv_msg_unread.setText(String.valueOf(num));
        tv_msg_unread.setVisibility(num > 0 ? VISIBLE : GONE);
        iv_msg_top.setVisibility("1".equals(msgHome.is_top) ? VISIBLE : GONE);
    }
}
