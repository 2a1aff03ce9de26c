package com.welreno.fm;

import android.os.Bundle;
import android.widget.TextView;

import com.welreno.ydlcommon.base.BaseActivity;

/**
 * 电台详情 screen of the fm module.
 */
public class FMDetailActivity extends BaseActivity {

    @Override
    protected int layoutResId() {
        return 0;
    }

    @Override
    protected void initDataAndEvent() {
        TextView tv = new TextView(this);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        tv.setText(bundle != null && bundle.containsKey("id") ? "电台详情 " + bundle.getInt("id") : "电台详情");
        setContentView(tv);
    }
}
