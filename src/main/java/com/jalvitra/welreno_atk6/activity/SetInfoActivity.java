/*
 * Lets the user edit one text value, such as a nickname, and hands it back to the caller as an
 * activity result. The title and starting text come from extras. Tapping the title bar's right
 * text runs checkInput, and when that passes it sets RESULT_OK with the text under INPUT and
 * finishes. Callers read the value back through getInput.
 */
package com.jalvitra.welreno_atk6.activity;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;

import com.chengxuanzhang.lib.base.BaseActivity;
import com.jalvitra.welreno_atk6.R;
import com.jalvitra.welreno_atk6.view.DeleteEditTextView;
import com.jalvitra.welreno_atk6.view.TitleBar;
import com.netease.nim.uikit.ToastUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;

/**
 * 用于用户名称等信息填写的
 */
@EActivity(R.layout.activity_set_info)
public class SetInfoActivity extends BaseActivity {

    /**
     * This key stores the edited text in the result intent. getIntent and getInput must both use
     * it.
     */
    public static final String INPUT = "INPUT";

    /**
     * Builds the result intent only; it names no target component.
     */
    public static Intent getIntent(String input) {
        Intent intent = new Intent();
        intent.putExtra(INPUT, input);
        return intent;
    }

    /**
     * A null intent, for example when no result data came back, gives null instead of throwing.
     */
    public static String getInput(Intent intent) {
        if (intent == null) return null;
        return intent.getStringExtra(INPUT);
    }

    @Extra
    String mTitle;
    @Extra
    String mOldString;

    @ViewById(R.id.tb_title_bar)
    TitleBar tb_title_bar;
    @ViewById(R.id.det_set_info)
    DeleteEditTextView det_set_info;

    @AnimationRes
    Animation shake;

    @AfterViews
    void init(){

        tb_title_bar.setTitle(mTitle);
        det_set_info.setText(mOldString);

        tb_title_bar.setOnRightTextClick(new TitleBar.OnTitleBarTextClick() {
            @Override
            public void onClick(View view, boolean isActive) {
                if (checkInput()) {
                    ToastUtil.toastShort(SetInfoActivity.this, "保存成功");
                    SetInfoActivity.this.setResult(RESULT_OK, SetInfoActivity.getIntent(det_set_info.getText().toString()));
                    SetInfoActivity.this.finish();
                }
            }
        });
    }

    /**
     * 输入检测
     */
    boolean checkInput() {
        boolean check = false;
        // Length counts characters. "abcdef" (6) passes, "abcdefg" (7) is rejected, and text made
        // only of spaces passes.
        if (det_set_info.getText().length() == 0) {
            ToastUtil.toastShort(this, "请输入昵称");
            det_set_info.startAnimation(shake);
        } else if (det_set_info.getText().length() > 6) {
            ToastUtil.toastShort(this, "昵称最多6个字哦");
            det_set_info.startAnimation(shake);
        } else {
            check = true;
        }
        return check;
    }
}
