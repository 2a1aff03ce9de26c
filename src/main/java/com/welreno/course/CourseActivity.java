package com.welreno.course;

import android.os.Bundle;
import android.widget.TextView;

import com.welreno.ydlcommon.base.BaseActivity;

/**
 * 全部课程 screen of the course module.
 */
public class CourseActivity extends BaseActivity {

    @Override
    protected int layoutResId() {
        return 0;
    }

    @Override
    protected void initDataAndEvent() {
        TextView tv = new TextView(this);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        tv.setText(bundle != null && bundle.containsKey("id") ? "全部课程 " + bundle.getInt("id") : "全部课程");
        setContentView(tv);
    }
}
