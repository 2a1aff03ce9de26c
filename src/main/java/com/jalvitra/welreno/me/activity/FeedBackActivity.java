/*
 * initDataAndEvent binds the fields and the submit button. submit checks the content, then sends
 * it with the contact and the user's uid and accessToken as text/plain request bodies, showing a
 * progress dialog until the answer. On success it thanks the user and closes the screen; on
 * failure it shows the error message and keeps the text so the user can try again.
 */
package com.jalvitra.welreno.me.activity;

import android.text.TextUtils;
import android.widget.EditText;

import com.jalvitra.welreno.R;
import com.jalvitra.welreno.data.AppDataManager;
import com.jalvitra.welreno.manager.LoginHelper;
import com.welreno.ydlcommon.base.BaseActivity;
import com.welreno.ydlcommon.http.RxUtils;
import com.welreno.ydlcommon.http.ThrowableConsumer;
import com.welreno.ydlcommon.remind.ToastHelper;
import com.welreno.ydlcommon.view.RoundCornerButton;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

/**
 * Feedback screen: the user writes what they want to tell and, optionally, how to reach them; it is
 * sent to uc/feedback and the screen closes.
 */
public class FeedBackActivity extends BaseActivity {
    /**
     * Package-private and assigned in initDataAndEvent, so these fields are null until that method
     * runs.
     */
    EditText et_content;
    EditText et_contact;
    RoundCornerButton rcb_submit;

    @Override
    public int layoutResId() {
        return R.layout.activity_feed_back;
    }

    @Override
    public void initDataAndEvent() {
        et_content = findViewById(R.id.et_content);
        et_contact = findViewById(R.id.et_contact);
        rcb_submit = findViewById(R.id.rcb_submit);
        rcb_submit.setOnClickListener(v -> submit());
    }

    private void submit() {
        // The text is trimmed, so content that is only whitespace counts as empty and is refused
        // with a toast before any request is sent.
        String content = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastHelper.Companion.show("请填写反馈内容");
            return;
        }
        MediaType text = MediaType.parse("text/plain; charset=utf-8");
        Map<String, RequestBody> params = new HashMap<>();
        params.put("content", RequestBody.create(text, content));
        params.put("contact", RequestBody.create(text, et_contact.getText().toString().trim()));
        // When nobody is signed in, LoginHelper returns "", so uid and accessToken are sent as
        // empty strings.
        params.put("uid", RequestBody.create(text, LoginHelper.getInstance().getUid()));
        params.put("accessToken", RequestBody.create(text, LoginHelper.getInstance().getAccessToken()));
        showProgressDialog("提交中…");
        AppDataManager.INSTANCE.getHttp().feedBack(params)
                .compose(RxUtils.resultData())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    dismissProgressDialog();
                    ToastHelper.Companion.show("感谢您的反馈");
                    finish();
                }, new ThrowableConsumer() {
                    @Override
                    public void accept(@NotNull String message) {
                        // The dialog is dismissed in both callbacks, so it closes whether the
                        // request succeeds or fails.
                        dismissProgressDialog();
                        ToastHelper.Companion.show(message);
                    }
                });
    }
}
