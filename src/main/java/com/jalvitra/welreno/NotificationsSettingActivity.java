/*
 * Shows whether the system lets this app post notifications and lets the user switch sound and
 * vibration for them. refreshStatus reads the system state through AppOpsManager by reflection and
 * the stored choices from AppIn, then sets the text and toggles to match. It runs at setup and on
 * every resume, so changes made in system settings show up when the user returns. Each toggle
 * listener writes the change to AppIn and ImIn and then calls JPushManager.updateConfig, but
 * ignores changes that refreshStatus makes itself.
 */
package com.jalvitra.welreno;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jalvitra.welreno.router.AppIn;
import com.welreno.im.router.ImIn;
import com.welreno.ydlcommon.base.BaseActivity;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotificationsSettingActivity extends BaseActivity {

    TextView tv_isopen;
    ToggleButton tb_voice, tb_shake;
    /**
     * True only while refreshStatus sets the toggles, so the listeners can tell setChecked calls
     * made in code from user taps and skip writing them back.
     */
    private boolean mRefreshing;

    @Override
    public int layoutResId() {
        return R.layout.activity_notifications_setting;
    }

    @Override
    public void initDataAndEvent() {
        tv_isopen = (TextView) findViewById(R.id.tv_isopen);
        tb_voice = (ToggleButton) findViewById(R.id.tb_voice);
        tb_shake = (ToggleButton) findViewById(R.id.tb_shake);
        init();
    }

    void init() {
        // Runs before the listeners are attached, so the first setChecked calls reach no listener;
        // later refreshes from onResume rely on mRefreshing instead.
        refreshStatus();
        tb_voice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Without this guard, a refresh while notifications are off would set the toggle
                // to false and overwrite the stored preference with false.
                if (mRefreshing) return;
                AppIn.INSTANCE.putVoice(b);
                ImIn.INSTANCE.setRing(b);
                // Runs after both stores are written; the shake listener below repeats the same
                // three steps for vibration.
                JPushManager.INSTANCE.updateConfig(getApplicationContext());
            }
        });
        tb_shake.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (mRefreshing) return;
                AppIn.INSTANCE.putShake(b);
                ImIn.INSTANCE.setVibrate(b);
                JPushManager.INSTANCE.updateConfig(getApplicationContext());
            }
        });
        tv_isopen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAppDetailSettingIntent(NotificationsSettingActivity.this);
            }
        });
    }

    private void refreshStatus() {
        // When notifications are blocked, both toggles are shown off and made unclickable, but the
        // stored preferences are left as they are, so they reappear once notifications are allowed
        // again and the screen resumes.
        mRefreshing = true;
        if (isNotificationEnabled(this)) {
            tv_isopen.setText("已开启");
            tb_voice.setClickable(true);
            tb_shake.setClickable(true);
            // Copies the stored preference onto the toggle; because mRefreshing is set, the
            // listener does not write it back.
            if (AppIn.INSTANCE.isVoice()) {
                tb_voice.setChecked(true);
            } else {
                tb_voice.setChecked(false);
            }
            if (AppIn.INSTANCE.isShake()) {
                tb_shake.setChecked(true);
            } else {
                tb_shake.setChecked(false);
            }
        } else {
            tv_isopen.setText("未开启");
            tb_voice.setChecked(false);
            tb_voice.setClickable(false);
            tb_shake.setChecked(false);
            tb_shake.setClickable(false);
        }
        mRefreshing = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the state so that changes made on the settings screen opened from tv_isopen are
        // shown when the user comes back.
        refreshStatus();
    }


    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    @TargetApi(19)
    private boolean isNotificationEnabled(Context context) {
        // Finds checkOpNoThrow and the OP_POST_NOTIFICATION op code by name through reflection,
        // then asks AppOpsManager whether this uid and package may post notifications. It returns
        // true only for MODE_ALLOWED; any other mode, and any caught reflection failure, gives
        // false, which refreshStatus shows as disabled.
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

            // The field is static, so Field.get ignores its argument and returns the op code
            // stored in it.
            int value = (int) opPostNotificationValue.get(Integer.class);
            // Casting the result of invoke unboxes the Integer mode returned by checkOpNoThrow
            // before it is compared with MODE_ALLOWED.
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Reached only after one of the exceptions above has been caught and printed.
        return false;
    }

    //应用信息界面
    private void getAppDetailSettingIntent(Context context) {
        // Opens the system details screen for this app's package in a new task.
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // GINGERBREAD is API 9 and FROYO is API 8, so the two branches cover every level. Newer
        // systems use the APPLICATION_DETAILS_SETTINGS action with a package URI. Older ones
        // target the Settings app's InstalledAppDetails activity and pass the package name as an
        // extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(localIntent);
    }
}
