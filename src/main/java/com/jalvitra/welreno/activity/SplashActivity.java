/*
 * Shows a full-screen launch screen, asks for storage write permission, then fetches global info
 * (comfort words and an optional start-page ad) before deciding where the user goes. Once that
 * request settles, a first start goes to the guide screen; otherwise an ad with a countdown may
 * appear while a stored phone or third-party login is replayed against the server and then the IM
 * SDK. The fields canToMain and isPage are shared by the ad timer, the click handlers and the
 * asynchronous login callbacks. canToMain is true only when no ad is shown, and isPage records
 * that the user already left through the ad or the skip label. Tapping the ad dispatches on its
 * link type to an H5 page, a native screen or the main screen.
 */
package com.jalvitra.welreno.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chengxuanzhang.lib.base.BaseActivity;
import com.chengxuanzhang.lib.util.LogUtil;
import com.jalvitra.welreno.C;
import com.jalvitra.welreno.DemoCache;
import com.jalvitra.welreno.R;
import com.jalvitra.welreno.Trends.Topic.TopicDetailActivity;
import com.jalvitra.welreno.Trends.activity.TrendsInfoActivity;
import com.jalvitra.welreno.UserInfoCache;
import com.jalvitra.welreno.common.net.Command;
import com.jalvitra.welreno.common.net.RetrofitUtils;
import com.jalvitra.welreno.common.tool.SharedPreferencesEditor;
import com.jalvitra.welreno.course.CourseActivity;
import com.jalvitra.welreno.data.Constant;
import com.jalvitra.welreno.data.ResponseStruct;
import com.jalvitra.welreno.fragment.NumProgressDialogFragment;
import com.jalvitra.welreno.h5.H5Params;
import com.jalvitra.welreno.h5.NewH5Activity;
import com.jalvitra.welreno.h5.ShareData;
import com.jalvitra.welreno.home.activity.HomeSearchActivity;
import com.jalvitra.welreno.manager.AppSettingSP;
import com.jalvitra.welreno.manager.FingerPrintUtil;
import com.jalvitra.welreno.manager.LoginHelper;
import com.jalvitra.welreno.safePrivate.HandUnlockCheckActivity;
import com.netease.nim.uikit.AppC;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.ToastUtil;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 程序第一次进入主界面
 * 闪屏界面的3点思路
 * 1、停留指定时间
 * 2、完成一些初始化
 * 3、判断是否展示guide
 */

public class SplashActivity extends BaseActivity {

    /**
     * These views are bound by ButterKnife.bind in onCreate and stay null until then, which is why
     * init runs only after binding.
     */
    @BindView(R.id.iv_loading)
    ImageView iv_loading;
    @BindView(R.id.iv_splash)
    ImageView iv_splash;
    @BindView(R.id.tv_adver)
    TextView tv_adver;
    @BindView(R.id.iv_bottom)
    ImageView iv_bottom;
    /**
     * Value that setProgress pushes into the dialog; at 100 or more the dialog is dismissed and
     * the splash closes.
     */
    int progress = 0;
    NumProgressDialogFragment numProgressDialogFragment = new NumProgressDialogFragment();
    /**
     * Set true by jugeIslogin only when there is no start-page ad. Each login callback opens the
     * chooser or MainActivity only while it is true, so when an ad is shown the timer and the
     * click handlers decide where to go.
     */
    private boolean canToMain = false;

