/*
 * Binds each FM item of the inherited mDataList to a row inflated from item_fm, setting its title
 * and speaker texts.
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
 * The FM lists' rows: the programme's title and its speaker.
 */
public class FMListAdapter extends CommonAdapter<ResponseStruct.FM> {
    private Context context;

    public FMListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; new ones are inflated against the parent but not
        // attached, as the adapter contract needs.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fm, parent, false);
        }
        // position indexes straight into mDataList, so the list must hold at least as many items
        // as the count the adapter reports.
        ResponseStruct.FM fm = mDataList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_fm_title)).setText(fm.title);
        ((TextView) convertView.findViewById(R.id.tv_fm_speaker)).setText(fm.speaker);
        return convertView;
    }
}
