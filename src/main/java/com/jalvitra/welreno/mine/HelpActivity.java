/*
 * Help screen with three rows that each open another screen: about us, feedback and customer
 * service. initDataAndEvent finds the rows and registers this activity as their click handler.
 * onClick uses the view id to pick which activity to start. onResume shows a red dot on the
 * about-us row whenever the locally stored app data reports an update, and hides it otherwise.
 */
package com.jalvitra.welreno.mine;

import android.content.Intent;
import android.view.View;

import com.jalvitra.welreno.R;
import com.jalvitra.welreno.data.AppDataManager;
import com.jalvitra.welreno.me.activity.FeedBackActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.welreno.ydlcommon.base.BaseActivity;
import com.welreno.ydlcommon.view.JumpTextView;

public class HelpActivity extends BaseActivity implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    JumpTextView jtv_about_us;
    JumpTextView jtv_feed_back;
    JumpTextView jtv_custom_service;

    @Override
    public int layoutResId() {
        // Supplies the layout that the three row ids are looked up in.
        return R.layout.activity_mine_help;
    }

    @Override
    public void initDataAndEvent() {
        // When PatchProxy has a replacement for this method, it runs instead and the lookups below
        // are skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 367, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 367, new Class[0], Void.TYPE);
        } else {
            jtv_about_us = (JumpTextView) findViewById(R.id.jtv_about_us);
            jtv_feed_back = (JumpTextView) findViewById(R.id.jtv_feed_back);
            jtv_custom_service = (JumpTextView) findViewById(R.id.jtv_custom_service);
            // All three rows share this activity as their listener, so onClick has to tell them
            // apart by id.
            jtv_about_us.setOnClickListener(this);
            jtv_feed_back.setOnClickListener(this);
            jtv_custom_service.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 368, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 368, new Class[]{View.class}, Void.TYPE);
        } else {
            // Any other view id is ignored, so a new row needs its own case here as well as a
            // listener.
            switch (v.getId()) {
                case R.id.jtv_custom_service:
                    startActivity(new Intent(this, ContactCustomerServiceActivity.class));
                    break;
                case R.id.jtv_about_us:
                    startActivity(new Intent(this, AboutUsActivity.class));
                    break;
                case R.id.jtv_feed_back:
                    startActivity(new Intent(this, FeedBackActivity.class));
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 369, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 369, new Class[0], Void.TYPE);
        } else {
            // jtv_about_us is only assigned in initDataAndEvent, so that must have run before this
            // method reads it.
            super.onResume();
            // This is checked on every resume, not once at startup. The dot therefore tracks the
            // update state each time the user comes back, for example from the about-us screen.
            if (AppDataManager.INSTANCE.getLocal().hasUpdate())
                jtv_about_us.setLeftRedDotVisibility(View.VISIBLE);
            else
                jtv_about_us.setLeftRedDotVisibility(View.GONE);
        }
    }
}
