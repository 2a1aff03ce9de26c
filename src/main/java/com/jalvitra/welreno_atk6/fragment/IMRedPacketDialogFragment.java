/*
 * Shows a red-packet card with an avatar, a name, an open button and a close icon. The close icon
 * dismisses the dialog. The open button only shows a toast and leaves the dialog open. setHeader
 * loads an image into the avatar view, so it needs the views to be bound first.
 */
package com.jalvitra.welreno_atk6.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welreno.ydlcommon.BaseDialogFragment;
import com.jalvitra.welreno_atk6.R;
import com.jalvitra.welreno.common.tool.ImageLoaderUtils;
import com.welreno.ydlcommon.view.CircleImageView;
import com.welreno.ydlcommon.view.RoundCornerButton;
import com.welreno.common.tools.ToastUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.ui_redpacket)
public class IMRedPacketDialogFragment extends BaseDialogFragment {

    @ViewById CircleImageView open_head;
    @ViewById TextView open_name;
    @ViewById RoundCornerButton open_open;
    @ViewById ImageView open_delete;

    @AfterViews
    void init(){
    }

    public void setHeader(String header){
        // Loads the given image into the injected avatar view, so call this only after the
        // dialog's views are bound.
        ImageLoaderUtils.LoadImage(header,open_head);
    }

    @Click({R.id.open_delete,R.id.open_open})
    void click(View v){
        switch (v.getId()){
            case R.id.open_delete:
                dismiss();
                break;
            case R.id.open_open:
                // Only shows a toast. The dialog stays open.
                ToastUtil.toastLong(getActivity(),"拆红包咯");
                break;
        }
    }
}
