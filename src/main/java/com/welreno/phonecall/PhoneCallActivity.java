package com.welreno.phonecall;

import android.os.Bundle;
import android.widget.TextView;

import com.welreno.ydlcommon.base.BaseActivity;

/**
 * 倾诉热线 screen of the phonecall module.
 */
public class PhoneCallActivity extends BaseActivity {

    @Override
    protected int layoutResId() {
        return 0;
    }

    @Override
    protected void initDataAndEvent() {
        TextView tv = new TextView(this);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        tv.setText(bundle != null && bundle.containsKey("id") ? "倾诉热线 " + bundle.getInt("id") : "倾诉热线");
        setContentView(tv);
    }
}
