/*
 * Lets the user choose a login method: phone login, registration, or a third-party login through
 * Umeng with a server exchange. The intent flags decide whether a Cancel or a "walk around" button
 * appears, and cancel is passed on inverted as isFromSplash. A successful third-party login saves
 * the data, closes any lock screens, and then routes to the profile form on first login, to the
 * main screen when this is the only activity, or back to the previous screen. Any FinishMySelf
 * event posted on EventBus closes the screen.
 */
package com.welreno.user.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.jalvitra.welreno.activity.FillInfoActivity;
import com.jalvitra.welreno.activity.InputPhoneActivity;
import com.jalvitra.welreno.activity.LoginActivity;
import com.meituan.android.walle.WalleChannelReader;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.welreno.router.user.UserResponse;
import com.welreno.user.LoginUtils;
import com.welreno.user.R;
import com.welreno.user.http.UserHttpImpl;
import com.welreno.user.route.UserIn;
import com.welreno.user.safePrivate.FingerPrintCheckActivity;
import com.welreno.user.safePrivate.FingerPrintUtil;
import com.welreno.user.safePrivate.HandUnlockCheckActivity;
import com.welreno.ydlcommon.ActivityManager;
import com.welreno.ydlcommon.base.BaseActivity;
import com.welreno.ydlcommon.http.RxUtils;
import com.welreno.ydlcommon.http.ThrowableConsumer;
import com.welreno.ydlcommon.router.YdlCommonOut;
import com.welreno.ydlcommon.tool.BuryPointUtils;
import com.welreno.ydlcommon.view.RoundCornerButton;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

public class ChooseLoginWayActivity extends BaseActivity implements View.OnClickListener {
    private static final String CANCEL    = "cancel";
    private static final String FROM_MINE = "from_mine";

    /**
     * cancel chooses between the Cancel and walk-around buttons, and fromMine is read back into
     * the field of the same name.
     */
    public static Intent newIntent(Activity context, boolean fromMine, boolean cancel) {
        Intent intent = new Intent(context, ChooseLoginWayActivity.class);
        intent.putExtra(CANCEL, cancel);
        intent.putExtra(FROM_MINE, fromMine);
        return intent;
    }

    TextView        tvCancel;
    TextView        tvWalkAround;
    RoundCornerButton btnLoginWechat;
    RoundCornerButton btnLoginQq;
    RoundCornerButton btnLoginPhone;
    TextView          tv_register;

    @Override
    protected int layoutResId() {
        return R.layout.choose_login_way_activity;
    }

    @Override
    protected void initDataAndEvent() {
        // The views are looked up by hand, so this must come before the listeners are attached.
        tvCancel = ((TextView) findViewById(R.id.tv_cancel));
        tvWalkAround = ((TextView) findViewById(R.id.tv_walk_around));
        btnLoginWechat = ((RoundCornerButton) findViewById(R.id.login_wechat));
        btnLoginQq =  ((RoundCornerButton) findViewById(R.id.login_qq));
        btnLoginPhone = ((RoundCornerButton) findViewById(R.id.login_phone));
        tv_register = (TextView) findViewById(R.id.tv_register);

        btnLoginWechat.setOnClickListener(this);
        btnLoginQq.setOnClickListener(this);
        btnLoginPhone.setOnClickListener(this);
        tv_register.setOnClickListener(this);

        //接收登录页传递过来的信息
        Intent loginIntent = getIntent();
        // The flags are read from a Bundle stored under "bundle", or else from the intent extras.
        // Without either, cancel stays true and fromMine false.
        Bundle bundle = loginIntent.getBundleExtra("bundle");
        if (bundle == null) {
            bundle = loginIntent.getExtras();
        }

        if (bundle != null) {
            // If a bundle exists but lacks a key, the same defaults apply: cancel true and
            // fromMine false.
            cancel = bundle.getBoolean(CANCEL, true);
            fromMine = bundle.getBoolean(FROM_MINE, false);
        }
        // Both calls come after the flags are read, because init branches on cancel.
        visibityView();
        init();
    }

    private void visibityView() {
        // qq 登录隐藏
        WalleChannelReader.getChannel(getApplicationContext());
        // The QQ entry is hidden whatever channel is read.
        btnLoginQq.setVisibility(View.GONE);
    }

    void init() {
        // setStateListAnimator exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //去除ui阴影
            btnLoginWechat.setStateListAnimator(null);
            btnLoginQq.setStateListAnimator(null);
            btnLoginPhone.setStateListAnimator(null);
        }
        // Registered here and unregistered in onDestroy, so FinishMySelf events reach this screen
        // for its whole lifetime.
        EventBus.getDefault().register(this);

