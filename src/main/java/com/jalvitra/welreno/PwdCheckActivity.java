/*
 * Asks the user to re-enter their password and, once the server accepts it, opens
 * PhoneChangeActivity. The click handler reads the field and shows a toast if it is empty.
 * Otherwise it sends a CheckPwd request, unwraps the reply with RxUtils.resultData and handles it
 * on the main thread, either starting the next screen or showing the error message as a toast.
 */
package com.jalvitra.welreno;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.welreno.user.http.UserHttp;
import com.welreno.user.http.UserHttpImpl;
import com.welreno.user.http.request.CheckPwd;
import com.welreno.ydlcommon.base.BaseActivity;
import com.welreno.ydlcommon.http.RxUtils;
import com.welreno.ydlcommon.http.ThrowableConsumer;
import com.welreno.ydlcommon.remind.ToastHelper;
import com.welreno.ydlcommon.view.RoundCornerButton;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.jetbrains.annotations.NotNull;

public class PwdCheckActivity extends BaseActivity {
    RoundCornerButton change_next;
    EditText check_password;
    @Override
    public int layoutResId() {
        return R.layout.activity_pwdcheck;
    }
    @Override
    public void initDataAndEvent() {
        check_password = findViewById(R.id.check_password);
        change_next = findViewById(R.id.change_next);
        change_next.setOnClickListener( v -> {
            String pwd = check_password.getText().toString();
            // TextUtils.isEmpty only catches the empty string, so a password made only of spaces
            // is still sent to the server.
            if (TextUtils.isEmpty(pwd)) {
                ToastHelper.Companion.show("密码不能为空");
            } else {
                UserHttp userHttp = UserHttpImpl.Companion.getInstance();
                userHttp.checkPwd(new CheckPwd(pwd))
                        .compose(RxUtils.resultData())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(o -> {
                            // The reply body is ignored; reaching this callback after resultData
                            // is what lets the user move on.
                            startActivity(new Intent(PwdCheckActivity.this, PhoneChangeActivity.class));
                        }, new ThrowableConsumer() {
                            @Override
                            public void accept(@NotNull String message) {
                                ToastHelper.Companion.show(message);
                            }
                        });
            }
        });
    }
}
