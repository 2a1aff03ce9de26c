/*
 * A cover-picker cell: a square thumbnail loaded from a URL, with a checkbox icon that shows
 * whether that URL is the user's current home background. The constructor inflates the layout and
 * sizes the image. setData loads the image and picks the icon.
 */
package com.jalvitra.welreno.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.jalvitra.welreno.R;
import com.jalvitra.welreno.router.AppIn;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.welreno.common.tools.RxDeviceTool;

public class Item_fengmian_select extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    ImageView imgIco;
    ImageView imgSelected;
    private Context context;

    public Item_fengmian_select(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_fengmian_selected, this);
        imgIco = (ImageView) findViewById(R.id.img_ico);
        imgSelected = (ImageView) findViewById(R.id.img_selected);
        // The width and height are both set to half the screen width, so two cells fill a row. On
        // a 1080-pixel-wide screen, each thumbnail is 540 by 540.
        imgIco.getLayoutParams().width = RxDeviceTool.getScreenWidth(context) / 2;
        imgIco.getLayoutParams().height = RxDeviceTool.getScreenWidth(context) / 2;
    }

    public void setData(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 370, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 370, new Class[]{String.class}, Void.TYPE);
        } else {
            Glide.with(context).load(url).into(imgIco);
            // The match is plain string equality between the stored background and the given url.
            // The icon is worked out afresh on every call, so calling setData again refreshes the
            // selection.
            if (AppIn.INSTANCE.getUserInfo().getHome_bg().equals(url)) {
                Glide.with(context).load(R.mipmap.checkbox_sel).into(imgSelected); //选中
            } else {
                Glide.with(context).load(R.mipmap.checkbox).into(imgSelected); //未被选中
            }
        }
    }
}
