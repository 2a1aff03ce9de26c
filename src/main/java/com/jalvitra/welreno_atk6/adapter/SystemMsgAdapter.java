/*
 * Binds each system message to a row of item_system_msg, showing its content and time. A recycled
 * row is reused when the list offers one, so a layout is inflated only for new rows. The messages
 * come from mDataList, which the base adapter holds.
 */
package com.jalvitra.welreno_atk6.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvitra.welreno.data.ResponseStruct;
import com.jalvitra.welreno_atk6.R;
import com.welreno.ydlcommon.adapter.CommonAdapter;

/**
 * The system messages' rows: the text and the time.
 */
public class SystemMsgAdapter extends CommonAdapter<ResponseStruct.MsgData> {
    private Context context;

    public SystemMsgAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_system_msg, parent, false);
        }
        ResponseStruct.MsgData msg = mDataList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_msg_content)).setText(msg.content);
        ((TextView) convertView.findViewById(R.id.tv_msg_time)).setText(msg.time);
        return convertView;
    }
}
