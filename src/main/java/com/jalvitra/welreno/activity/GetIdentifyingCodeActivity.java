/*
 * Drives the SMS-code screen for four flows chosen by the "action" extra: registration, forgotten
 * or changed password, and phone binding for a WeChat account. onCreate reads the phone number,
 * action and last send time from the Intent, adjusts the layout in init(), and starts a one-second
 * timer whose ticks refresh the resend countdown on the UI thread. The submit button checks input
 * with judge() and then sends the matching Retrofit request; network work runs on the io scheduler
 * and results are handled on the main thread. A successful registration chains into login(), then
 * the NIM IM login, and finally setHXinfo(), which stores the user and opens FillInfoActivity.
 */
package com.jalvitra.welreno.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.welreno.ydlcommon.event.UpdateBindStatusEvent;
import com.jalvitra.welreno.common.net.Command;
import com.jalvitra.welreno.common.net.RetrofitUtils;
import com.welreno.ydlcommon.tool.BuryPointUtils;
import com.jalvitra.welreno.data.ResponseStruct;
import com.jalvitra.welreno.manager.AppSettingSP;
import com.jalvitra.welreno.manager.LoginHelper;
import com.jalvitra.welreno.manager.moudle.AppSettingBean;
import com.jalvitra.welreno.manager.moudle.UserSettingBean;
import com.welreno.ydlcommon.view.RoundCornerButton;
import com.welreno.ydlcommon.view.TitleBar;
import com.netease.nim.uikit.NimUIKit;
import com.welreno.common.tools.ToastUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class GetIdentifyingCodeActivity extends BaseActivity {

    @BindView(R.id.tb_title)
    TitleBar tb_title;
    @BindView(R.id.tv_get_code)
    TextView tv_get_code;
    @BindView(R.id.rcb_submit)
    RoundCornerButton rcb_submit;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.text_pass_tip)
    TextView text_pass_tip;
    @BindView(com.jalvitra.welreno_atk6.R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.lin_login_pass)
    LinearLayout lin_login_pass;

    /**
     * Phone number from the Intent; init() shows it, and every request sends it as the phone
     * argument.
     */
    String phoneNum;
    /**
     * Passed unchanged from the Intent as the first argument of every Command built here.
     */
    String code;
    /**
     * Selects the flow: "register", "forget", "change" or "wxbind". init() and click() compare it
     * directly, so the Intent must carry it.
     */
    String action;
    /**
     * Time of the last code request in whole seconds since the epoch. It defaults to 0, so the
     * countdown is already over when no earlier request was passed in.
     */
    int lastGetCodeTime = 0;

    /**
     * When true in the "wxbind" flow, init() hides the password row and its tip, so only the code
     * is entered.
     */
    boolean isRegisted = false;

    /**
     * Daemon timer created in onCreate and cancelled in onDestroy, so its ticks stop once the
     * screen is gone.
     */
    Timer timer;

    /**
     * True while the 60-second resend countdown runs; click() ignores taps on the resend text
     * while it is set.
     */
    private boolean isDisable = false;

    /**
     * Timer task that only forwards to updateUI(), because the timer thread must not touch views
     * itself.
     */
    private class UpdateUITimer extends TimerTask {

        @Override
        public void run() {
            updateUI();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_identifying_code);
        ButterKnife.bind(this);

        phoneNum = getIntent().getStringExtra("phoneNum");
        code = getIntent().getStringExtra("code");
        action = getIntent().getStringExtra("action");
        lastGetCodeTime = getIntent().getIntExtra("lastGetCodeTime", 0);
        isRegisted = getIntent().getBooleanExtra("isRegisted", false);

        init();

        // Delay 0 gives the countdown an immediate first refresh, then one refresh every 1000 ms.
        timer = new Timer(true);
        timer.schedule(new UpdateUITimer(), 0, 1000);
    }

    /**
     * Recomputes the resend label from the wall clock on each tick instead of decrementing a
     * counter, so a late tick does not cause drift. Example: a request sent at 1000 s and checked
     * at 1015 s gives changeTime 15 and the label "重发(45)". At 1061 s the label switches back once
     * and isDisable is cleared.
     */
    void updateUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The views may already be unbound when a queued tick runs, so the label is
                // changed only while the view reference is set.
                if (tv_get_code != null){
                    int newTime = (int) (System.currentTimeMillis() / 1000);
                    int changeTime = newTime - lastGetCodeTime;
                    if (changeTime > 60) {
                        // Reset only on the change from counting to idle, so the label keeps its
                        // layout text until a countdown has run.
                        if (isDisable) {
                            tv_get_code.setTextColor(0xff49d281);
                            tv_get_code.setText("重新获取");
                            isDisable = false;
                        }
                    } else {
                        tv_get_code.setTextColor(0xffadadad);
                        isDisable = true;
                        tv_get_code.setText(String.format("重发(%d)", 60 - changeTime));
                    }
                }
            }
        });
    }

    /**
     * Expects non-null "action" and "phoneNum" extras: equals() and length() are called on them
     * directly.
     */
    void init() {

        if (action.equals("wxbind")) {
            if (isRegisted) {
                lin_login_pass.setVisibility(View.GONE);
                text_pass_tip.setVisibility(View.GONE);
            }
        }

        if (action.equals("forget")) {
            tb_title.setTitle("找回密码");
        }

        if (action.equals("change")) {
            tb_title.setTitle("修改密码");
        }

        // Groups the first 11 digits as 3-3-5 by adding a space after index 2 and index 5. For
        // example "13812345678" becomes "138 123 45678". Characters after the eleventh are
        // dropped, and shorter numbers are shown as they are.
        if (phoneNum.length() >= 11) {
            StringBuilder tmp = new StringBuilder();
            for (int i = 0; i < 11; ++i) {
                if (i == 2 || i == 5) {
                    tmp.append(phoneNum.charAt(i) + " ");
                } else {
                    tmp.append(phoneNum.charAt(i));
                }
            }
            tv_phone.setText(tmp.toString());
        } else {
            tv_phone.setText(phoneNum);
        }
    }

    /**
     * One handler for both buttons. Submit is validated first and then dispatched by action, while
     * the resend text only works outside the countdown.
     */
    @OnClick({R.id.rcb_submit, R.id.tv_get_code})
    void click(View view) {
        switch (view.getId()) {
            case R.id.rcb_submit:
                if (!judge()) {
                    return;
                }
                // "forget" and "change" share one request; an action not listed here sends
                // nothing.
                switch (action) {
                    case "register"://注册
                        register();
                        break;
                    case "forget"://忘记密码
                    case "change"://修改密码
                        forget();
                        break;
                    case "wxbind"://微信绑定
                        bindPhone();
                        break;
                }
                break;
            case R.id.tv_get_code:
                if (isDisable) {
                    return;
                }
                getCode();
                break;
            default:
        }
    }


    /**
     * Binds phoneNum to the account with the entered code and password. On code 0 it updates the
     * cached user's phone, posts UpdateBindStatusEvent to notify listeners, and closes the screen.
     * Any other code only shows the server message.
     */
    private void bindPhone() {
        showProgressDialog("");
        // Argument order follows each Command constructor: BindPhone takes the entered code before
        // the password, while Forget and Register take the password first.
        Command.BindPhone cmd = new Command.BindPhone(code, phoneNum, et_code.getText().toString(), et_password.getText().toString());
        RetrofitUtils.bindPhone(cmd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    disPro();
                    try {
                        if (resp.code != 0) {
                            ToastUtil.toastShort(GetIdentifyingCodeActivity.this, resp.msg);
                        } else {
                            //本地保存的phoneNum更新
                            ResponseStruct.UserInfo bound = LoginHelper.getInstance().getUserInfo();
                            bound.phone = phoneNum;
                            LoginHelper.getInstance().setUserInfo(bound);
                            EventBus.getDefault().post(new UpdateBindStatusEvent());
                            ToastUtil.toastShort(GetIdentifyingCodeActivity.this, "手机绑定成功");
                            finish();
                        }
                    } catch (Exception e) {
                        // Exceptions thrown while handling a response are only logged; the
                        // progress dialog was already dismissed above.
                        LogUtil.I(e.getMessage());
                    }
                }, throwable -> {
                    ToastUtil.toastLong(mContext, "网络出现异常!请检查网络状态");
                    disPro();
                });
    }


    /**
     * 判断验证码和密码
     */
    private boolean judge() {
        // The code must be non-empty in every flow. The "wxbind" flow then returns early because
        // it may have no password row.
        if (TextUtils.isEmpty(et_code.getText().toString())) {
            ToastUtil.toastShort(GetIdentifyingCodeActivity.this, "请输入验证码");
            return false;
        }
        if (action.equals("wxbind")){
            return true;
        }
        //判断密码长度
        int n = et_password.getText().toString().length();
        // Accepts passwords of 6 to 12 characters inclusive: 5 is rejected, 12 is accepted and 13
        // is rejected.
        if (n < 6 || n > 12) {
            ToastUtil.toastShort(GetIdentifyingCodeActivity.this, "密码长度6-16位");
            return false;
        }

        return true;
    }

    /**
     * 修改密码\忘记密码
     */
    private void forget() {
        // Used for both "forget" and "change". A zero response code shows a success toast and
        // closes the screen; anything else shows resp.msg.
        showProgressDialog("");
        Command.Forget cmd = new Command.Forget(code, phoneNum, et_password.getText().toString(), et_code.getText().toString());
        RetrofitUtils.forget(cmd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<Object>>() {
                    @Override
                    public void call(BaseResponse<Object> resp) {
                        disPro();
                        if (resp.code == 0) {
                            if ("forget".equals(action)) {
                                ToastUtil.toastShort(GetIdentifyingCodeActivity.this, "修改密码成功");
                                finish();
                            } else {
                                ToastUtil.toastShort(GetIdentifyingCodeActivity.this, "修改密码成功");
                                finish();
                            }
                        } else {
                            ToastUtil.toastShort(GetIdentifyingCodeActivity.this, resp.msg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.toastLong(mContext, "网络出现异常!请检查网络状态");
                        disPro();
                        Log.d("forget error", throwable.getMessage());
                    }
                });
    }

    /**
     * Activity reference used as the toast context in getCode's response callback.
     */
    Context context = this;

    /**
     * 注册
     */
    private void register() {
        // After a successful registration it records a "signUp" tracking event with the platform
        // and method. It then sets LoginHelper.isRegister and signs in right away with the same
        // phone and password through login().
        showProgressDialog("");
        Command.Register cmd = new Command.Register(code, phoneNum, et_password.getText().toString(), et_code.getText().toString());
        RetrofitUtils.register(cmd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    disPro();
                    if (resp.code == 0) {
                        try {
                            JSONObject propertyObject = new JSONObject();
                            propertyObject.put("platform", "android");
                            propertyObject.put("way", "手机号");
                            BuryPointUtils.buryPoint("signUp", propertyObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        LoginHelper.getInstance().isRegister = true;
                        login(phoneNum, et_password.getText().toString());
                    } else {
                        ToastUtil.toastShort(this, resp.msg);
                    }
                }, throwable -> {
                    ToastUtil.toastLong(mContext, "网络出现异常!请检查网络状态");
                    disPro();
                });
    }

    /**
     * Sends the MD5 of the password. On success it first saves the phone login command and clears
     * any other login in app settings, then stores the uid. Only after NIM accepts uid plus hxpwd
     * does it complete the local login and continue in setHXinfo().
     */
    private void login(String phoneNum, String password) {
        showProgressDialog("");
        Command.Login cmd = new Command.Login(code, phoneNum, StringUtil.md5(password));
        RetrofitUtils.login(cmd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    disPro();
                    try {
                        if (resp.code != 0) {
                            ToastUtil.toastShort(this, resp.msg);
                        } else {
                            AppSettingBean appSettingBean = AppSettingSP.Companion.instance().getAppSettings();
                            // Keeps the phone login command in app settings; the other login entry
                            // is set to null so that one login method is stored.
                            appSettingBean.setPhoneLogin(cmd);
                            appSettingBean.setOtherLogin(null);
                            AppSettingSP.Companion.instance().setAppSettings(appSettingBean);

                            ResponseStruct.UserInfoData data = resp.data;
                            LoginHelper.getInstance().uid = data.uid;

                            //登陆云信
                            LoginInfo info = new LoginInfo(String.valueOf(data.uid), data.hxpwd);
                            RequestCallback<LoginInfo> callback =
                                    new RequestCallback<LoginInfo>() {
                                        // Runs LoginHelper.login(data), setHXinfo and setChannelId
                                        // only after the IM login succeeds, so the app never holds
                                        // a half-finished login.
                                        @Override
                                        public void onSuccess(LoginInfo innerLoginInfo) {
                                            LogUtil.I("IM", "login_successful");
                                            LoginHelper.getInstance().login(data);
                                            setHXinfo(data.userInfo);
                                            LoginHelper.getInstance().setChannelId();
                                        }

                                        @Override
                                        public void onFailed(int i) {
                                            // When the IM login fails, only a toast and a log
                                            // entry follow. The HTTP login above has already
                                            // updated settings and the uid.
                                            ToastUtil.toastShort(GetIdentifyingCodeActivity.this, "未知错误01");
                                            LogUtil.I("IM", "login_failed,code=" + i);
                                        }

                                        @Override
                                        public void onException(Throwable throwable) {
                                            ToastUtil.toastShort(GetIdentifyingCodeActivity.this, "未知错误02");
                                            LogUtil.I("IM", "login_exception,trowable=" + throwable.toString());
                                        }
                                    };

                            // The account is set on NimUIKit before doLogin starts, using the uid
                            // string that is also the LoginInfo account.
                            NimUIKit.setAccount(info.getAccount());
                            NimUIKit.doLogin(info, callback);
                        }
                    } catch (Exception e) {
                        LogUtil.I(e.getMessage());
                    }
                }, throwable -> {
                    ToastUtil.toastLong(mContext, "网络出现异常!请检查网络状态");
                    disPro();
                });
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // The timestamp is stored before the request is sent, so the next tick starts the
        // 60-second countdown even if the request later fails.
        lastGetCodeTime = (int) (System.currentTimeMillis() / 1000);

        Command.GetCode cmd = new Command.GetCode(code, phoneNum, action);
        RetrofitUtils.getCode(cmd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<Object>>() {
                    @Override
                    public void call(BaseResponse<Object> resp) {
                        if (resp.code == 0) {
                            ToastUtil.toastShort(GetIdentifyingCodeActivity.this, "验证码已重新发送");
                        } else {
                            // Non-zero response codes show the server message, and the countdown
                            // keeps running.
                            ToastUtil.toastShort(context, resp.msg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.toastLong(mContext, "网络出现异常!请检查网络状态");
                        disPro();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 将聊天对象设为所有账号，过滤所有消息通知
        NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Undoes the onResume setting when the screen leaves the foreground, so message
        // notifications are no longer filtered.
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    /**
     * 设置环信信息
     */
    public void setHXinfo(ResponseStruct.UserInfo userInfo) {
        try {
            if (userInfo != null) {
                if (userInfo.head != null) {
                    UserSettingBean userSettingBean = LoginHelper.getInstance().getUserSettings();
                    userSettingBean.setUserHeadUrl(userInfo.head);
                    LoginHelper.getInstance().setUserSetting(userSettingBean);
                }
                LoginHelper.getInstance().setUserInfo(userInfo);

                // The uid is turned into a String by appending "" before it is cached and used as
                // the account key.
                DemoCache.setAccount(userInfo.uid + "");
                UserInfoCache.getInstance().saveYDLUser(userInfo.uid + "", userInfo.nick_name, userInfo.head);
                finishAll();
                startActivity(new Intent(mContext, FillInfoActivity.class));
            }
        } catch (Exception e) {
            LogUtil.D(e.getMessage());
        }

    }

    /**
     * Short wrapper used by every response and error handler to dismiss the dialog shown before
     * each request.
     */
    private void disPro() {
        dismissProgressDialog();
    }
}
