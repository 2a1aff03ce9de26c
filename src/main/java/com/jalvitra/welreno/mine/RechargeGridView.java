/*
 * Compound view that inflates a layout holding six rounded buttons, gathers them in a fixed order
 * into mList and reports each tap as a zero-based index to a single ItemClickListener. Every
 * constructor must inflate first so initView can find the buttons, and initView must run before
 * init builds the list and attaches listeners. Callers fill the labels with setTexts and recolor
 * buttons directly through the list returned by getChildList.
 */
package com.jalvitra.welreno.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jalvitra.welreno.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.welreno.ydlcommon.view.RoundCornerButton;

import java.util.ArrayList;
import java.util.List;

public class RechargeGridView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    RoundCornerButton rcb_01,rcb_02,rcb_03,rcb_04,rcb_05,rcb_06;

    /**
     * Order here fixes the index each button reports: rcb_01 is 0 through rcb_06 at 5.
     */
    List<RoundCornerButton> mList=new ArrayList<>();

    public RechargeGridView(Context context) {
        super(context);
        inflate(context, R.layout.ui_recharge_gv, this);
        initView();
        init();
    }

    public RechargeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.ui_recharge_gv, this);
        initView();
        init();
    }

    public RechargeGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.ui_recharge_gv, this);
        initView();
        init();
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,436,
                new Class[0], void.class)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,436,
                    new Class[0], void.class);
        }else {
            rcb_01 = findViewById(R.id.rcb_01);
            rcb_02 = findViewById(R.id.rcb_02);
            rcb_03 = findViewById(R.id.rcb_03);
            rcb_04 = findViewById(R.id.rcb_04);
            rcb_05 = findViewById(R.id.rcb_05);
            rcb_06 = findViewById(R.id.rcb_06);
        }
    }

    void init() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,437,
                new Class[0], void.class)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,437,
                    new Class[0], void.class);
        }else {
            // Clearing first keeps the list at exactly six entries even if init runs more than
            // once.
            mList.clear();
            mList.add(rcb_01);
            mList.add(rcb_02);
            mList.add(rcb_03);
            mList.add(rcb_04);
            mList.add(rcb_05);
            mList.add(rcb_06);
            // 去除边框
            for (int i = 0; i < mList.size(); i++) {
                // Zero stroke width and color removes the border from every button.
                mList.get(i).setStroke(0,  0);
            }
            setListener();
        }
    }

    /**
     * Recolors only the first button's background; the other five are left unchanged.
     */
    public void setFirstBg(int color) {
        if (PatchProxy.isSupport(new Object[]{color},this,changeQuickRedirect,false,438,
                new Class[]{int.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{color},this,changeQuickRedirect,false,438,
                    new Class[]{int.class}, void.class);
        }else {
            rcb_01.setBg(color);
        }
    }

    public void setListener() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,439,
                new Class[0], void.class)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,439,
                    new Class[0], void.class);
        }else {
            for (int i = 0; i < mList.size(); i++) {
                // Copying the loop index into a local gives each lambda its own fixed position to
                // report.
                int finalI = i;
                mList.get(i).setOnClickListener((View v) -> {
                    if (PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,435,
                            new Class[]{View.class}, void.class)){
                        PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,435,
                                new Class[]{View.class}, void.class);
                    }else {
                        // Taps made before a listener is set are ignored.
                        if (itemClickListener != null) {
                            itemClickListener.clickItem(v, finalI);
                        }
                    }
                } );
            }
        }
    }

    /**
     * Only one listener is kept; a later setItemClickListener replaces the earlier one.
     */
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void clickItem(View view, int pos);
    }

    /**
     * Expects at least as many texts as buttons, since texts.get is called for all six indexes.
     */
    public void setTexts(List<String> texts) {
        if (PatchProxy.isSupport(new Object[]{texts},this,changeQuickRedirect,false,440,
                new Class[]{List.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{texts},this,changeQuickRedirect,false,440,
                    new Class[]{List.class}, void.class);
        }else {
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setText(texts.get(i));
            }
        }
    }

    /**
     * Returns the live list itself, so callers that restyle its buttons change what is on screen.
     */
    public List<RoundCornerButton> getChildList() {
        return mList;
    }

}