        // When cancel is true, Cancel simply closes the screen. Otherwise "walk around" opens the
        // main screen and finishes this one, so Back does not return to the chooser.
        if (cancel) {
            tvCancel.setVisibility(View.VISIBLE);
            tvWalkAround.setVisibility(View.GONE);
            tvCancel.setOnClickListener((View v) -> ChooseLoginWayActivity.this.finish());
        } else {//显示（随便逛逛）
            tvCancel.setVisibility(View.GONE);
            tvWalkAround.setVisibility(View.VISIBLE);
            tvWalkAround.setOnClickListener((View v) -> {
                startActivity(UserIn.INSTANCE.mainIntent(this));
                finish();
            });
        }

    }

    /**
     * Keeps true unless the intent supplies a value.
     */
    boolean cancel = true;
    private boolean fromMine;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Umeng's third-party authorization reports back through onActivityResult, so the result
        // is forwarded for the umLogin step of loginByThird to complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so finish is called there.
     */
    public void onEventMainThread(FinishMySelf finishMySelf) {
        finish();
    }

    public static class FinishMySelf {
    }

    /**
     * Shows a one-button alert whose button only dismisses it.
     */
    public void showErrorType() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请注意");
        builder.setMessage("专家账号，请下载壹点灵专家版app喔");
        builder.setPositiveButton("确定", (DialogInterface dialog, int which) -> {
            dialog.dismiss();
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_wechat) {
            BuryPointUtils.getInstance().createMap().put("loginMethod", "微信登录").burryPoint("login");
            loginByThird(SHARE_MEDIA.WEIXIN);
        } else if (id == R.id.login_qq) {
            BuryPointUtils.getInstance().createMap().put("loginMethod", "QQ登录").burryPoint("login");
            loginByThird(SHARE_MEDIA.QQ);
        } else if (id == R.id.login_phone) {
            Intent wayIntent = new Intent(this, LoginActivity.class);
            // isFromSplash is the inverse of cancel; for example, a chooser opened with cancel
            // false (walk-around shown) passes true.
            wayIntent.putExtra("isFromSplash", cancel ? false : true);
            startActivity(wayIntent);
            BuryPointUtils.getInstance().createMap().put("loginMethod", "手机登录").burryPoint("login");
        } else if (id == R.id.tv_register) {
            // Registration receives the same inverted flag as phone login.
            InputPhoneActivity.start(this, "register", null, cancel ? false : true);
        }
    }

    private void loginByThird(SHARE_MEDIA shareMedia) {
        // The progress dialog appears on subscribe. The Umeng result then moves to the io
        // scheduler for the server login, RxUtils.resultData unwraps the response, and saveData
        // runs still off the main thread. After switching back to the main thread,
        // doAfterTerminate dismisses the dialog on both success and error, and any error message
        // is shown as a toast.
        UserHttpImpl.Companion.getInstance().umLogin(this, shareMedia)
                .doOnSubscribe(disposable -> showProgressDialog())
                .observeOn(Schedulers.io())
                .flatMap(media -> UserHttpImpl.Companion.getInstance()
                        .thirdPartLogin(media).compose(RxUtils.resultData()))
                .doOnNext(LoginUtils::saveData)
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(this::dismissProgressDialog)
                .subscribe(user -> {
                    // onLogin runs before loginSuccess because the routing that follows may finish
                    // this activity.
                    LoginUtils.onLogin(user);
                    loginSuccess(user.getUserInfo()); //登录成功开始跳转
                }, new ThrowableConsumer() {
                    @Override
                    public void accept(@NotNull String msg) {
                        YdlCommonOut.INSTANCE.showToast(msg);
                    }
                });
    }

    /**
     * Routing depends on getFirstLogin: a value of 1 opens FillInfoActivity, and any other value
     * returns to the app.
     */
    private void loginSuccess(UserResponse.UserInfo userInfo) {
        finishFinger();
        if (userInfo.getFirstLogin() == 1) {
            finish();
            // The profile form starts prefilled with the third-party avatar, nickname and gender.
            // It gets type 1 and the same inverted isFromSplash flag.
            Intent intent = new Intent(this, FillInfoActivity.class);
            intent.putExtra("icon", userInfo.getHead());
            intent.putExtra("name", userInfo.getNick_name());
            intent.putExtra("sex", String.valueOf(userInfo.getGender()));
            intent.putExtra("type", 1);
            intent.putExtra("isFromSplash", cancel ? false : true);
            startActivity(intent);
        } else {
            // A count of one means the chooser is the only tracked activity, as when it was opened
            // straight from startup. Finishing would leave nothing behind it, so the main screen
            // is started. Otherwise finishing returns to the previous screen.
            if(ActivityManager.Companion.getActivitySize() == 1) {
                ActivityManager.Companion.finishAll();
                //从启动页跳轉到登陆后续跳转发现容器中没有activity 需要启动主页
                startActivity(UserIn.INSTANCE.mainIntent(this));
            } else {
                finish();
            }
        }
    }

    /**
     * Closes any open fingerprint or gesture unlock screens, and records now as the last unlock
     * time in FingerPrintUtil.
     */
    private void finishFinger(){
        ActivityManager.Companion.getInstance().finishActivity(FingerPrintCheckActivity.class);
        ActivityManager.Companion.getInstance().finishActivity(HandUnlockCheckActivity.class);
        FingerPrintUtil.Companion.instance().setCurrentUnLockTime(System.currentTimeMillis());
    }
}
