/*
 * Shows the signed-in user's account settings: a masked phone number, a change-password row,
 * WeChat and QQ binding status, and a logout button. Every row reads the shared user info held by
 * AppIn and writes status text into the views. The views are looked up once in initDataAndEvent
 * before init() fills them. Binding runs an OAuth login through UMShareAPI, sends the returned
 * openid to the server, then marks the flag bound in memory. An UpdateBindStatusEvent on EventBus
 * makes the rows redraw from the same user info.
 */
package com.welreno.ydlpsychic.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.welreno.common.tools.ToastUtil;
import com.welreno.user.LoginUtils;
import com.welreno.user.http.UserHttp;
import com.welreno.user.http.UserHttpImpl;
import com.welreno.user.http.request.BindQQ;
import com.welreno.user.http.request.BindWX;
import com.welreno.user.http.request.CodeParam;
import com.welreno.user.ui.ChooseLoginWayActivity;
import com.welreno.ydlcommon.ActivityManager;
import com.welreno.ydlcommon.base.BaseActivity;
import com.welreno.ydlcommon.event.UpdateBindStatusEvent;
import com.welreno.ydlcommon.http.RxUtils;
import com.welreno.ydlcommon.http.ThrowableConsumer;
import com.welreno.ydlcommon.remind.ToastHelper;
import com.welreno.ydlcommon.router.YdlCommonOut;
import com.welreno.ydlcommon.view.JumpTextView;
import com.welreno.ydlcommon.view.RoundCornerButton;
import com.welreno.ydlcommon.view.TitleBar;
import com.welreno.ydlpsychic.R;
import com.jalvitra.welreno.activity.GetIdentifyingCodeActivity;
import com.jalvitra.welreno.activity.InputPhoneActivity;
import com.jalvitra.welreno.router.AppIn;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Routes the clicks of all five rows through one onClick, which picks a branch by view id.
 */
public class AccountSettingActivity extends BaseActivity implements View.OnClickListener{
    TitleBar tb_title;
    JumpTextView jtv_phone;
    JumpTextView jtv_change_password;
    LinearLayout ll_change_password;
    JumpTextView jtv_wechat;
    JumpTextView jtv_qq;
    RoundCornerButton rcb_exit;
    /**
     * Taken from UserHttpImpl at the end of initDataAndEvent, after init(), which does not use it;
     * only the click handlers call it.
     */
    private UserHttp userHttp;

    @Override
    protected int layoutResId() {
        return R.layout.activity_account_setting;
    }

    /**
     * Listeners and the EventBus registration are set up here; onDestroy undoes the registration.
     */
    @Override
    protected void initDataAndEvent() {
        tb_title = (TitleBar) findViewById(R.id.tb_title);
        jtv_phone = (JumpTextView) findViewById(R.id.jtv_phone);
        jtv_change_password = (JumpTextView) findViewById(R.id.jtv_change_password);
        ll_change_password = (LinearLayout) findViewById(R.id.ll_change_password);
        jtv_wechat = (JumpTextView) findViewById(R.id.jtv_wechat);
        jtv_qq = (JumpTextView) findViewById(R.id.jtv_qq);
        rcb_exit = (RoundCornerButton) findViewById(R.id.rcb_exit);
        jtv_phone.setOnClickListener(this);
        jtv_change_password.setOnClickListener(this);
        jtv_wechat.setOnClickListener(this);
        jtv_qq.setOnClickListener(this);
        rcb_exit.setOnClickListener(this);
        init();
        EventBus.getDefault().register(this);
        userHttp = UserHttpImpl.Companion.getInstance();
    }

    void init(){
        // The phone text goes through isNullString, so an empty phone shows the unbound label and
        // any other phone is partly masked.
        jtv_phone.setRightText(isNullString(AppIn.INSTANCE.getUserInfo().getPhone()));
        if(TextUtils.isEmpty(AppIn.INSTANCE.getUserInfo().getPhone())){
            ll_change_password.setVisibility(View.GONE);
        }else {
            ll_change_password.setVisibility(View.VISIBLE);}
        // The QQ row is made visible only when the channel name starts with "android"; otherwise
        // its visibility stays as the layout sets it. The WeChat row below is filled on every
        // channel.
        if (YdlCommonOut.INSTANCE.getChannelName().startsWith("android")) {
            jtv_qq.setVisibility(View.VISIBLE);
            // A bind flag of 0 means unbound, and any other value counts as bound.
            if (AppIn.INSTANCE.getUserInfo().getBind_qq() == 0) {
                jtv_qq.setRightText("未绑定");
            } else {
                jtv_qq.setRightText("已绑定");
            }
        }
        if (AppIn.INSTANCE.getUserInfo().getBind_weixin() == 0) {
            jtv_wechat.setRightText("未绑定");
        } else {
            jtv_wechat.setRightText("已绑定");
        }

    }

