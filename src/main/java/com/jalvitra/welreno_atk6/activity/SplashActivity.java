/*
 * Shows a splash screen and then routes the user once two independent signals have both arrived: a
 * 2.5-second delay, and the global-info request finishing by success, non-zero code or network
 * error. Both callbacks call openGuideOrCheckLogin, which acts only when both flags are set. It
 * opens the guide on first start; otherwise jugeIslogin either shows a start-page advert with a
 * countdown or goes straight to cached login. Cached login fetches user info, then logs into the
 * IM service, then opens the main screen; failures open the login-method chooser, and isPage stops
 * that routing once the advert was tapped.
 */
package com.jalvitra.welreno_atk6.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.android.volley.VolleyError;
import com.chengxuanzhang.lib.base.BaseActivity;
import com.chengxuanzhang.lib.net.BaseCommand;
import com.chengxuanzhang.lib.net.BaseResponse;
import com.chengxuanzhang.lib.util.LogUtil;
import com.chengxuanzhang.lib.util.StringUtil;
import com.chengxuanzhang.lib.util.UpdateUtil;
import com.jalvitra.welreno_atk6.C;
import com.jalvitra.welreno_atk6.IM.DemoCache;
import com.jalvitra.welreno_atk6.R;
import com.jalvitra.welreno_atk6.UserInfoCache;
import com.jalvitra.welreno_atk6.data.Constant;
import com.jalvitra.welreno_atk6.data.ResponseStruct;
import com.jalvitra.welreno_atk6.fragment.NumProgressDialogFragment;
import com.jalvitra.welreno_atk6.fragment.NumProgressDialogFragment_;
import com.jalvitra.welreno_atk6.net.Command;
import com.jalvitra.welreno_atk6.net.RequestManager;
import com.jalvitra.welreno_atk6.tool.ImageLoaderUtils;
import com.jalvitra.welreno_atk6.tool.LoginHelper;
import com.netease.nim.uikit.AppC;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.ToastUtil;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_spalash)
public class SplashActivity extends BaseActivity {
    /**
     * Set by the delay callback and the global-info callbacks respectively; routing waits until
     * both are true, so either may finish first.
     */
    boolean isAnimationFinish = false;
    boolean isGetGlobalInfo = false;
    private boolean isUpdate;
    int progress = 0;
    /**
     * Built when the activity is constructed; only setProgress uses it.
     */
    NumProgressDialogFragment numProgressDialogFragment = NumProgressDialogFragment_.builder().build();

    @ViewById
    ImageView iv_splash;

    @ViewById
    TextView tv_adver;

    @ViewById
    ImageView iv_bottom;

    /**
     * Countdown shown in tv_adver, decremented once per tick of the advert timer.
     */
    private int adver = 5;

    /**
     * Becomes true when the user taps the advert; later login callbacks and the 4-second timer
     * then skip opening the chooser or main screen.
     */
    private boolean isPage = false;

    @AfterViews
    void init() {
        // Must run after views are bound because it writes to iv_bottom; if no prefix matches, the
        // layout's own image stays.
        initatk();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Both calls only start asynchronous work; whichever finishes last triggers routing.
        showAnimation();
        getGlobalInfo();

    }