    /**
     * Countdown in seconds for the ad. Each timer tick shows it in the skip label and then
     * decrements it. Starting from 5, the ticks at 0 to 4 s show 5 down to 1, and the tick at 5 s
     * finds 0 and opens MainActivity.
     */
    private int adver = 5;
    private boolean isUpdate;
    /**
     * Set when the user taps the ad or the skip label. The timer's last tick and the loginWeiQQ
     * and loginIM callbacks check it, so they do not open a second screen.
     */
    private boolean isPage = false;
    /**
     * Holds the same Timer as the local timer_adver so that onDestroy can cancel the countdown if
     * the screen is destroyed early.
     */
    private Timer adverTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //任务被重新带到前台时直接关闭闪屏页
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // Finishing here, before setContentView, means no views are bound and no request is
            // started.
            finish();
        } else {
            setContentView(R.layout.activity_spalash);
            ButterKnife.bind(this);
            // Set again before each MainActivity.start below; in this class it is cleared only
            // when jumpType opens the unlock check.
            MainActivity.isSplashActivity = true;
            init();
        }

    }


    void init() {
        // Window and logo setup comes first; the permission result then drives the rest of the
        // startup chain.
        initatk();
        getPermission();
    }

    /**
     * Only a grant moves on to startData. A denial that still allows a rationale asks again by
     * calling this method. A permanent denial shows a toast, opens this app's system settings page
     * and closes the splash.
     */
    private void getPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.requestEach("android.permission.WRITE_EXTERNAL_STORAGE").subscribe(permission -> {
            if (permission.granted) {
                startData();
            } else if (permission.shouldShowRequestPermissionRationale) {
                getPermission();
            } else {
                ToastUtil.toastLong(SplashActivity.this, "App正常工作需要内部存储使用权限，请允许");
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A "package" Uri carrying this app's package name makes the settings intent open
                // this app's details page.
                Uri uri = Uri.fromParts("package", this.getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                finish();
            }
        });
    }

    private void startData() {
        getGlobalInfo();
    }

    private void initatk() {
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // An empty string is written under publis_state on every launch, so any value left from a
        // previous run is cleared.
        SharedPreferencesEditor.putString("publis_state", "");
        // The prefixes are checked in order and the first match wins; a value that matches none of
        // the five keeps the layout's default bottom image.
        if (C.FFROM.startsWith("ATK_3")) {
            iv_bottom.setImageDrawable(getResources().getDrawable(R.mipmap.atk3_ic_launcher));
        } else if (C.FFROM.startsWith("ATK_4")) {
            iv_bottom.setImageDrawable(getResources().getDrawable(R.mipmap.atk4_ic_launcher));
        } else if (C.FFROM.startsWith("ATK_5")) {
            iv_bottom.setImageDrawable(getResources().getDrawable(R.mipmap.atk5_ic_launcher));
        } else if (C.FFROM.startsWith("ATK_6")) {
            iv_bottom.setImageDrawable(getResources().getDrawable(R.mipmap.atk6_ic_launcher));
        } else if (C.FFROM.startsWith("ATK_7")) {
            iv_bottom.setImageDrawable(getResources().getDrawable(R.mipmap.atk7_ic_launcher));
        }
    }

    /**
     * 获取全局信息（安慰语及开屏广告的数据）
     */
    private void getGlobalInfo() {
        Command.GetGlobalInfo cmd = new Command.GetGlobalInfo();
        // Every outcome calls openGuideOrCheckLogin exactly once: success, non-zero code, an exception while
        // reading the data, or a network error. Startup never stalls on this request.
        RetrofitUtils.getGlobalInfo(cmd).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            try {
                if (response.code == 0) {
                    ResponseStruct.GlobalInfo globalInfo = response.data;
                    // Stored before the loop, so jugeIslogin can still show the start page even if
                    // reading the comfort words throws.
                    Constant.globalInfo = globalInfo;
                    for (ResponseStruct.GlobalData.ComforWords c : globalInfo.info.comfortWords) {
                        // Words are appended to AppC.comfortWords; nothing here clears the list
                        // first.
                        AppC.comfortWords.add(new AppC.ConfortWord(c.word, c.type));
                    }
                }
                openGuideOrCheckLogin();
            } catch (Exception e) {
                LogUtil.D(e.getMessage());
                openGuideOrCheckLogin();
            }
        }, throwable -> {
            openGuideOrCheckLogin();
        });
    }

    String getDate() {
        // Uses the default time zone, and the pattern gives zero-padded month and day, e.g. March
        // 5 formats as 03月05日.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日", Locale.CHINA);
        return simpleDateFormat.format(c.getTime());
    }

    /**
     * first start
     */
    private void openGuideOrCheckLogin() {
        // On a first start the guide replaces the splash and no stored login is tried; otherwise
        // jugeIslogin handles the ad and then the login.
        if (LoginHelper.getInstance().isFirstStart()) {
            startActivity(new Intent(mContext, GuideActivity.class));
            finish();
        } else {
            jugeIslogin();
        }
    }

    /**
     * 判断是否弹出启动广告
     */
    void jugeIslogin() {
        // No ad is shown when the global info is missing (request failed or non-zero code), when
        // it has no startingPage, or when the image_url is empty; only then does canToMain let the
        // login callbacks route.
        if (Constant.globalInfo == null || Constant.globalInfo.info.startingPage == null || TextUtils.isEmpty(Constant.globalInfo.info.startingPage.image_url)) {
            canToMain = true;
        } else {
            iv_splash.setVisibility(View.VISIBLE);
            tv_adver.setVisibility(View.VISIBLE);
            Glide.with(this).load(Constant.globalInfo.info.startingPage.image_url).fitCenter().into(iv_splash);

            // A daemon Timer does not keep the process alive; each tick is posted to the UI thread
            // because the views may only be changed there.
            final Timer timer_adver = new Timer(true);
            adverTimer = timer_adver;
            TimerTask task = new TimerTask() {
                public void run() {
                    runOnUiThread(new Runnable() {      // UI thread
                        @Override
                        public void run() {
                            // Navigation happens on the tick that finds adver at 0; that tick
                            // still updates the label and decrements adver before the cancelled
                            // timer stops.
                            if (adver <= 0) {
                                timer_adver.cancel();
                                if (!isPage) {
                                    LogUtil.I("启动页跳转：jugeIslogin runOnUiThread");
                                    MainActivity.isSplashActivity = true;
                                    MainActivity.start(mContext);
                                    finish();
                                }
                            }
                            tv_adver.setText("跳过 " + adver);
                            adver--;
                        }
                    });
                }
            };
            // First tick runs at once, then one tick every 1000 ms.
            timer_adver.schedule(task, 0, 1000);// 1s
            iv_splash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The countdown is cancelled and isPage set before jumpType, so neither the
                    // timer nor a login callback opens another screen.
                    timer_adver.cancel();
                    isPage = true;
                    jumpType(Constant.globalInfo.info.startingPage.link_type, Constant.globalInfo.info.startingPage);
                }
            });

            tv_adver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isPage = true;
                    timer_adver.cancel();
                    MainActivity.isSplashActivity = true;
                    MainActivity.start(mContext);
                    finish();

                }
            });
        }
        // jump runs in both branches, so the stored login is replayed while the ad counts down.
        // With an ad shown, a successful login only updates the login state and opens no screen.
        jump();
    }


    private void jump() {
        // A stored phone login takes priority over a third-party one. With neither stored, the
        // chooser opens only when no ad is shown; otherwise the ad timer leads to MainActivity.
        if (AppSettingSP.Companion.instance().getAppSettings().getPhoneLogin() != null) {
            loginCache(AppSettingSP.Companion.instance().getAppSettings().getPhoneLogin());
        } else if (AppSettingSP.Companion.instance().getAppSettings().getOtherLogin() != null) {
            loginWeiQQ(AppSettingSP.Companion.instance().getAppSettings().getOtherLogin());
        } else if (canToMain) {
            Intent intenta = new Intent(mContext, ChooseLoginWayActivity.class);
            intenta.putExtra("cancel", false);
            startActivity(intenta);
            finish();
        }
    }

    /**
     * 通过本地有用户信息直接登陆
     *
     * @param cmd 登陆信息
     */
    private void loginCache(Command.Login cmd) {
        RetrofitUtils.login(cmd).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            if (response.code == 0) {
                ResponseStruct.UserInfoData userInfoData = (ResponseStruct.UserInfoData) response.data;
                if (userInfoData.userInfo != null) {
                    LoginHelper.getInstance().uid = userInfoData.userInfo.uid;
                    // The token arrives on the outer response, so it is copied onto userInfo
                    // before setUserInfo stores it.
                    userInfoData.userInfo.accessToken = userInfoData.accessToken;
                    LoginHelper.getInstance().setUserInfo(userInfoData.userInfo);
                    DemoCache.setAccount("" + userInfoData.userInfo.uid);
                    UserInfoCache.getInstance().saveYDLUser("" + userInfoData.userInfo.uid, userInfoData.userInfo.nick_name, userInfoData.userInfo.head);
                    // The uid is saved to LoginHelper, DemoCache and UserInfoCache before the IM
                    // login starts.
                    loginIM(userInfoData);
                } else if (canToMain) {
                    Intent intent = new Intent(mContext, ChooseLoginWayActivity.class);
                    intent.putExtra("cancel", false);
                    startActivity(intent);
                    finish();
                }
            } else if (canToMain) {
                Intent intent = new Intent(mContext, ChooseLoginWayActivity.class);
                intent.putExtra("cancel", false);
                startActivity(intent);
                finish();
            }
        }, throwable -> {
            if (canToMain) {
                Intent intent = new Intent(mContext, ChooseLoginWayActivity.class);
                intent.putExtra("cancel", false);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * 通过微信、QQ返回hxpwd登陆
     */
    private void loginWeiQQ(final Command.OtherLogin cmd) {
        RetrofitUtils.otherLogin(cmd).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            dismissProgressDialog();
            if (response.code == 0) {
                ResponseStruct.UserInfoData user = response.data;
                // Unlike loginCache, only the uid is stored here before the IM login.
                LoginHelper.getInstance().uid = user.uid;
                loginIM(user);
            } else if (!isPage && canToMain) {
                Intent intenta = new Intent(mContext, ChooseLoginWayActivity.class);
                intenta.putExtra("cancel", false);
                startActivity(intenta);
                finish();
            }
        }, throwable -> {
            dismissProgressDialog();
            if (!isPage && canToMain) {
                Intent intenta = new Intent(mContext, ChooseLoginWayActivity.class);
                intenta.putExtra("cancel", false);
                startActivity(intenta);
                finish();
            }
        });
    }

    private void loginIM(final ResponseStruct.UserInfoData loginUser) {
        // The IM account is the uid as a string, and the password is the hxpwd returned by the
        // server login.
        LoginInfo info = new LoginInfo(String.valueOf(loginUser.uid), loginUser.hxpwd);
        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        LogUtil.I("IM", "login_successful");
                        // The channel id and local login state are set before any screen opens.
                        LoginHelper.getInstance().setChannelId();
                        LoginHelper.getInstance().login(loginUser);
                        if (!isPage && canToMain) {
                            MainActivity.isSplashActivity = true;
                            MainActivity.start(mContext);
                            finish();
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        ToastUtil.toastShort(SplashActivity.this, "账号异常");
                        if (!isPage && canToMain) {
                            Intent intenta = new Intent(mContext, ChooseLoginWayActivity.class);
                            intenta.putExtra("cancel", false);
                            startActivity(intenta);
                            finish();
                        }
                        LogUtil.I("IM", "login_failed,code=" + code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        ToastUtil.toastShort(SplashActivity.this, "未知错误02");
                        // finish runs first and regardless of the flags, so the splash closes even
                        // while an ad is showing; the chooser then opens only when no ad is shown
                        // and the user has not left.
                        finish();
                        if (!isPage && canToMain) {
                            Intent intenta = new Intent(mContext, ChooseLoginWayActivity.class);
                            intenta.putExtra("cancel", false);
                            startActivity(intenta);
                        }
                        LogUtil.I("IM", "login_exception,trowable=" + exception.toString());
                    }
                };
        // The account is handed to NimUIKit before doLogin starts the IM login.
        NimUIKit.setAccount(info.getAccount());
        NimUIKit.doLogin(info, callback);
    }

    @Override
    protected void onDestroy() {
        if (adverTimer != null) {
            // Cancelling stops further ticks, so runOnUiThread is not reached after the activity
            // is gone.
            adverTimer.cancel();
        }
        super.onDestroy();
    }

    public void setProgress() {
        numProgressDialogFragment.setProgress(progress);
        if (progress >= 100) {
            numProgressDialogFragment.dismiss();
            finish();
        }
    }


    /**
     * Each link type opens its target and then finishes the splash; any type not listed opens
     * MainActivity. After that, the unlock check may be started.
     */
    private void jumpType(String type, ResponseStruct.GlobalData.StartingPage s) {
        MainActivity.isSplashActivity = true;
        if (type.equals("1")) {
            String st[] =s.link_url.split("list");
            H5Params  h5Params = new H5Params(st[0]+"list", null);
            h5Params.setSplash(true);
            if (!TextUtils.isEmpty(s.share_url)) {
                ShareData shareData= new ShareData(s.share_url, s.title, s.image_url, s.desc);
                h5Params.setShareData(shareData);
            }
            NewH5Activity.start(mContext, h5Params);
            finish();
        } else if (type.equals("2")) {
            // For type 2 the link_url is a keyword naming a native screen; "ask" opens nothing,
            // and any unknown keyword opens MainActivity.
            if (s.link_url.equals("listen")) {
                Intent intent = new Intent(mContext, NewPhoneCallActivity.class);
                intent.putExtra("isSplash",true);
                startActivity(intent);
            } else if (s.link_url.equals("ask")) {
                // ask：不跳转，只关闭启动页
            } else if (s.link_url.equals("fm")) {
                Intent intent = new Intent(mContext, FMDetailActivity.class);
                intent.putExtra("isSplash",true);
                // For "fm", share_url carries the id and must be an integer string, or
                // Integer.valueOf throws NumberFormatException.
                intent.putExtra("id", Integer.valueOf(s.share_url));
                startActivity(intent);
            } else if (s.link_url.equals("active")) {
                // For "active" and "topic", share_url carries the id; if it is empty or null
                // nothing opens, but the splash still finishes below.
                if (!"".equals(s.share_url) && s.share_url != null) {
                    Intent intent = new Intent();
                    intent.setClass(this, TrendsInfoActivity.class);
                    intent.putExtra("isSplash",true);
                    intent.putExtra("trend_id", s.share_url);
                    this.startActivity(intent);
                }
            } else if (s.link_url.equals("topic")) {
                if (!"".equals(s.share_url) && s.share_url != null) {
                    Intent intent = new Intent();
                    intent.setClass(this, TopicDetailActivity.class);
                    intent.putExtra("isSplash",true);
                    intent.putExtra("topic_id", s.share_url);
                    this.startActivity(intent);
                }
            }else if(s.link_url.equals("trend_list")){
                // MainActivity is started with 1 and a mode string; trend_hot differs only in
                // passing "hot".
                MainActivity.start(mContext,1,"new");
            }else if(s.link_url.equals("trend_hot")){
                MainActivity.start(mContext,1,"hot");
            } else {
                MainActivity.start(mContext);
            }
            // Reached by every type-2 keyword, including "ask", so the splash always closes on
            // this path.
            finish();
        } else if (type.equals("3")) {
            // Types 3, 4 and 6 pass link_url unchanged to the H5 screen; share data is attached
            // only when share_url is non-empty.
            H5Params h5Params = new H5Params(s.link_url, null);
            h5Params.setSplash(true);
            if (!TextUtils.isEmpty(s.share_url)) {
                ShareData shareData = new ShareData(s.share_url, s.title, s.image_url, s.desc);
                h5Params.setShareData(shareData);
            }
            NewH5Activity.start(mContext, h5Params);
            finish();
        } else if (type.equals("4")) {
            String junmpurl = s.link_url;
            H5Params h5Params = new H5Params(junmpurl, null);
            h5Params.setSplash(true);
            if (!TextUtils.isEmpty(s.share_url)) {
                ShareData shareData = new ShareData(s.share_url, s.title, s.image_url, s.desc);
                h5Params.setShareData(shareData);
            }
            NewH5Activity.start(mContext, h5Params);
            finish();
        } else if (type.equals("5")) {
            // The URL and title go to HomeSearchActivity as extras instead of opening an H5 page.
            String nurl = s.link_url;
            Intent intenth = new Intent();
            intenth.setClass(this, HomeSearchActivity.class);
            intenth.putExtra("url", nurl);
            intenth.putExtra("isSplash", true);
            intenth.putExtra("title", s.title);
            startActivity(intenth);
            finish();
        } else if (type.equals("6")) {
            String nurl = s.link_url;
            H5Params h5Params = new H5Params(nurl, null);
            h5Params.setSplash(true);
            if (!TextUtils.isEmpty(s.share_url)) {
                ShareData shareData = new ShareData(s.share_url, s.title, s.image_url, s.desc);
                h5Params.setShareData(shareData);
            }
            NewH5Activity.start(mContext, h5Params);
            finish();
        }else if(type.equals("9")){
            Intent intent = new Intent(mContext, CourseActivity.class);
            // The course screen is started with FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("isSplash",true);
            startActivity(intent);
            finish();
        } else {
            MainActivity.start(mContext);
            finish();
        }
        //设置了解锁密码时，再打开手势解锁校验页
        if (FingerPrintUtil.Companion.instance().appIsSetUnLockPass()) {
            // The flag is set true at the top of jumpType and cleared only here, when an unlock
            // password exists; the unlock check is started after the target screen.
            MainActivity.isSplashActivity = false;
            Intent intent = new Intent(getTaskTopActivity(), HandUnlockCheckActivity.class);
            intent.putExtra("isFromBackground", true);
            startActivity(intent);
        }
    }

}
