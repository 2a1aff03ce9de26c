package com.chengxuanzhang.lib.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.welreno.ydlcommon.ActivityManager;

/**
 * Base of the older screens: they set their own layout in onCreate and use mContext, a progress
 * dialog and the app's activity stack (kept by com.welreno.ydlcommon.ActivityManager).
 */
public class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    public void showProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(msg);
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** Finishes every live activity of the app, this one too. */
    public void finishAll() {
        ActivityManager.Companion.finishAll();
    }

    /** How many activities of the app are alive, this one included. */
    public int getActivitySize() {
        return ActivityManager.Companion.getActivitySize();
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    /** Adds an activity that is not one of these screens (e.g. the chat screen) to the app's stack. */
    public static void put(Activity activity) {
        ActivityManager.Companion.put(activity);
    }
}
