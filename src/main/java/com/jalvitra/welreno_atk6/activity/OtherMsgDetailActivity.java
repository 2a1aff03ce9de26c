package com.jalvitra.welreno_atk6.activity;

import com.jalvitra.welreno_atk6.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * Messages of another kind than the system ones: the system message list of that type, under the
 * row's title.
 */
@EActivity(R.layout.activity_system_msg_detail)
public class OtherMsgDetailActivity extends SystemMsgDetailActivity {
    @Extra
    String title;

    @AfterViews
    void showTitle() {
        titlebar.setTitle(title);
    }
}
