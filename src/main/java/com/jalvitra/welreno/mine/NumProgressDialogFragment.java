/*
 * Shows a numeric progress bar in a dialog sized to the screen width minus a margin; callers push
 * values through setProgress once the view exists.
 */
package com.jalvitra.welreno.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.jalvitra.welreno.R;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.welreno.common.tools.RxDeviceTool;
import com.welreno.ydlcommon.BaseDialogFragment;

public class NumProgressDialogFragment extends BaseDialogFragment {

    NumberProgressBar npb_progress;

    /**
     * Before onCreateView runs, npb_progress is null; the resulting exception is caught and
     * printed, so that progress value is dropped.
     */
    public void setProgress(int progress) {
        try {
            npb_progress.setProgress(progress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_num_progress, parent, false);
        npb_progress = (NumberProgressBar) view.findViewById(R.id.npb_progress);
        return view;
    }

    /**
     * Sets the width to the screen width minus default_dis_size_big and wraps the height before
     * super.onStart() shows the dialog.
     */
    @Override
    public void onStart() {
        Window window = getDialog().getWindow();
        int padding = getResources().getDimensionPixelSize(R.dimen.default_dis_size_big);
        window.setLayout(RxDeviceTool.getScreenWidth(getActivity()) - padding, WindowManager.LayoutParams.WRAP_CONTENT);
        super.onStart();
    }
}
