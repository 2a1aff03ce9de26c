/*
 * Shows the installed version and links to two web pages, and checks whether a newer build exists.
 * initDataAndEvent binds the views and click listeners, then init appends the installed version
 * name and registers an update listener with the UpdateUtil singleton. That listener stores the
 * returned VersionData and sets isLoad. A click on the version row reads isLoad to choose between
 * opening ApkUpdateDialog with the stored data and showing a hint. onResume separately mirrors the
 * locally stored update flag as a red dot.
 */
package com.welreno.ydlpsychic.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welreno.common.tools.ToastUtil;
import com.welreno.ydlcommon.base.BaseActivity;
import com.welreno.ydlcommon.data.VersionData;
import com.welreno.ydlcommon.h5.H5Params;
import com.welreno.ydlcommon.h5.NewH5Activity;
import com.welreno.ydlcommon.utils.ApkUpdateDialog;
import com.welreno.ydlcommon.view.JumpTextView;
import com.welreno.ydlcommon.view.TitleBar;
import com.welreno.ydlpsychic.R;
import com.welreno.ydlpsychic.UpdateUtil;
import com.welreno.ydlpsychic.data.AppDataManager;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
    TitleBar tb_title;
    ImageView iv_logo;
    TextView tv_version;
    JumpTextView jtv_net_protocol;
    JumpTextView jtv_user_protocol;
    JumpTextView jtv_version_update;
    TextView tv_update_point;
    RelativeLayout rl_version_update;
    JumpTextView jtv_encourage_us;

    private UpdateUtil updateUtil;
    /**
     * Last result from the update check, which may be null; loadLatestVersion passes it to the
     * dialog.
     */
    private VersionData version;
    /**
     * True only after a non-null check result says an update is needed. It defaults to false, so
     * clicks before the callback arrives show the hint.
     */
    private boolean isLoad;

    @Override
    protected int layoutResId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initDataAndEvent() {
        tb_title = findViewById(R.id.tb_title);
        iv_logo = findViewById(R.id.iv_logo);
        tv_version = findViewById(R.id.tv_version);
        jtv_net_protocol = findViewById(R.id.jtv_net_protocol);
        jtv_user_protocol = findViewById(R.id.jtv_user_protocol);
        jtv_version_update = findViewById(R.id.jtv_version_update);
        tv_update_point = findViewById(R.id.tv_update_point);
        rl_version_update = findViewById(R.id.rl_version_update);
        jtv_encourage_us = findViewById(R.id.jtv_encourage_us);
        jtv_net_protocol.setOnClickListener(this);
        jtv_user_protocol.setOnClickListener(this);
        jtv_version_update.setOnClickListener(this);
        init();
    }


    void init() {
        updateUtil = UpdateUtil.getInstance();
        // Appends to the layout's label text rather than replacing it. For example, a label
        // "Version " and name "2.3.0" give "Version 2.3.0", so running init twice would append the
        // name again.
        tv_version.setText(tv_version.getText().toString() + updateUtil.getAppVersionName(this));
        checkUp();
    }

    private void checkUp() {
        updateUtil.setUpdateListener(this, new UpdateUtil.VersionUpdateListener() {
            @Override
            public void setUpdateData(VersionData version) {

                // Overwritten even when null, so a later empty result clears any earlier data.
                AboutUsActivity.this.version = version;
                if (version != null) {
                    if (AboutUsActivity.this.version.ver != null) {
                        jtv_version_update.setRightText(AboutUsActivity.this.version.ver);
                    }
                    // The remote ver string is handed to needUpdate to compare against the
                    // installed build; the result alone decides the dot and isLoad.
                    boolean isUpdate = updateUtil.needUpdate(getMContext(),AboutUsActivity.this.version.ver);
                    if (isUpdate) {
                        tv_update_point.setVisibility(View.VISIBLE);
                        AboutUsActivity.this.isLoad=true;
                    } else {
                        tv_update_point.setVisibility(View.GONE);
                        AboutUsActivity.this.isLoad=false;
                    }
                } else {
                        // Without remote data, the row falls back to the installed version name so
                        // it is never blank.
                        jtv_version_update.setRightText(updateUtil.getAppVersionName(AboutUsActivity.this));
                }


            }

            @Override
            public void onFailed() {
                // This failure path posts its view change to the UI thread before touching the
                // row.
                AboutUsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        jtv_version_update.setRightText(updateUtil.getAppVersionName(AboutUsActivity.this));
                    }
                });

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The red dot follows the persisted flag each time the screen returns to the foreground,
        // independent of the live check above.
        if (AppDataManager.INSTANCE.getLocal().hasUpdate()) {
            jtv_version_update.setLeftRedDotVisibility(View.VISIBLE);
        } else {
            jtv_version_update.setLeftRedDotVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jtv_net_protocol:
                H5Params h5Params = new H5Params("http://www.app-site.example/about", "网站介绍");
                NewH5Activity.start(this, h5Params);
                break;
            case R.id.jtv_user_protocol:
                H5Params h5Params1 = new H5Params("http://www.app-site.example/agreement/reg", "用户协议");
                NewH5Activity.start(this, h5Params1);
                break;
            case R.id.jtv_version_update:
                // The flag is cleared on every click, whatever the branch. The red dot itself only
                // hides at the next onResume.
                AppDataManager.INSTANCE.getLocal().putUpdate(false);
                // isLoad is true only when a non-null version needing update was stored, so the
                // dialog never receives null through this path.
                if (this.isLoad){
                    loadLatestVersion();
                }else {
                    ToastUtil.toastShort(AboutUsActivity.this, getString(R.string.update_hint));
                }
                break;
        }
    }

    private void loadLatestVersion() {
        new ApkUpdateDialog(this)
                .setData(version)
                .show();
    }
}
