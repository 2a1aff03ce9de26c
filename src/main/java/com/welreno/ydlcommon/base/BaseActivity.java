package com.welreno.ydlcommon.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base screen: sets the layout given by layoutResId, then calls initDataAndEvent.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;

    protected abstract int layoutResId();

    protected abstract void initDataAndEvent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResId());
        initDataAndEvent();
    }

    /**
     * Layout id 0 sets nothing: screens whose layoutResId() is 0 set their layout themselves
     * after super.onCreate.
     */
    @Override
    public void setContentView(int layoutResID) {
        if (layoutResID != 0) {
            super.setContentView(layoutResID);
        }
    }

    public void showProgressDialog() {
        showProgressDialog(null);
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

    /** This screen as a context (for code that also runs outside activities). */
    public android.content.Context getMContext() {
        return this;
    }
}
