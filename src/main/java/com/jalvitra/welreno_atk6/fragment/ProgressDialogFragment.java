/*
 * Fills the waiting dialog's text from the content argument once the views exist.
 */
package com.jalvitra.welreno_atk6.fragment;

import android.text.TextUtils;
import android.widget.TextView;

import com.jalvitra.welreno_atk6.R;
import com.welreno.ydlcommon.BaseDialogFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * A waiting dialog with a spinner and a text (content, else the layout's "加载中...").
 */
@EFragment(R.layout.fragment_progress_dialog)
public class ProgressDialogFragment extends BaseDialogFragment {

    @FragmentArg
    String content;

    @ViewById
    TextView tv_progress_content;

    @AfterViews
    void init() {
        // A null or empty content leaves the layout's own text in place, so callers may omit the
        // argument.
        if (!TextUtils.isEmpty(content)) tv_progress_content.setText(content);
    }
}
