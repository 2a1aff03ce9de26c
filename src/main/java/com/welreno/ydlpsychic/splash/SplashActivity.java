/*
 * Launch screen that gates on the storage permission and then decides where the app goes. Two
 * disposables race to navigate: the 8 s fallback timer opens MainActivity, and showAd cancels that
 * timer in favour of its own 2 s countdown. The ad click and skip handlers cancel the countdown
 * before they navigate, so only one path starts a screen. onStop and onRestart pause the fallback
 * timer and re-arm it, coordinated through fallbackStopped. MainActivity.isSplashActivity is set
 * to true before each jump to MainActivity.
 */
package com.welreno.ydlpsychic.splash;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.welreno.common.tools.LogUtil;
import com.welreno.common.tools.ToastUtil;
import com.welreno.dynamic.trendsDetail.TrendsDetailActivity;
import com.welreno.router.user.UserResponse;
import com.welreno.user.safePrivate.FingerPrintUtil;
import com.welreno.user.safePrivate.HandUnlockCheckActivity;
import com.welreno.user.ui.ChooseLoginWayActivity;
import com.welreno.ydlcommon.GlideApp;
import com.welreno.ydlcommon.GlobalInfo;
import com.welreno.ydlcommon.base.BaseActivity;
import com.welreno.ydlcommon.data.ShareData;
import com.welreno.ydlcommon.h5.H5Params;
import com.welreno.ydlcommon.h5.NewH5Activity;
import com.welreno.ydlcommon.http.RxUtils;
import com.welreno.ydlcommon.http.ThrowableConsumer;
import com.welreno.ydlcommon.remind.ToastHelper;
import com.welreno.ydlcommon.router.YdlCommonOut;
import com.welreno.ydlcommon.tool.BuryPointUtils;
import com.jalvitra.welreno.activity.MainActivity;
import com.welreno.ydlpsychic.R;
import com.jalvitra.welreno.data.AppDataManager;
import com.jalvitra.welreno.router.AppIn;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

/**
 * Flow: ask for the storage permission. Once granted, start an 8 s fallback timer and fetch the
 * global info. On success, open the guide at the first start, otherwise show the ad with a short
 * countdown and then open MainActivity. An ad click routes by link_type, and the skip area goes
 * straight to main.
 */
public class SplashActivity extends BaseActivity {

    private ImageView ivSplash;
    private ImageView ivBottom;
    private LinearLayout llAdv;
    private TextView tvAdNum;
    /**
     * jumpDisposable holds the fallback timer and adDisposable holds the ad countdown; either may
     * be null until init or showAd runs.
     */
    private Disposable jumpDisposable;
    private Disposable adDisposable;

    /**
     * isDestroy is set in onDestroy and stops jumpToGuide from navigating afterwards;
     * fallbackStopped is true only when onStop cancelled a still-pending fallback timer.
     */
    private boolean isDestroy = false;
    private boolean fallbackStopped = false;


    public static Intent newIntent(Activity from) {
        return new Intent(from, SplashActivity.class);
    }

    @Override
    protected int layoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initDataAndEvent() {
        MainActivity.isSplashActivity = true;
        ivSplash = (ImageView) findViewById(R.id.iv_splash);
        ivBottom = (ImageView) findViewById(R.id.iv_bottom);
        llAdv = (LinearLayout) findViewById(R.id.ll_adv);
        tvAdNum = (TextView) findViewById(R.id.tv_adver_num);
        // When the intent only brought an existing task to the front, this duplicate splash
        // closes before the view setup and the permission request run.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        initView();
        requestPermission();
    }
    /**
     * Runs only after the permission is granted. If getGlobalInfo fails, only a message is shown,
     * so the timer armed here is what still moves the user to MainActivity after 8 s.
     */
    void init() {
        // Observable.timer emits once after the delay, on RxJava's computation scheduler by
        // default, and loginSuccess then opens MainActivity.
        jumpDisposable = Observable.timer(8, TimeUnit.SECONDS).subscribe(aLong -> loginSuccess());
        getGlobalInfo();
    }

