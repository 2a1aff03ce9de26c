package com.welreno.fm;

import android.os.Bundle;
import android.widget.TextView;

import com.welreno.ydlcommon.base.BaseActivity;

/**
 * 每日电台 screen of the fm module.
 */
public class FMActivity extends BaseActivity {

    @Override
    protected int layoutResId() {
        return 0;
    }

    @Override
    protected void initDataAndEvent() {
        TextView tv = new TextView(this);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        tv.setText(bundle != null && bundle.containsKey("id") ? "每日电台 " + bundle.getInt("id") : "每日电台");
        setContentView(tv);
    }
}