    /**
     * Dismisses any dialog still showing from an unfinished bind or code request, then unregisters
     * so EventBus stops calling onEvent on the destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Found by EventBus by its onEvent name and called on the posting thread. It repeats init's
     * phone and binding updates but sets the QQ text on every channel.
     */
    public void onEvent(UpdateBindStatusEvent event) {
        jtv_phone.setRightText(isNullString(AppIn.INSTANCE.getUserInfo().getPhone()));
        if(TextUtils.isEmpty(AppIn.INSTANCE.getUserInfo().getPhone())){
            ll_change_password.setVisibility(View.GONE);
        }else {
            ll_change_password.setVisibility(View.VISIBLE);}
        if (AppIn.INSTANCE.getUserInfo().getBind_qq() == 0) {
            jtv_qq.setRightText("未绑定");
        } else {
            jtv_qq.setRightText("已绑定");
        }
        if (AppIn.INSTANCE.getUserInfo().getBind_weixin() == 0) {
            jtv_wechat.setRightText("未绑定");
        } else {
            jtv_wechat.setRightText("已绑定");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.jtv_phone:
                // The bind-phone screen opens unless the user is logged in and already has a
                // phone, so a logged-out user always reaches it.
                if(AppIn.INSTANCE.isLogin()&&!TextUtils.isEmpty(AppIn.INSTANCE.getUserInfo().getPhone())){
                    return;
                }
                bindPhone();
                break;
            case R.id.jtv_change_password:
                // Blocked only when logged in with no phone; in every other case a verification
                // code is requested.
                if(AppIn.INSTANCE.isLogin()&&TextUtils.isEmpty(AppIn.INSTANCE.getUserInfo().getPhone())) {
                    ToastUtil.toastShort(AccountSettingActivity.this, "未绑定手机号，无法修改密码");
                    return;
                }
                changePassword();
                break;
            case R.id.jtv_qq:
                // A bound row (flag not 0) does nothing when tapped, because unbinding is not
                // offered here.
                if (AppIn.INSTANCE.getUserInfo().getBind_qq() == 0) {
                    bindQQ();
                }
                break;
            case R.id.jtv_wechat:
                if (AppIn.INSTANCE.getUserInfo().getBind_weixin() == 0) {
                    bindWx();
                }

                break;
            case R.id.rcb_exit:
                LogOut();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to UMShareAPI so that the OAuth flow started in bindQQ or bindWx
        // can deliver its callback to the listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Order matters: all activities are finished first, then the login chooser is started with a
     * "cancel" flag of false in a nested bundle. The user info is set to null only after that, so
     * nothing above reads it after it is cleared.
     */
    private void LogOut() {
        ActivityManager.Companion.finishAll();
        Intent intent = new Intent(this, ChooseLoginWayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("cancel", false);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
        AppIn.INSTANCE.setUserInfo(null);
        LoginUtils.logout();
    }

    private void bindQQ() {
        // The dialog is dismissed in onError, onCancel, or the server callbacks. It is not
        // dismissed when onComplete gets null data.
        showProgressDialog("绑定QQ中...");
        UMShareAPI.get(this).doOauthVerify(this, SHARE_MEDIA.QQ, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA shareMedia) {
            }

            @Override
            public void onComplete(SHARE_MEDIA shareMedia, int action, Map<String, String> data) {
                if (data != null) {
                    // Only the openid is sent for QQ, while WeChat also sends a unionid.
                    String qq_openid = data.get("openid");
                    userHttp.bindQQ(new BindQQ(qq_openid))
                            .compose(RxUtils.resultData())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(o -> {
                                dismissProgressDialog();
                                // Only the in-memory flag is changed; no UpdateBindStatusEvent is
                                // posted, so only this row is updated.
                                AppIn.INSTANCE.getUserInfo().setBind_qq(1);
                                jtv_qq.setRightText("已绑定");
                                ToastUtil.toastShort(AccountSettingActivity.this, "绑定成功");
                            }, new ThrowableConsumer() {
                                @Override
                                public void accept(@NotNull String msg) {
                                    dismissProgressDialog();
                                    ToastHelper.Companion.show(msg);
                                }
                            });
                    // Revokes the local QQ authorization right after the request is subscribed,
                    // without waiting for the server's reply, and passes this same listener as the
                    // callback.
                    UMShareAPI.get(AccountSettingActivity.this).deleteOauth(AccountSettingActivity.this, SHARE_MEDIA.QQ, this);
                }

            }

            @Override
            public void onError(SHARE_MEDIA shareMedia, int action, Throwable throwable) {
                dismissProgressDialog();
                ToastUtil.toastShort(AccountSettingActivity.this,throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA shareMedia, int action) {
                dismissProgressDialog();
            }
        });
    }


    private void bindWx(){
        showProgressDialog("绑定微信中...");
        UMShareAPI.get(this).doOauthVerify(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA shareMedia) {
            }

            @Override
            public void onComplete(SHARE_MEDIA shareMedia, int action, Map<String, String> data) {
                if (data != null) {
                    String wx_openid = data.get("openid");
                    String wx_unionid = data.get("unionid");
                    // The WeChat bind carries both openid and unionid from the OAuth data; either
                    // may be null if the map lacks the key.
                    userHttp.bindWX(new BindWX(wx_openid,wx_unionid))
                            .compose(RxUtils.resultData())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(o -> {
                                dismissProgressDialog();
                                AppIn.INSTANCE.getUserInfo().setBind_weixin(1);
                                jtv_wechat.setRightText("已绑定");
                                ToastUtil.toastShort(AccountSettingActivity.this, "绑定成功");
                            }, new ThrowableConsumer() {
                                @Override
                                public void accept(@NotNull String msg) {
                                    dismissProgressDialog();
                                    ToastHelper.Companion.show(msg);
                                }
                            });
                    // Same as the QQ branch: the WeChat authorization is deleted as soon as the
                    // bind request is sent.
                    UMShareAPI.get(AccountSettingActivity.this).deleteOauth(AccountSettingActivity.this, SHARE_MEDIA.WEIXIN, this);
                }

            }

            @Override
            public void onError(SHARE_MEDIA shareMedia, int action, Throwable throwable) {
                dismissProgressDialog();
                ToastUtil.toastShort(AccountSettingActivity.this,throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA shareMedia, int action) {
                dismissProgressDialog();
            }
        });
    }

    private void changePassword() {
        showProgressDialog("发送验证码中...");
        // Requests an SMS code for the stored country code and phone with the "forget" type. The
        // next screen is opened only once the server accepts the request.
        userHttp.code(new CodeParam(AppIn.INSTANCE.getUserInfo().getCountry_code(),AppIn.INSTANCE.getUserInfo().getPhone(), "forget"))
                .compose(RxUtils.resultData())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    dismissProgressDialog();
                        Intent intent = new Intent(this, GetIdentifyingCodeActivity.class);
                        intent.putExtra("action", "change");
                        // Passes the send time in whole seconds since the epoch, cast to int, for
                        // the code screen's resend timing.
                        intent.putExtra("lastGetCodeTime", (int) (System.currentTimeMillis() / 1000));
                        intent.putExtra("phoneNum", AppIn.INSTANCE.getUserInfo().getPhone());
                        intent.putExtra("code", AppIn.INSTANCE.getUserInfo().getCountry_code());
                        startActivity(intent);
                }, new ThrowableConsumer() {
                    @Override
                    public void accept(@NotNull String msg) {
                        dismissProgressDialog();
                        ToastHelper.Companion.show(msg);
                    }
                });


    }

    private void bindPhone() {
        // Opens phone input with the "wxbind" mode, a null extra and false.
        InputPhoneActivity.start(this, "wxbind", null, false);
    }

    // Masks the 4th to 6th characters of the phone number
    private String isNullString(String string) {
        // Empty or null input returns the unbound label instead of a masked string.
        if (TextUtils.isEmpty(string)) {
            return "未绑定";
        }else {
            int length = string.length();
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i<length; i++) {
                // Indices 3 to 5 become asterisks, so "13812345678" gives "138***45678". A
                // 5-character input "12345" gives "123**", and input of 3 or fewer characters
                // comes back unchanged.
                if (i >= 3 && i < 6) {
                    stringBuffer.append("*");
                }else {
                    stringBuffer.append(string.charAt(i));
                }
            }
            return stringBuffer.toString();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after initDataAndEvent and on every return to this screen. It replaces the
        // phone-based visibility from init and onEvent with AppIn's isBindPhone flag, so the row
        // follows that flag whenever the screen is shown again.
        if (AppIn.INSTANCE.isBindPhone()){
            ll_change_password.setVisibility(View.VISIBLE);
        }else {
            ll_change_password.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause(){
        super.onPause();
    }
}
