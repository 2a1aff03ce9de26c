/*
 * Help-centre screen whose three rows each open their own screen: contact customer service, about
 * us or feedback.
 */
package com.jalvitra.welreno_atk6.activity;

import android.view.View;

import com.chengxuanzhang.lib.base.BaseActivity;
import com.jalvitra.welreno_atk6.R;
import com.jalvitra.welreno_atk6.view.JumpTextView;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * @Description:帮助中心界面
 */
@EActivity(R.layout.activity_mine_help)
public class HelpActivity extends BaseActivity {
    @ViewById
    JumpTextView jtv_custom_service,//联系客服
            jtv_about_us,//关于我们
            jtv_feed_back;//意见反馈
    /**
     * A single handler is bound to all three row ids, and the switch on the clicked view's id
     * picks which screen to start.
     */
    @Click({R.id.jtv_custom_service, R.id.jtv_about_us, R.id.jtv_feed_back})
    void click(View view){
        switch (view.getId()){
            case R.id.jtv_custom_service://联系客服
                ContactCustomerServiceActivity_.intent(this).start();
                break;
            case R.id.jtv_about_us://关于我们
                AboutUsActivity_.intent(this).start();
                break;
            case R.id.jtv_feed_back://意见反馈
                FeedBackActivity_.intent(this).start();
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
