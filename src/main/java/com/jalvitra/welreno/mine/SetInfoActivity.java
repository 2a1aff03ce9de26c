/*
 * Lets the user edit one short text value, here a nickname, and hands it back to the caller.
 * initDataAndEvent binds the views and reads the title and old value from the "mTitle" and
 * "mOldString" extras, then calls init. init fills the views and makes the title bar's right-hand
 * text the save action. On save, checkInput must pass; only then is the text returned through
 * setResult under INPUT, where getInput reads it.
 */
package com.jalvitra.welreno.mine;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.jalvitra.welreno.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.welreno.common.tools.ToastUtil;
import com.welreno.ydlcommon.base.BaseActivity;
import com.welreno.ydlcommon.view.DeleteEditTextView;
import com.welreno.ydlcommon.view.TitleBar;

public class SetInfoActivity extends BaseActivity {
    /**
     * Each method first asks this redirect whether a loaded hot-fix patch replaces it; if so, the
     * call is dispatched to the patch and the local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String INPUT = "INPUT";
    TitleBar tb_title_bar;
    DeleteEditTextView det_set_info;
    String mTitle;
    String mOldString;
    Animation shake;

    /**
     * Builds the result Intent that carries the edited text under INPUT; it names no target
     * component because it is only handed to setResult.
     */
    public static Intent getIntent(String input) {
        if (PatchProxy.isSupport(new Object[]{input}, null, changeQuickRedirect, true, 443, new Class[]{String.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{input}, null, changeQuickRedirect, true, 443, new Class[]{String.class}, Intent.class);
        } else {
            Intent intent = new Intent();
            intent.putExtra(INPUT, input);
            return intent;
        }
    }

    /**
     * Used by the caller to read the result; a null Intent yields null instead of throwing.
     */
    public static String getInput(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, null, changeQuickRedirect, true, 444, new Class[]{Intent.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{intent}, null, changeQuickRedirect, true, 444, new Class[]{Intent.class}, String.class);
        } else {
            return intent == null ? null : intent.getStringExtra(INPUT);
        }
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_set_info;
    }

    @Override
    public void initDataAndEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 445, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 445, new Class[0], Void.TYPE);
        } else {
            det_set_info = (DeleteEditTextView) findViewById(R.id.det_set_info);
            tb_title_bar = (TitleBar) findViewById(R.id.tb_title_bar);
            // These keys differ from INPUT: the launching side supplies the title and old value
            // under them, while the result goes back under INPUT.
            mTitle = getIntent().getStringExtra("mTitle");
            mOldString = getIntent().getStringExtra("mOldString");
            // init uses both views and both strings, so it must run after they are set above.
            init();
        }
    }

    void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 446, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 446, new Class[0], Void.TYPE);
        } else {
            shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
            tb_title_bar.setTitle(mTitle);
            det_set_info.setText(mOldString);
            // The right-hand title bar text acts as the save button; the rightLayout flag is not
            // consulted.
            tb_title_bar.setOnRightTextClick(new TitleBar.OnTitleBarTextClick() {
                @Override
                public void onClick(View v, boolean rightLayout) {
                    if (PatchProxy.isSupport(new Object[]{v, new Byte(rightLayout ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 442, new Class[]{View.class, Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v, new Byte(rightLayout ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 442, new Class[]{View.class, Boolean.TYPE}, Void.TYPE);
                    } else if (checkInput()) {
                        ToastUtil.toastShort(SetInfoActivity.this, "保存成功");
                        // With a String argument this resolves to the static getIntent above, not
                        // Activity.getIntent(), so a fresh Intent holding only the typed text is
                        // returned.
                        setResult(RESULT_OK, getIntent(det_set_info.getText().toString()));
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Accepts 1 to 6 characters as counted by CharSequence.length, that is UTF-16 units: "abcdefg"
     * (7) is rejected, and a character outside the basic plane counts as 2. Each rejection shows a
     * toast, shakes the field and returns false, so nothing is saved.
     */
    boolean checkInput() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 447, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 447, new Class[0], Boolean.TYPE);
        } else if (det_set_info.getText().length() == 0) {
            ToastUtil.toastShort(this, "请输入昵称");
            det_set_info.startAnimation(shake);
            return false;
        } else if (det_set_info.getText().length() > 6) {
            ToastUtil.toastShort(this, "昵称最多6个字哦");
            det_set_info.startAnimation(shake);
            return false;
        } else {
            return true;
        }
    }
}
