/*
 * A centred LinearLayout holding one padded TextView with fixed text, which marks the end of the
 * home list.
 */
package com.jalvitra.welreno.home;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The footer of the home list, closing it.
 */
public class FootViewHomePager extends LinearLayout {

    public FootViewHomePager(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        TextView tv = new TextView(context);
        tv.setText("已经到底了");
        tv.setPadding(0, 30, 0, 30);
        addView(tv);
    }
}
