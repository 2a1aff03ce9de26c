package com.jalvitra.welreno.item;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvitra.welreno.data.ResponseStruct;

/**
 * A row of the listening-call records: who listened and when on the left, minutes and fee on the
 * right. Tapping a row selects it (the list shows one selected row).
 */
public class PhoneCallListView extends LinearLayout {

    /** Told the position of the row the user tapped. */
    public interface SelectStateListener {
        void selectNum(int num);
    }

    private final TextView tvName;
    private final TextView tvTime;
    private final TextView tvFee;
    private SelectStateListener listener;
    private int position;

    public PhoneCallListView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        LinearLayout left = new LinearLayout(context);
        left.setOrientation(VERTICAL);
        tvName = new TextView(context);
        tvName.setTextColor(0xff333333);
        tvTime = new TextView(context);
        tvTime.setTextColor(0xff999999);
        left.addView(tvName);
        left.addView(tvTime);
        addView(left, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tvFee = new TextView(context);
        tvFee.setTextColor(0xff52d085);
        addView(tvFee);
        setOnClickListener(v -> {
            if (listener != null) {
                listener.selectNum(position);
            }
        });
    }

    public void setListener(SelectStateListener listener) {
        this.listener = listener;
    }

    public void setData(ResponseStruct.TellData data, int position, int selectNum) {
        this.position = position;
        tvName.setText(data.name);
        tvTime.setText(data.create_time);
        tvFee.setText(data.duration + "分钟  " + data.fee + "元");
        setBackgroundColor(position == selectNum ? 0xffeefaf3 : Color.WHITE);
    }
}
