/*
 * Edits one short text value, a nickname judging by the messages, and hands it back to the caller
 * as an activity result. The caller passes the title and the old value as the "mTitle" and
 * "mOldString" extras. Tapping the title bar's right text runs checkInput, which allows 1 to 6
 * characters. Only if the check passes does the activity set RESULT_OK with the text under INPUT
 * and finish. The caller reads that text back with getInput.
 */
package com.welreno.ydlpsychic.mine.person;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.welreno.common.tools.ToastUtil;
import com.welreno.ydlcommon.base.BaseActivity;
import com.welreno.ydlcommon.view.DeleteEditTextView;
import com.welreno.ydlcommon.view.TitleBar;
import com.welreno.ydlpsychic.R;

public class SetInfoActivity extends BaseActivity {
    /**
     * Extra key shared by getIntent and getInput, so the result is written and read under the same
     * name.
     */
    public static final String INPUT = "INPUT";

    DeleteEditTextView det_set_info;
    TitleBar tb_title_bar;

    String mTitle;
    String mOldString;

    Animation shake;

    /**
     * Builds the result intent, with no target component, that is passed to setResult.
     */
    public static Intent getIntent(String input) {
        Intent intent = new Intent();
        intent.putExtra(INPUT, input);
        return intent;
    }

    /**
     * Reads the edited text from a result intent, and returns null when the intent is null or
     * lacks the extra.
     */
    public static String getInput(Intent intent) {
        return intent == null ? null : intent.getStringExtra(INPUT);
    }

    @Override
    protected int layoutResId() {
        return R.layout.activity_set_info;
    }

    @Override
    protected void initDataAndEvent() {
        det_set_info = (DeleteEditTextView) findViewById(R.id.det_set_info);
        tb_title_bar = (TitleBar) findViewById(R.id.tb_title_bar);
        // Both extras may be absent, in which case the title bar title and the field are set with
        // null.
        mTitle = getIntent().getStringExtra("mTitle");
        mOldString = getIntent().getStringExtra("mOldString");
        init();
    }

    void init(){
        shake = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.shake);
        tb_title_bar.setTitle(mTitle);
        det_set_info.setText(mOldString);
        tb_title_bar.setOnRightTextClick(new TitleBar.OnTitleBarTextClick() {
            @Override
            public void onClick(View view, boolean isActive) {
                if (checkInput()) {
                    ToastUtil.toastShort(SetInfoActivity.this, "保存成功");
                    // The one-argument getIntent here is the static helper above, not
                    // Activity.getIntent().
                    setResult(RESULT_OK, getIntent(det_set_info.getText().toString()));
                    finish();
                }
            }
        });
    }

    /**
     * Checks the length of the field, shows a toast and shakes the field on failure, and returns
     * true only when the length is between 1 and 6.
     */
    boolean checkInput() {
        boolean result = false;
        if (det_set_info.getText().length() == 0) {
            ToastUtil.toastShort(SetInfoActivity.this, "请输入昵称");
            det_set_info.startAnimation(shake);
        } else if (det_set_info.getText().length() > 6) {
            ToastUtil.toastShort(SetInfoActivity.this, "昵称最多6个字哦");
            det_set_info.startAnimation(shake);
        } else {
            result = true;
        }
        return result;
    }
}