    //请求读写sd卡权限动态权限
    private void requestPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // requestEach emits one result for each requested permission, here just the one.
        rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(
                permission -> {
                    if (permission.granted) {
                        LogUtil.d("permission.granted");
                        init();
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        LogUtil.d("permission.shouldShowRequestPermissionRationale");
                        requestPermission();
                    } else {
                        // The permission is denied for good: open this app's system settings page
                        // and close the splash.
                        LogUtil.d("go to permission setting");
                        ToastUtil.toastLong(this,getString(R.string.need_storage_permission_hint));
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                        finish();
                    }
                }
        );
    }


    private void getGlobalInfo() {
        AppDataManager
            .INSTANCE
            .getHttp()
            .getGlobalInfo()
            .subscribeOn(Schedulers.io())
            .compose(RxUtils.resultData())
            .doOnNext(YdlCommonOut.INSTANCE::setGlobalInfo)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                globalInfo -> {
                    AppIn.INSTANCE.setGlobalInfo(globalInfo);//设置全局信息
                    // The guide is shown on first start; otherwise showAd takes over navigation
                    // and cancels the fallback.
                    if (AppIn.INSTANCE.isFirstStart()) jumpToGuide(); else showAd(globalInfo);
                },
                new ThrowableConsumer(){
                    @Override
                    public void accept(@NotNull String msg) {
                        ToastHelper.Companion.show(msg);
                    }
                }
        );
    }

    private void loginIM(String uid, String hxPwd) {
    }




    // call in UI thread
    private void initView() {
        LogUtil.d("initView");
        getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // getChannelName must be non-null for startsWith. Channels beginning with "android" or
        // "ATK_7" keep the layout's bottom image, and every other channel shows the launcher icon.
        String appKey = YdlCommonOut.INSTANCE.getChannelName();
        if (appKey.startsWith("android") || appKey.startsWith("ATK_7")) {
        } else {
            ivBottom.setImageDrawable(getResources().getDrawable(R.mipmap.ic_launcher));
        }
    }

    public void jumpToGuide() {
        if (!isDestroy) {
            startActivity(new Intent(SplashActivity.this, GuideActivity.class));
            finish();
        }
    }


    public void showAd(GlobalInfo gi) {
        LogUtil.d("show AD");
        // Cancels the fallback so it cannot open MainActivity while the ad shows. Clearing
        // fallbackStopped keeps onRestart from re-arming it.
        jumpDisposable.dispose();
        fallbackStopped = false;
        llAdv.setVisibility(View.VISIBLE);
        // Glide is not started for an activity that is already finishing.
        if (!isFinishing()) {
            GlideApp.with(this)
                    .load(gi.info.startingPage.image_url)
                    .fitCenter()
                    .transition(DrawableTransitionOptions.withCrossFade(300))
                    .into(ivSplash);
        }
        // interval emits 0, then 1 one second later, and the map turns these into "2" and "1".
        // take(2) completes right after the second item, so the completion handler runs about 1 s
        // after the ad appears.
        adDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .take(2)
                .map(aLong -> String.valueOf(2 - aLong))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                s -> {
                    tvAdNum.setText(s);
                },
                throwable -> {

                },
                () -> {
                    // The uid stays empty when no user info is stored, and the event is still
                    // recorded.
                    String uid = "";
                    UserResponse.UserInfo userInfo = AppIn.INSTANCE.getUserInfo();
                    if (userInfo != null) {
                        uid = userInfo.getUid();
                    }
                    BuryPointUtils.getInstance().createMap().put("startup_page_silent", uid).burryPoint("startup_page_silent");
                    MainActivity.isSplashActivity = true;
                    MainActivity.start(this);//广告播放完成后跳转页面
                    finish();
                }
        );
        // Disposing the countdown first keeps its completion handler from also opening
        // MainActivity after adJump has navigated.
        ivSplash.setOnClickListener(v -> {
            adDisposable.dispose();
            String uid = "";
            UserResponse.UserInfo userInfo = AppIn.INSTANCE.getUserInfo();
            if (userInfo != null) {
                uid = userInfo.getUid();
            }
            BuryPointUtils.getInstance().createMap().put("startup_page_click", uid).burryPoint("startup_page_click");
            SplashActivity.this.adJump(gi.info.startingPage.link_type,gi.info.startingPage);//点击广告后跳转界面
        });

        // The skip area cancels the countdown, records the skip event, and goes straight to
        // MainActivity.
        llAdv.setOnClickListener(v -> {
            adDisposable.dispose();
            String uid = "";
            UserResponse.UserInfo userInfo = AppIn.INSTANCE.getUserInfo();
            if (userInfo != null) {
                uid = userInfo.getUid();
            }
            BuryPointUtils.getInstance().createMap().put("startup_page_skip", uid).burryPoint("startup_page_skip");
            MainActivity.isSplashActivity = true;
            MainActivity.start(this);//跳过广告
            finish();
        });
    }

    /**
     * Opens the login-way chooser with "cancel" set to false inside a "bundle" extra. No NEW_TASK
     * flag is needed because it starts from this Activity.
     */
    public void loginFailed() {
        Intent intent = new Intent(this,ChooseLoginWayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("cancel",false);
        intent.putExtra("bundle",bundle);
        startActivity(intent);
        finish();
    }

    private void loginSuccess() {
        MainActivity.isSplashActivity = true;
        MainActivity.start(this);
        finish();
    }


    /**
     * Routes by the starting page's link_type string. Every branch of the switch calls finish, and
     * an unknown type falls through to MainActivity. Types "3", "4" and "6" open link_url the same
     * way.
     */
    private void adJump(String type,GlobalInfo.GlobalData.StartingPage s) {
        MainActivity.isSplashActivity = true;
        switch (type) {
            case "1":
                // The URL is cut at its first "list" and "list" is put back, so "a/list/b" becomes
                // "a/list". If the URL has no "list", the whole string gets "list" appended.
                String[] st = (s.link_url).split("list");
                H5Params h5Params = new H5Params(st[0]+"list",null);
                h5Params.setSplash(true);
                if (!TextUtils.isEmpty(s.share_url)) {
                    ShareData shareData = new ShareData(s.share_url, s.title,s.image_url,s.desc);
                    h5Params.setShareData(shareData);
                }
                NewH5Activity.start(SplashActivity.this,h5Params);
                finish();
                break;
            case "2":
                int ti;
                // Turns the link_url keyword into an index from 0 to 6; any other keyword gives
                // -1, which falls to the default and opens MainActivity.
                switch (s.link_url) {//看下链接地址里面有没有具体跳转
                    case "listen":
                        ti = 0;
                        break;
                    case "ask":
                        ti = 1;
                        break;
                    case "fm":
                        ti = 2;
                        break;
                    case "active":
                        ti = 3;
                        break;
                    case "topic":
                        ti = 4;
                        break;
                    case "trend_list":
                        ti = 5;
                        break;
                    case "trend_hot":
                        ti = 6;
                        break;
                    default:
                        ti = -1;
                        break;
                }

                switch (ti) {
                    case 0:
                        startActivity(AppIn.INSTANCE.phoneCallIntent(this));
                        break;
                    case 1:
                        break;
                    case 2:
                        // For indexes 2 and 3, share_url carries a number parsed with
                        // Integer.valueOf; for index 4 it is passed as a string. When share_url is
                        // null or empty, nothing is started and the activity just finishes.
                        if(s.share_url != null && !"".equals(s.share_url)){
                            startActivity(AppIn.INSTANCE.fmDetailIntent(this, Integer.valueOf(s.share_url), true));
                        }
                        break;
                    case 3:
                        if(s.share_url != null && !"".equals(s.share_url)){
                            TrendsDetailActivity.start(this, Integer.valueOf(s.share_url), true, false, false, false,0);
                        }
                        break;
                    case 4:
                        if(s.share_url != null && !"".equals(s.share_url)){
                            startActivity(AppIn.INSTANCE.topicDetailIntent(this, true, s.share_url));
                        }
                        break;
                    case 5:

                        // Indexes 5 and 6 open MainActivity with 1 and "new" or "hot".
                        MainActivity.start(this,1,"new");
                        break;
                    case 6:
                        MainActivity.start(this,1,"hot");
                        break;
                    default:
                        MainActivity.start(this);
                        break;
                }
                finish();
                break;
            case "3":
                String jumpUrl = s.link_url;
                H5Params params = new H5Params(jumpUrl,null);
                params.setSplash(true);
                if (!TextUtils.isEmpty(s.share_url)) {
                    ShareData shareData = new ShareData(s.share_url, s.title,s.image_url,s.desc);
                    params.setShareData(shareData);
                }
                NewH5Activity.start(SplashActivity.this,params);
                finish();
                break;
            case "4":
                String jump1Url = s.link_url;
                H5Params params1 =new H5Params(jump1Url,null);
                params1.setSplash(true);
                if (!TextUtils.isEmpty(s.share_url)) {
                    ShareData shareData = new ShareData(s.share_url, s.title,s.image_url,s.desc);
                    params1.setShareData(shareData);
                }
                NewH5Activity.start(SplashActivity.this,params1);
                finish();
                break;
            case "5":
                // Type "5" closes the splash without opening any screen.
                finish();
                break;
            case "6":
                String url =  s.link_url;
                H5Params params2 =new H5Params(url,null);
                params2.setSplash(true);
                if (!TextUtils.isEmpty(s.share_url)) {
                    ShareData shareData = new ShareData(s.share_url, s.title,s.image_url,s.desc);
                    params2.setShareData(shareData);
                }
                NewH5Activity.start(SplashActivity.this,params2);
                finish();
                break;
            case "9":
                startActivity(AppIn.INSTANCE.courseIntent(SplashActivity.this, true));
                finish();
                break;
            default:
                MainActivity.start(this);
                finish();
                break;
        }
        // Runs after the switch for every type. When an unlock password is set, the unlock check
        // is started after the destination screen, with isSplashActivity cleared and
        // "isFromBackground" set to true.
        if(FingerPrintUtil.Companion.instance().appIsSetUnLockPass()){
            //已设置解锁密码，需要验证手势密码
            MainActivity.isSplashActivity = false;
            Intent intent = new Intent(this, HandUnlockCheckActivity.class);
            intent.putExtra("isFromBackground",true);
            startActivity(intent);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.d("onStop");
        // Only a pending fallback is recorded in fallbackStopped; the ad countdown is disposed
        // without a flag, so onRestart does not restart it.
        if (jumpDisposable != null && !jumpDisposable.isDisposed()) {
            jumpDisposable.dispose();
            fallbackStopped = true;
        }
        if (adDisposable != null && !adDisposable.isDisposed()) {
            adDisposable.dispose();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-arming starts a fresh 8 s timer instead of resuming the time that was left.
        if (fallbackStopped) {
            fallbackStopped = false;
            jumpDisposable = Observable.timer(8, TimeUnit.SECONDS).subscribe(aLong -> loginSuccess());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Read by jumpToGuide to skip navigation once the activity is destroyed.
        isDestroy = true;
    }

}
