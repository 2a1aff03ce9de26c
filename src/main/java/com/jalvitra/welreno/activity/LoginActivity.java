/*
 * Signs a user in with phone number and password, then logs the same account into the instant
 * messaging kit before storing session state. login sends the country code, the phone number and
 * an MD5 of the password. On code 0 it saves the command as the phone login and starts the IM
 * login, whose success calls LoginHelper.login and setHXinfo. setHXinfo fills user settings, the
 * analytics profile and caches, and posts events that close the unlock check screens. It then
 * either restarts at MainActivity or finishes back to the caller, depending on how many activities
 * are open.
 */
package com.jalvitra.welreno.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chengxuanzhang.lib.base.BaseActivity;
import com.welreno.ydlcommon.http.BaseResponse;
import com.welreno.common.tools.LogUtil;
import com.chengxuanzhang.lib.util.StringUtil;
import com.jalvitra.welreno.DemoCache;
import com.jalvitra.welreno.R;
import com.welreno.ydlcommon.UserInfoCache;
import com.jalvitra.welreno.common.event.FinishActivityEvent;
import com.jalvitra.welreno.common.net.Command;
import com.jalvitra.welreno.common.net.RetrofitUtils;
import com.welreno.ydlcommon.tool.BuryPointUtils;
import com.welreno.ydlcommon.utils.UMEventUtils;
import com.jalvitra.welreno.data.ResponseStruct;
import com.jalvitra.welreno.manager.AppSettingSP;
import com.welreno.user.safePrivate.FingerPrintUtil;
import com.jalvitra.welreno.manager.LoginHelper;
import com.jalvitra.welreno.manager.moudle.AppSettingBean;
import com.jalvitra.welreno.manager.moudle.UserSettingBean;
import com.welreno.user.safePrivate.FingerPrintCheckActivity;
import com.welreno.user.safePrivate.HandUnlockCheckActivity;
import com.welreno.ydlcommon.view.DeleteEditTextView;
import com.welreno.ydlcommon.view.JumpTextView;
import com.jalvitra.welreno.view.LoadingDialog;
import com.welreno.ydlcommon.view.RoundCornerButton;
import com.welreno.ydlcommon.view.TitleBar;
import com.welreno.user.ui.ChooseLoginWayActivity;
import com.welreno.user.ui.CountryListActivity;
import com.netease.nim.uikit.NimUIKit;
import com.welreno.common.tools.ToastUtil;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.detv_phone)
    DeleteEditTextView detv_phone;
    @BindView(R.id.detv_password)
    DeleteEditTextView detv_password;
    @BindView(R.id.rcb_login)
    RoundCornerButton rcb_login;
    @BindView(R.id.tv_forget_password)
    TextView tv_forget_password;
    @BindView(R.id.jtv_country)
    JumpTextView jtv_country;

    /**
     * Read from the isSplash int extra. -1 turns the title bar's left item into a blank that does
     * nothing; any other value makes it close the screen.
     */
    int isSplash;

    @BindView(R.id.tb_title)
    TitleBar tb_title;

    /**
     * Replaced by the country picker result. defauleCode is what login sends as the country code.
     */
    private String defauleName = "中国";
    private String defauleCode = "0086";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // A missing extra gives 0, which takes the branch where the left title text finishes the
        // activity.
        isSplash = getIntent().getIntExtra("isSplash", 0);
        init();
    }

    void init() {
        UMEventUtils.um_login(mContext);
        // With -1 the left text is cleared and its click handler is empty, so the title bar offers
        // no way back.
        if (isSplash == -1) {
            tb_title.setmLeftText("");
            tb_title.setOnLeftTextClick(new TitleBar.OnTitleBarTextClick() {
                @Override
                public void onClick(View view, boolean isRight) {
                }
            });
        } else {
            tb_title.setOnLeftTextClick(new TitleBar.OnTitleBarTextClick() {
                @Override
                public void onClick(View view, boolean isRight) {
                    finish();
                }
            });
        }
    }

    @OnClick({R.id.rcb_login, R.id.jtv_country, R.id.register, R.id.tv_forget_password})
    void click(View view) {
        switch (view.getId()) {
            case R.id.rcb_login:
                login();
                break;
            case R.id.register:
                // No smsAction extra is passed, so InputPhoneActivity falls back to its register
                // flow.
                startActivity(new Intent(mContext, InputPhoneActivity.class));
                break;
            case R.id.jtv_country:
                startActivityForResult(new Intent(mContext, CountryListActivity.class), 44);
                break;
            case R.id.tv_forget_password:
                Intent intent = new Intent(mContext, InputPhoneActivity.class);
                intent.putExtra("smsAction", "forget");
                // Passes whatever is typed, possibly an empty string, so the password reset screen
                // starts with the same number.
                intent.putExtra("phoneNum", detv_phone.getText().toString());
                startActivity(intent);
                break;
        }
    }

    private void login() {
        // The button stays disabled until either callback re-enables it, which blocks a second tap
        // while a request is in flight.
        rcb_login.disableButton();
        final LoadingDialog loadingDialog = LoadingDialog.getInstance(mContext);
        loadingDialog.show();
        String phone = detv_phone.getText().toString();
        // Only the result of StringUtil.md5 is sent, not the typed text; an empty password is
        // hashed and sent as well.
        String userpass = StringUtil.md5(detv_password.getText().toString());

        // Final so the success callback can store this same command in app settings as the phone
        // login.
        final Command.Login cmd = new Command.Login(defauleCode, phone, userpass);

        RetrofitUtils.login(cmd).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<ResponseStruct.UserInfoData>>() {
                    @Override
                    public void call(BaseResponse<ResponseStruct.UserInfoData> result) {
                        rcb_login.enableButton();
                        try {
                            // Any non-zero code ends the attempt here. Code 106 gets a fixed
                            // network message, and other codes show the server's msg.
                            if (result.code != 0) {
                                LoadingDialog.getInstance(mContext).dismiss();
                                if (result.code == 106) {
                                    ToastUtil.toastShort(mContext, "网络不给力");
                                } else {
                                    ToastUtil.toastShort(mContext, result.msg);
                                }
                            } else {
                                // Saving the phone login and clearing the other-login entry
                                // records in app settings that this account signed in by phone.
                                AppSettingBean appSettingBean = AppSettingSP.Companion.instance().getAppSettings();
                                appSettingBean.setPhoneLogin(cmd);
                                appSettingBean.setOtherLogin(null);
                                AppSettingSP.Companion.instance().setAppSettings(appSettingBean);
                                final ResponseStruct.UserInfoData user = result.data;
                                // uid is set as soon as the server accepts the credentials; the
                                // full login state is set only once the IM login succeeds.
                                LoginHelper.getInstance().uid=user.uid;
                                // The IM account is the uid as a string, and its password is the
                                // hxpwd from the same response.
                                LoginInfo info = new LoginInfo(String.valueOf(user.uid), user.hxpwd);
                                RequestCallback<LoginInfo> callback = new RequestCallback<LoginInfo>() {
                                    // On success the loading dialog stays up until setHXinfo
                                    // dismisses it. The two failure callbacks dismiss it
                                    // themselves and leave the user on this screen.
                                    @Override
                                    public void onSuccess(LoginInfo param) {
                                        LogUtil.I("IM", "login_successful");
                                        LoginHelper.getInstance().login(user);//设置登录态
                                        setHXinfo(user.userInfo, true);
                                        LoginHelper.getInstance().setChannelId();
                                    }

                                    @Override
                                    public void onFailed(int code) {
                                        ToastUtil.toastShort(mContext, "未知错误01");
                                        LoadingDialog.getInstance(mContext).dismiss();
                                        LogUtil.I("IM", "login_failed,code=" + code);
                                    }

                                    @Override
                                    public void onException(Throwable exception) {
                                        ToastUtil.toastShort(mContext, "未知错误02");
                                        LoadingDialog.getInstance(mContext).dismiss();
                                        LogUtil.I("IM", "login_exception,trowable=" + exception.toString());
                                    }
                                };

                                // Sets the account on the kit, then starts the asynchronous login
                                // whose outcome arrives in callback.
                                NimUIKit.setAccount(info.getAccount());
                                NimUIKit.doLogin(info, callback);
                            }
                        } catch (Exception e) {
                            // Any exception, such as null data on code 0, closes the dialog and
                            // only logs; the button was already re-enabled at the top.
                            LoadingDialog.getInstance(mContext).dismiss();
                            LogUtil.I(e.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Transport errors re-enable the button and close the dialog, leaving the
                        // typed phone and password in place.
                        rcb_login.enableButton();
                        ToastUtil.toastLong(mContext, "网络出现异常!请检查网络状态");
                        LoadingDialog.getInstance(mContext).dismiss();
                    }
                });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called from the IM success path with isAC true. With false it stores the user data but
     * neither finishes this screen nor starts another.
     */
    public void setHXinfo(final ResponseStruct.UserInfo userInfo, final boolean isAC) {
        try {
            // Dismissed first so that every path through here, including a null userInfo, closes
            // the loading dialog.
            LoadingDialog.getInstance(mContext).dismiss();
            if (userInfo != null) {
                // The head URL is copied into user settings only when present, so a null head
                // keeps the stored avatar.
                if (userInfo.head != null) {
                    UserSettingBean userSettingBean = LoginHelper.getInstance().getUserSettings();
                    userSettingBean.setUserHeadUrl(userInfo.head);
                    LoginHelper.getInstance().setUserSetting(userSettingBean);
                }
                try {
                    // Numeric fields are turned into strings with + "" before going into the
                    // analytics profile. For example, gender 1 becomes "1".
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("userName", userInfo.phone);
                    jsonObject.put("realName", userInfo.real_name);
                    jsonObject.put("phone", userInfo.phone);
                    jsonObject.put("gender", userInfo.gender + "");
                    jsonObject.put("head", userInfo.head);
                    jsonObject.put("birthday", userInfo.birthday);
                    jsonObject.put("bindWeixin", userInfo.bind_weixin + "");
                    jsonObject.put("bindQQ", userInfo.bind_qq + "");
                    jsonObject.put("userType", userInfo.user_type + "");
                    BuryPointUtils.bindUid(userInfo.uid + "");
                    SensorsDataAPI.sharedInstance(mContext).profileSet(jsonObject);
                } catch (JSONException e) {
                    // A JSON failure skips only the profile update; the user info, caches and
                    // events below are still handled.
                    e.printStackTrace();
                }
                LoginHelper.getInstance().setUserInfo(userInfo);

                // Records the uid as the current account and caches uid, nickname and head
                // together.
                DemoCache.setAccount("" + userInfo.uid);
                UserInfoCache.getInstance().saveYDLUser("" + userInfo.uid, userInfo.nick_name, userInfo.head);

                // 通知finish FingerPrintCheckActivity
                EventBus.getDefault().post(new FinishActivityEvent(FingerPrintCheckActivity.class.getSimpleName()));
                //通知finish HandUnlockCheckActivity
                EventBus.getDefault().post(new FinishActivityEvent(HandUnlockCheckActivity.class.getSimpleName()));

                //初始化当前解锁时间
                FingerPrintUtil.Companion.instance().setCurrentUnLockTime(System.currentTimeMillis());

                // With one or two activities open, finishAll clears them and MainActivity starts.
                // With more, ChooseLoginWayActivity is told to finish and this screen finishes,
                // returning to the activity below.
                if (isAC) {
                    //获取当前Activity数量
                    if (getActivitySize() == 2 || getActivitySize() == 1) {
                        finishAll();
                        MainActivity.start(mContext);
                    } else {
                        EventBus.getDefault().post(new ChooseLoginWayActivity.FinishMySelf());
                        finish();
                    }

                }
            }
        } catch (Exception e) {
            // Errors here close the dialog and are logged at debug level; no toast is shown.
            LoadingDialog.getInstance(mContext).dismiss();
            LogUtil.D(e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_COUNTRY answer to request 44 changes the code that login sends; a
        // cancelled picker keeps the previous one.
        if (requestCode == 44 && resultCode == CountryListActivity.RESULT_COUNTRY) {
            defauleCode = data.getStringExtra("code");
            defauleName = data.getStringExtra("name");
            data.getStringExtra("en_name");
            // Same label pattern as InputPhoneActivity. For example, 中国 and 0086 give "中国
            // +0086".
            jtv_country.setLeftText(String.format("%s   +%s", defauleName, defauleCode));
        }
    }
}
