/*
 * Asks the user to re-enter their password and, if the server accepts it, opens
 * PhoneChangeActivity. onCreate inflates the layout and binds the views. The button's click
 * handler rejects an empty entry locally and otherwise sends it through RetrofitUtils.checkPwd on
 * the io scheduler. The reply is handled on the main thread.
 */
package com.jalvitra.welreno.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chengxuanzhang.lib.base.BaseActivity;
import com.jalvitra.welreno.R;
import com.jalvitra.welreno.common.net.Command;
import com.jalvitra.welreno.common.net.RetrofitUtils;
import com.jalvitra.welreno.view.RoundCornerButton;
import com.netease.nim.uikit.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PwdCheckActivity extends BaseActivity {

    @BindView(R.id.check_password)
    EditText check_password;
    @BindView(R.id.change_next)
    RoundCornerButton change_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwdcheck);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout; before this, check_password and change_next are null.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.change_next)
    void click() {
        String pwd = check_password.getText().toString();
        // TextUtils.isEmpty is true for null or zero length only, so a password of spaces still
        // goes to the server.
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.toastShort(this, "密码不能为空");
            return;
        }
        Command.CheckPwd cmd = new Command.CheckPwd(pwd);
        RetrofitUtils.checkPwd(cmd).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(resp -> {
            // Code 0 means accepted; any other code shows the server's own msg and keeps the user
            // here.
            if (resp.code == 0) {
                startActivity(new Intent(mContext, PhoneChangeActivity.class));
            } else {
                ToastUtil.toastShort(PwdCheckActivity.this, resp.msg);
            }
        }, throwable -> {
            // Network or parsing failures end here with a fixed toast, and the activity stays open
            // for a retry.
            ToastUtil.toastShort(PwdCheckActivity.this, "网络异常，请稍后重试");
        });
    }
}
