/*
 * Shows the installed app version, asks UpdateUtil for the latest release and lets the user open
 * two web pages or start an update from the version row. The callback registered in checkUp stores
 * the reported VersionData in version and sets isLoad when needUpdate says the release is newer.
 * Clicking the version row reads both fields: it opens the update dialog with that stored data, or
 * shows a toast if no update was flagged or no callback has arrived yet. The persisted update flag
 * in AppDataManager drives the left red dot on each resume, and the same click clears it.
 */
package com.jalvitra.welreno.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvitra.welreno.R;
import com.jalvitra.welreno.UpdateUtil;
import com.jalvitra.welreno.data.AppDataManager;
import com.welreno.common.tools.ToastUtil;
import com.welreno.ydlcommon.base.BaseActivity;
import com.welreno.ydlcommon.data.VersionData;
import com.welreno.ydlcommon.h5.H5Params;
import com.welreno.ydlcommon.h5.NewH5Activity;
import com.welreno.ydlcommon.utils.ApkUpdateDialog;
import com.welreno.ydlcommon.view.JumpTextView;
import com.welreno.ydlcommon.view.TitleBar;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    TitleBar tb_title;
    ImageView iv_logo;
    TextView tv_version;
    JumpTextView jtv_net_protocol,jtv_user_protocol,jtv_version_update;
    TextView tv_update_point;
    RelativeLayout rl_version_update;

    private UpdateUtil updateUtil;
    private VersionData version;
    /**
     * True only after the update callback reported that a newer version is needed; it stays false
     * until the callback arrives and after a failure.
     */
    private boolean isLoad;
    JumpTextView jtv_encourage_us;

    @Override
    public int layoutResId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initDataAndEvent() {
        tb_title = (TitleBar) findViewById(R.id.tb_title);
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        tv_version = (TextView) findViewById(R.id.tv_version);
        jtv_net_protocol = (JumpTextView)findViewById(R.id.jtv_net_protocol);
        jtv_user_protocol = (JumpTextView)findViewById(R.id.jtv_user_protocol);
        jtv_version_update = (JumpTextView)findViewById(R.id.jtv_version_update);
        tv_update_point = (TextView)findViewById(R.id.tv_update_point);
        rl_version_update = (RelativeLayout)findViewById(R.id.rl_version_update);
        jtv_encourage_us = (JumpTextView)findViewById(R.id.jtv_encourage_us);

        jtv_net_protocol.setOnClickListener(this);
        jtv_user_protocol.setOnClickListener(this);
        jtv_version_update.setOnClickListener(this);

        init();
    }

    void init(){
        updateUtil = UpdateUtil.getInstance();

        // Appends the version name to whatever text the label already has from the layout rather
        // than replacing it.
        tv_version.setText(tv_version.getText().toString()+updateUtil.getAppVersionName(this));
        checkUp();
    }

    private void checkUp(){
        updateUtil.setUpdateListener(this, new UpdateUtil.VersionUpdateListener() {
            @Override
            public void setUpdateData(VersionData data) {
                version = data;
                if(data != null){
                    if(version.ver!=null){  //最新版本
                        // The right side of the version row shows the latest reported version, not
                        // the installed one.
                        jtv_version_update.setRightText(version.ver);
                    }
                    // The red point next to the row and isLoad are set together, so the point is
                    // visible exactly when a click will open the update dialog.
                    boolean isUpdate = updateUtil.needUpdate(getMContext(), version.ver);
                    if(isUpdate){
                        tv_update_point.setVisibility(View.VISIBLE);
                        isLoad = true;
                    }else{
                        tv_update_point.setVisibility(View.GONE);
                        isLoad = false;
                    }
                }else{
                    // With no version data the row falls back to the installed version name, and
                    // isLoad keeps its previous value.
                    jtv_version_update.setRightText(updateUtil.getAppVersionName(AboutUsActivity.this));
                }
            }

            @Override
            public void onFailed() {
                // The failure callback moves its text change onto the main thread through
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        jtv_version_update.setRightText(updateUtil.getAppVersionName(AboutUsActivity.this));
                    }
                });

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so clearing the flag in onClick hides the dot the next time the
        // activity comes back to the foreground.
        if(AppDataManager.INSTANCE.getLocal().hasUpdate()){
            jtv_version_update.setLeftRedDotVisibility(View.VISIBLE);
        }else{
            jtv_version_update.setLeftRedDotVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.jtv_net_protocol:
                H5Params h5Params = new H5Params("http://www.psy-app.example/about", "网站介绍");
                NewH5Activity.start(AboutUsActivity.this, h5Params);
                break;
            case R.id.jtv_user_protocol:
                H5Params h5Params2 = new H5Params("http://www.psy-app.example/agreement/reg","用户协议");
                NewH5Activity.start(AboutUsActivity.this, h5Params2);
                break;
            case R.id.jtv_version_update:
                // The stored flag is cleared before the branch, so the dot goes away on the next
                // resume whether or not an update is offered.
                AppDataManager.INSTANCE.getLocal().putUpdate(false);
                if(isLoad){
                    loadLatestVersion();
                }else{
                    ToastUtil.toastShort(AboutUsActivity.this, getString(R.string.update_hint));
                }
                break;
        }
    }

    private void loadLatestVersion() {
        // Uses the VersionData kept from the last update callback.
        new ApkUpdateDialog(AboutUsActivity.this).setData(version).show();
    }
}
