/*
 * Builds a bottom sheet of share targets for the ShareData given to the constructor. After
 * setContentView, onCreate binds the target views with ButterKnife, pins the window to the bottom
 * at full width and lets a tap outside close it. A tap on any of the four targets picks a
 * SHARE_MEDIA, passes the title, url, description and image to ShareUtils, and then closes the
 * dialog.
 */
package com.jalvitra.welreno.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvitra.welreno.R;
import com.jalvitra.welreno.view.BaseGridView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.welreno.ydlcommon.data.ShareData;
import com.welreno.ydlcommon.share.ShareUtils;

/**
 * Bottom share panel: WeChat, moments, QQ zone and QQ each share the page given to the
 * constructor, then the dialog closes.
 */
public class CustomShareDialog extends Dialog {
    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null until then.
     */
    @BindView(R.id.share_weichat)
    LinearLayout shareWeichat;
    @BindView(R.id.share_pyq)
    LinearLayout sharePyq;
    @BindView(R.id.share_qqzone)
    LinearLayout shareQqzone;
    @BindView(R.id.share_qq)
    LinearLayout shareQq;
    @BindView(R.id.grid_view)
    BaseGridView gridView;

    private final Activity activity;
    /**
     * Read only when a target is tapped; its four fields become the shared content.
     */
    private final ShareData shareData;

    public CustomShareDialog(Activity activity, ShareData shareData) {
        // The dialog takes its window look from transparentFrameWindowStyle.
        super(activity, R.style.transparentFrameWindowStyle);
        this.activity = activity;
        this.shareData = shareData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_share);
        // bind must come after setContentView, because the annotated views have to exist in the
        // inflated layout before they can be looked up.
        ButterKnife.bind(this);
        Window window = getWindow();
        // getWindow can be null, so the placement is skipped rather than allowed to fail.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // The full width and the content's own height, together with BOTTOM gravity, make the
            // dialog sit as a strip at the foot of the screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(true);
    }

    @OnClick({R.id.share_weichat, R.id.share_pyq, R.id.share_qqzone, R.id.share_qq})
    void onClick(View view) {
        SHARE_MEDIA media;
        switch (view.getId()) {
            case R.id.share_weichat:
                media = SHARE_MEDIA.WEIXIN;
                break;
            case R.id.share_pyq:
                media = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case R.id.share_qqzone:
                media = SHARE_MEDIA.QZONE;
                break;
            // Any id other than the first three falls here; of the four bound ids, only share_qq
            // does.
            default:
                media = SHARE_MEDIA.QQ;
                break;
        }
        ShareUtils.INSTANCE.shareTo(media, activity, shareData.getTitle(), shareData.getUrl(), shareData.getDesc(), shareData.getImg());
        // The dialog closes right after the share call returns, whatever the outcome of the share.
        dismiss();
    }
}
