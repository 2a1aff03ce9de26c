/*
 * Builds the rows of a list of call listeners. Each row is a vertical LinearLayout holding a name
 * line and an introduction line. A row is built once and then refilled whenever Android hands back
 * a recycled view.
 */
package com.jalvitra.welreno.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvitra.welreno.data.ResponseStruct;
import com.welreno.ydlcommon.adapter.CommonAdapter;

/**
 * The listeners of a call category: name, how many calls they took, and their introduction.
 */
public class NewPhoneCallAdapter extends CommonAdapter<ResponseStruct.CallListener> {

    private final Context context;

    public NewPhoneCallAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        // A recycled convertView is only refilled, so the first child must stay the name and the
        // second the introduction.
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            // Turns 12 dp into pixels, with the cast dropping any fraction; at density 2.0 this
            // gives 24 px.
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            TextView name = new TextView(context);
            name.setTextColor(0xff333333);
            TextView intro = new TextView(context);
            intro.setTextColor(0xff999999);
            row.addView(name);
            row.addView(intro);
        }
        // position indexes the adapter's mDataList, so it must be below that list's size.
        ResponseStruct.CallListener listener = mDataList.get(position);
        ((TextView) row.getChildAt(0)).setText(listener.name + "  倾听" + listener.listen_count + "次");
        ((TextView) row.getChildAt(1)).setText(listener.intro);
        return row;
    }
}