    private void initatk() {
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


    private void getGlobalInfo() {
        Command.GetGlobalInfo cmd = new Command.GetGlobalInfo();
        // The anonymous subclass keeps its generic argument in getGenericSuperclass, so the
        // request layer knows to parse data as GlobalInfo.
        Type type = new BaseResponse<ResponseStruct.GlobalInfo>() {
        }.getClass().getGenericSuperclass();
        RequestManager.getInstance().request(type, cmd, new RequestManager.NetCallback() {
            @Override
            public boolean onResponse(BaseCommand cmd, BaseResponse outputResponse) {
                try {
                    // Comfort words are appended to the shared AppC list, so entries already in it
                    // are kept.
                    if (outputResponse.code == 0) {
                        ResponseStruct.GlobalInfo globalInfo = (ResponseStruct.GlobalInfo) outputResponse.data;
                        Constant.globalInfo = globalInfo;
                        isGetGlobalInfo = true;

                        for (ResponseStruct.GlobalData.ComforWords c : globalInfo.info.comfortWords) {
                            AppC.comfortWords.add(new AppC.ConfortWord(c.word, c.type));
                        }

                        openGuideOrCheckLogin();
                    } else {
                        isGetGlobalInfo = true;
                        openGuideOrCheckLogin();
                    }
                } catch (Exception e) {
                    LogUtil.D(e.getMessage());
                }
                return false;
            }

            @Override
            protected void onError(VolleyError error) {
                // A network error still counts as done so the splash never waits forever;
                // Constant.globalInfo keeps its earlier value, and if that is null jugeIslogin
                // takes the no-advert path.
                isGetGlobalInfo = true;
                openGuideOrCheckLogin();
            }
        });
    }

    private void showAnimation() {
        // The Handler is created on the calling thread's looper, so the callback runs on that
        // thread after 2500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isAnimationFinish = true;
                openGuideOrCheckLogin();
            }
        }, 2500);
    }
    /**
     * Formats today as month and day with Chinese unit characters, e.g. "03月07日".
     */
    String getDate(){
        Calendar c = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日", Locale.CHINA);
        return  simpleDateFormat.format(c.getTime());
    }

    private void openGuideOrCheckLogin() {
        // Called from both async paths; only the second arrival sees both flags true and routes.
        if (isAnimationFinish && isGetGlobalInfo) {
            if (LoginHelper.getInstance().isFirstStart()) {
                GuideActivity_.intent(this).start();
                finish();
            } else {
                jugeIslogin();
            }
        }
    }

    void jugeIslogin() {
        // No advert is shown when global info, its starting page or the image URL is missing; a
        // cached uid of -1 means no stored login.
        if (Constant.globalInfo == null || Constant.globalInfo.info.startingPage == null
                || TextUtils.isEmpty(Constant.globalInfo.info.startingPage.image_url)) {

            if (LoginHelper.getInstance().getCacheUid() != -1) {
                loginCache();
            } else {
                ChooseLoginWayActivity_.intent(mContext).cancel(false).start();
                finish();
            }

        } else {
            iv_splash.setVisibility(View.VISIBLE);
            tv_adver.setVisibility(View.VISIBLE);
            ImageLoaderUtils.LoadImage(Constant.globalInfo.info.startingPage.image_url, iv_splash);

            LogUtil.I("启动图路劲：" + Constant.globalInfo.info.startingPage.image_url);

            // timer fires once after 4000 ms; timer_adver is a daemon timer ticking every 1000 ms
            // starting at once.
            Timer timer = new Timer();
            Timer timer_adver = new Timer(true);
            timer_adver.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's own thread, so view updates are posted to the
                    // UI thread.
                    runOnUiThread(new Runnable() { // UI thread
                        @Override
                        public void run() {

                            // Trace: ticks at 0, 1, 2, 3 and 4 s show 5, 4, 3, 2 and 1; the
                            // 4-second task cancels this timer, so the adver < 0 check only
                            // matters if that task is late.
                            if (adver < 0) {
                                timer_adver.cancel();
                            }
                            tv_adver.setText("广告 " + adver);
                            adver--;
                        }
                    });
                }
            }, 0, 1000);

            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Cancelling ends this one-shot timer's thread; the remaining work is posted
                    // to the UI thread.
                    timer.cancel();
                    runOnUiThread(new Runnable() { // UI thread
                        @Override
                        public void run() {
                            timer_adver.cancel();
                            // 登陆
                            if (LoginHelper.getInstance().getCacheUid() != -1) {
                                loginCache();
                            } else {
                                // If the advert was tapped its target screen is already open, so
                                // the chooser is not started; the cached-uid branch instead relies
                                // on isPage inside loginIM.
                                if (!isPage) {
                                    ChooseLoginWayActivity_.intent(mContext).cancel(false).start();
                                    finish();
                                }
                            }
                        }
                    });
                }
            }, 4000);

            // A tap stops the countdown and opens the advert target; the 4-second timer keeps
            // running and may still start cached login.
            iv_splash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    timer_adver.cancel();
                    isPage = true;
                    jumpType(Constant.globalInfo.info.startingPage.link_type, Constant.globalInfo.info.startingPage);
                }
            });
        }
    }

    private void loginCache() {
        // Uses the uid and access token stored from an earlier login; "" + converts the numeric
        // uid to a string.
        Command.GetUserInfo cmd = new Command.GetUserInfo("" + LoginHelper.getInstance().getCacheUid(), LoginHelper.getInstance().getCacheAccessToken());
        Type type = new BaseResponse<ResponseStruct.UserInfoData>() {
        }.getClass().getGenericSuperclass();

        Log.i("sun", "----um-----url--------token---" + cmd.toString());

        RequestManager.getInstance().request(type, cmd, new RequestManager.NetCallback() {
            @Override
            public boolean onResponse(BaseCommand cmd, BaseResponse outputResponse) {
                try {
                    // On code 0 the user is stored in LoginHelper and the account caches, then the
                    // IM login decides the next screen.
                    if (outputResponse.code == 0) {
                        ResponseStruct.UserInfoData userInfoData = (ResponseStruct.UserInfoData) outputResponse.data;
                        Log.i("sun", "----um-----info---------" + userInfoData.userInfo.toString());
                        if (userInfoData.userInfo != null) {
                            LoginHelper.getInstance().setUserInfo(userInfoData.userInfo);
                            // 初始化个人信息缓存
                            DemoCache.setAccount(userInfoData.userInfo.uid);
                            UserInfoCache.getInstance().saveYDLUser(userInfoData.userInfo.uid, userInfoData.userInfo.nick_name, userInfoData.userInfo.head);
                            loginIM(String.valueOf(LoginHelper.getInstance().getUid()), LoginHelper.getInstance().getHxPwd());

                            LoginHelper.getInstance().loginCache();
                        }
                    } else {
                        // A non-zero code means the cached login is rejected; the server's msg is
                        // shown as the toast.
                        ChooseLoginWayActivity_.intent(mContext).cancel(false).start();
                        finish();
                        ToastUtil.toastLong(mContext, outputResponse.msg);
                    }
                } catch (Exception e) {
                    // Any exception while handling the response also falls back to the chooser,
                    // with a generic error toast.
                    ChooseLoginWayActivity_.intent(mContext).cancel(false).start();
                    finish();
                    ToastUtil.toastLong(mContext, "出现未知错误");
                    LogUtil.D(e.getMessage());
                }


                return false;
            }


            @Override
            protected void onError(VolleyError error) {
                // Network failure: close the splash and open the chooser with a network-error
                // toast.
                finish();
                ChooseLoginWayActivity_.intent(mContext).cancel(false).start();
                ToastUtil.toastLong(mContext, "网络出现异常!请检查网络状态");
            }
        });
    }

    /**
     * 登录IM
     *
     * @param uid
     * @param pwd
     */
    private void loginIM(final String uid, String pwd) {
        // The password comes from LoginHelper.getHxPwd, set by setUserInfo just before this call.
        LoginInfo info = new LoginInfo(String.valueOf(uid), pwd);

        RequestCallback<LoginInfo> callback = new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                LogUtil.I("IM", "login_successful");
                LoginHelper.getInstance().setChannelId();

                finish();
                if (!isPage) {
                    MainActivity_.intent(SplashActivity.this).start();
                }
            }

            @Override
            public void onFailed(int code) {
                // Both failure paths close the splash and, unless the advert was tapped, open the
                // chooser.
                ToastUtil.toastShort(SplashActivity.this, "未知错误01");
                finish();
                if (!isPage) {
                    ChooseLoginWayActivity_.intent(mContext).cancel(false).start();
                }

                LogUtil.I("IM", "login_failed,code=" + code);
            }

            @Override
            public void onException(Throwable throwable) {
                ToastUtil.toastShort(SplashActivity.this, "未知错误02");
                finish();
                if (!isPage) {
                    ChooseLoginWayActivity_.intent(mContext).cancel(false).start();
                }
                LogUtil.I("IM", "login_exception,trowable=" + throwable.toString());
            }
        };
        // The UI kit gets the account before login starts; the callback is attached to the future
        // that login returns.
        NimUIKit.setAccount(info.getAccount());
        AbortableFuture<LoginInfo> abortableFuture = NIMClient.getService(AuthService.class).login(info);
        abortableFuture.setCallback(callback);
    }


    /**
     * Runs on the UI thread through the annotation; at 100 or more the dialog is dismissed and the
     * activity closes.
     */
    @UiThread
    public void setProgress() {
        numProgressDialogFragment.setProgress(progress);
        if (progress >= 100) {
            numProgressDialogFragment.dismiss();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ShareSDK is initialised here during creation, before the view-bound init runs.
        ShareSDK.initSDK(this);
    }

    /**
     * 跳转类型
     */
    private void jumpType(String type, ResponseStruct.GlobalData.StartingPage s) {

        // link_type is matched as a string; "1" to "4" and "6" have their own targets, any other
        // value opens the main screen.
        if (type.equals("1")) {
            // Keeps the text before the first "list" and appends "list" plus the user suffix, e.g.
            // "a/listb" becomes "a/list" followed by the suffix.
            String[] st = s.link_url.split("list");
            H5FreeFellActivity_.intent(mContext).url(st[0] + "list" + LoginHelper.getInstance().getSuffix())
                    .showUrlTitle(true).share_title(s.title)
                    .share_head(s.image_url).share_context(s.desc).isSplash(true).share_url(s.share_url).start();
            finish();
        } else if (type.equals("2")) {
            if (s.link_url.equals("listen")) {
                NewPhoneCallActivity_.intent(mContext).isSplash(true).start();
            } else if (s.link_url.equals("ask")) {
                SaySomeThingActivity_.intent(mContext).isFromHomepage(true).start();
            } else if (s.link_url.equals("fm")) {
                // For "fm", share_url holds the item id; Integer.valueOf throws if it is not
                // numeric.
                FMDetailActivity_.intent(mContext).id(Integer.valueOf(s.share_url)).start();
            }
            finish();
        } else if (type.equals("3")) {
            H5ShowActivity_.intent(mContext).showUrlTitle(true).isSplash(true).url(s.link_url).start();
            finish();
        } else if (type.equals("4")) {
            // The suffix starts with "?", so a trailing "?" is removed first, e.g. "page?" becomes
            // "page?uid=...".
            if (s.link_url.endsWith("?")) {
                s.link_url = s.link_url.substring(0, s.link_url.length() - 1);
            }
            H5CallPhoneDetailActivity_.intent(mContext).url(s.link_url + LoginHelper.getInstance().getSuffix())
                    .showUrlTitle(true).share_head(s.image_url).isSplash(true)
                    .share_context("").share_title(s.title).share_url(s.share_url)
                    .start();
            finish();
        } else if (type.equals("6")) {
            // Unlike the other types, this one and the default branch do not finish the splash.
            H5TestActivity_.intent(mContext).url(s.link_url + getSuffix())
                    .isShare(false).showUrlTitle(true)
                    .share_head(s.image_url).share_title(s.title).share_url(s.share_url).start();
        } else {
            MainActivity_.intent(this).start();
        }
    }

    public String getSuffix() {
        // Timestamp in whole seconds; the same value goes into the query and the signature.
        String time = "" + System.currentTimeMillis() / 1000;
        return "?uid=" + LoginHelper.getInstance().getUid() + "&ts=" + time + "&v=" +
                UpdateUtil.getInstance().getAppVersionName(mContext) + "&accessToken="
                + LoginHelper.getInstance().getAccessToken() + "&sign=" + getChatSignature(time);
    }

    public String getChatSignature(String ts) {
        // The signature is the MD5 of v, uid, ts and accessToken in that order plus the constant
        // table; the query string lists the fields in another order, so the hashed order cannot be
        // taken from it.
        String s = "v=" + UpdateUtil.getInstance().getAppVersionName(mContext);
        String s1 = "&uid=" + LoginHelper.getInstance().getUid();
        String s2 = "&ts=" + ts;
        String s3 = "&accessToken=" + LoginHelper.getInstance().getAccessToken();
        String table = "YOUR_SIGN_SECRET";
        String h = s + s1 + s2 + s3 + table;
        return StringUtil.md5(h);
    }

}
