/*
 * Lets the user edit their profile description: the field is filled from the description cached in
 * AppIn, and saving sends the text to the server through UserHttp under the key home_desc. A
 * progress dialog covers the request. On success the cached description is updated, a toast is
 * shown and the screen closes. On error the dialog is dismissed and the message is shown, leaving
 * the screen open to retry.
 */
package com.welreno.ydlpsychic.mine.person;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welreno.common.tools.ToastUtil;
import com.welreno.user.http.UserHttp;
import com.welreno.user.http.UserHttpImpl;
import com.welreno.user.http.request.UserInfoParam;
import com.welreno.ydlcommon.base.BaseActivity;
import com.welreno.ydlcommon.http.RxUtils;
import com.welreno.ydlcommon.http.ThrowableConsumer;
import com.welreno.ydlcommon.remind.ToastHelper;
import com.welreno.ydlpsychic.R;
import com.jalvitra.welreno.router.AppIn;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.jetbrains.annotations.NotNull;

public class PersonalDesActivity extends BaseActivity {

    ImageView imageBack;
    TextView tvCenterTitle;
    RelativeLayout relaToolBar;
    EditText editDes;
    TextView textSave;


    @Override
    protected int layoutResId() {
        return R.layout.activity_personal_des;
    }

    @Override
    protected void initDataAndEvent() {
        imageBack = (ImageView) findViewById(R.id.image_back);
        tvCenterTitle = (TextView) findViewById(R.id.tv_center_title);
        editDes = (EditText) findViewById(R.id.edit_des);
        textSave = (TextView) findViewById(R.id.text_save);
        imageBack.setOnClickListener(v -> finish());
        // Sends whatever the field holds, including an empty string.
        textSave.setOnClickListener(v -> {
            updateInfo("home_desc",editDes.getText().toString());
        });
        // Must run after editDes is bound, because init writes into it.
        init();
    }

    private void init() {
        // A null description becomes an empty field rather than null text.
        editDes.setText(AppIn.INSTANCE.getUserInfo().getDescription()==null?"":
                AppIn.INSTANCE.getUserInfo().getDescription());
    }

    private void updateInfo(String changType,String value) {
        showProgressDialog("保存中");
        UserHttp http = UserHttpImpl.Companion.getInstance();
        // The filter passes the response only when changType is home_desc, which the save button
        // always supplies. observeOn moves both callbacks to the main thread so they can touch the
        // dialog and views.
        http.setUserInfo(new UserInfoParam(changType, value))
                .filter(objectBaseResponse ->  changType.equals("home_desc"))
                .compose(RxUtils.resultData())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    dismissProgressDialog();
                    // Later reads of AppIn's user info then return the saved text.
                    AppIn.INSTANCE.getUserInfo().setDescription(value);
                    ToastUtil.toastShort(PersonalDesActivity.this,"保存成功");
                    finish();
                }, new ThrowableConsumer() {
                    @Override
                    public void accept(@NotNull String msg) {
                        // Dismissed on this path too, so a failed save does not leave the dialog
                        // up.
                        dismissProgressDialog();
                        ToastHelper.Companion.show(msg);
                    }
                });
    }
}
