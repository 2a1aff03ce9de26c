/*
 * Lets the user change the account's phone number after confirming a verification code. The user
 * can pick a country, whose code replaces the default "0086" prefix. Tapping the get-code view
 * checks for an 11-character number, requests a code with purpose "forget", and on success starts
 * a 60-second countdown driven by the handler. Submitting sends the country code, the code and the
 * new number to changePhone. On success it finishes PwdCheckActivity, updates the cached user's
 * phone, posts UpdateBindStatusEvent and closes. Both requests observe on the main thread, so
 * their callbacks can touch views directly.
 */
package com.jalvitra.welreno;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvitra.welreno.router.AppIn;
import com.welreno.common.tools.ToastUtil;
import com.welreno.user.http.UserHttp;
import com.welreno.user.http.UserHttpImpl;
import com.welreno.user.http.request.ChangePhone;
import com.welreno.user.http.request.CodeParam;
import com.welreno.user.ui.CountryListActivity;
import com.welreno.ydlcommon.ActivityManager;
import com.welreno.ydlcommon.base.BaseActivity;
import com.welreno.ydlcommon.event.UpdateBindStatusEvent;
import com.welreno.ydlcommon.http.RxUtils;
import com.welreno.ydlcommon.http.ThrowableConsumer;
import com.welreno.ydlcommon.remind.ToastHelper;
import com.welreno.ydlcommon.view.JumpTextView;
import com.welreno.ydlcommon.view.RoundCornerButton;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.jetbrains.annotations.NotNull;

public class PhoneChangeActivity extends BaseActivity implements View.OnClickListener {
    JumpTextView jtv_country;
    EditText new_phone, change_code;
    TextView change_get_code;
    RoundCornerButton change_submit;
    private UserHttp userHttp;
    /**
     * These defaults stay in use until a country is picked; defauleCode is sent as the prefix in
     * both requests.
     */
    private String defauleName = "中国";
    private String defauleCode = "0086";
    /**
     * Time in epoch seconds of the last successful code request; the countdown is measured from
     * it.
     */
    private int lastGetCodeTime;
    /**
     * True while the get-code view shows the countdown, so the handler applies the retry text and
     * color only once.
     */
    boolean isDisable = true;
    /**
     * Each message computes the seconds since lastGetCodeTime. Up to 60 seconds, it shows the
     * remaining time and posts message 1 again one second later. Example: a code sent at t gives a
     * message at t+15 that shows 45 and reschedules. At t+61 the retry text is shown and nothing
     * more is posted, which also clears hasMessages(1) so taps are accepted again.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (change_get_code != null) {
                int currentTime = (int) (System.currentTimeMillis() / 1000);
                int leftTime = currentTime - lastGetCodeTime;
                // An elapsed time of exactly 60 still takes the countdown branch and shows 0, so
                // the retry state starts at 61 seconds.
                if (leftTime > 60) {
                    if (isDisable) {
                        change_get_code.setTextColor(0xFF49D281);
                        change_get_code.setText("重新获取");
                        isDisable = false;
                    }
                } else {
                    change_get_code.setTextColor(0xFFADADAD);
                    isDisable = true;
                    change_get_code.setText(String.format("重发(%d)", 60 - leftTime));
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
            }
            return true;
        }
    });

    @Override
    public int layoutResId() {
        return R.layout.activity_phonechange;
    }

    @Override
    public void initDataAndEvent() {
        jtv_country = (JumpTextView) findViewById(R.id.jtv_country);
        new_phone = (EditText) findViewById(R.id.new_phone);
        change_get_code = (TextView) findViewById(R.id.change_get_code);
        change_code = (EditText) findViewById(R.id.change_code);
        change_submit = (RoundCornerButton) findViewById(R.id.change_submit);
        userHttp = UserHttpImpl.Companion.getInstance();
        change_submit.setOnClickListener(this);
        jtv_country.setOnClickListener(this);
        change_get_code.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.jtv_country:
                Intent intent = new Intent(this, CountryListActivity.class);
                startActivityForResult(intent, 44);
                break;
            case R.id.change_get_code:
                // A pending message 1 means the countdown is running, so taps are ignored until it
                // ends; checkPhone shows its own toast when the number fails.
                if (!handler.hasMessages(1) && checkPhone()) {
                    // The countdown starts only in the success callback, so a failed request
                    // leaves the view usable and only toasts the error.
                    userHttp.code(new CodeParam(defauleCode, new_phone.getText().toString().trim(), "forget"))
                            .compose(RxUtils.resultData())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(result -> {
                                        ToastHelper.Companion.show("验证码发送成功");
                                        // Recording the time before sending message 1 makes the
                                        // first tick show 60.
                                        lastGetCodeTime = (int) (System.currentTimeMillis() / 1000);
                                        isDisable = false;
                                        handler.sendEmptyMessage(1);
                                    },
                                    new ThrowableConsumer() {
                                        @Override
                                        public void accept(@NotNull String error) {
                                            ToastHelper.Companion.show(error);
                                        }
                                    });

                }
                break;
            case R.id.change_submit:
                // Submitting needs only a non-empty code; the new number is sent as it is
                // currently typed in new_phone.
                if (checkVcode()) {
                    // The dialog is dismissed in both the success callback and the error callback.
                    showProgressDialog("");
                    userHttp.changePhone(new ChangePhone(defauleCode, change_code.getText().toString().trim(), new_phone.getText().toString().trim()))
                            .compose(RxUtils.resultData())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(result -> {
                                        dismissProgressDialog();
                                        // Asks ActivityManager to finish PwdCheckActivity so that
                                        // closing this screen does not return to it.
                                        ActivityManager.Companion.finishActivity(PwdCheckActivity.class);
                                        // Stores the trimmed number read from the field at success
                                        // time in the cached user info, then posts
                                        // UpdateBindStatusEvent for any subscribers.
                                        AppIn.INSTANCE.getUserInfo().setPhone(new_phone.getText().toString().trim());
                                        EventBus.getDefault().post(new UpdateBindStatusEvent());
                                        ToastUtil.toastShort(this, "更换成功");
                                        finish();
                                    },
                                    new ThrowableConsumer() {
                                        @Override
                                        public void accept(@NotNull String error) {
                                            dismissProgressDialog();
                                            ToastHelper.Companion.show(error);
                                        }
                                    });

                }
                break;
        }
    }

    private boolean checkVcode() {
        // Checks only that the trimmed code is not empty; length and characters are not checked.
        String code = change_code.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.toastShort(this, "请输入验证码");
            return false;
        } else {
            return true;
        }
    }

    private boolean checkPhone() {
        // Accepts any trimmed entry of exactly 11 characters, whatever country is selected and
        // whether or not they are digits; a 10-character entry gets the 11-digit toast.
        String phone = new_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.toastShort(this, "手机号不能为空");
            return false;
        } else if (phone.length() != 11) {
            ToastUtil.toastShort(this, "请输入11位手机号");
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 44 is the request code used when opening CountryListActivity, and RESULT_COUNTRY is the
        // result code it must return. The returned code and name replace the defaults used by
        // later requests.
        if (requestCode == 44 && resultCode == CountryListActivity.RESULT_COUNTRY) {
            defauleCode = data.getStringExtra("code");
            defauleName = data.getStringExtra("name");
            String ename = data.getStringExtra("en_name");
            // The label is the name, three spaces, a plus sign and the code, for example "中国
            // +0086" with the defaults.
            jtv_country.setLeftText(String.format("%s   +%s", defauleName, defauleCode));
        }
    }
}
