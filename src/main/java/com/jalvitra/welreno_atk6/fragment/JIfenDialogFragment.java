/*
 * Shows a confirmation dialog. Its message, confirm label and cancel visibility are set through
 * setters before the views are bound, and the AfterViews hook applies them once. Confirm calls the
 * registered listener's go() and then dismisses; cancel only dismisses.
 */
package com.jalvitra.welreno_atk6.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welreno.ydlcommon.BaseDialogFragment;
import com.jalvitra.welreno_atk6.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_dialog_jifen)
public class JIfenDialogFragment extends BaseDialogFragment {

    @ViewById(R.id.msg)
    TextView tv_msg;
    @ViewById(R.id.cacel)
    TextView BtnCacel;
    @ViewById(R.id.ok)
    TextView BtnOk;
    String msg;
    String btnMsg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setBtnMsg(String btnMsg) {
        this.btnMsg = btnMsg;
    }

    public void setBtnCacel(boolean hasCancel) {
        this.hasCancel = hasCancel;
    }

    /**
     * Defaults to true, so the cancel button shows unless setBtnCacel(false) is called before the
     * views bind.
     */
    boolean hasCancel = true;

    @Click({R.id.cacel, R.id.ok})
    void clic(View view) {
        switch (view.getId()) {
            case R.id.cacel:
                dismiss();
                break;
            case R.id.ok:
                selectListener.go();
                dismiss();
                break;
        }
    }

    @AfterViews
    void inii() {
        // Empty or null values leave the layout's own text in place.
        if (!TextUtils.isEmpty(msg)) tv_msg.setText(msg);
        if (!TextUtils.isEmpty(btnMsg)) BtnOk.setText(btnMsg);
        // INVISIBLE rather than GONE, so the hidden cancel button still takes its space and the
        // confirm button keeps its position.
        if (!hasCancel) BtnCacel.setVisibility(View.INVISIBLE);
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    private SelectListener selectListener;

    public interface SelectListener {
        void go();
    }
}
