/*
 * Lays out six round-corner buttons from ui_recharge_gv and reports taps on them by position.
 * After binding, init collects the buttons into mList in the order 01 to 06. That list fixes the
 * index passed to the ItemClickListener and the order in which setTexts assigns values.
 */
package com.jalvitra.welreno.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvitra.welreno.R;
import com.welreno.ydlcommon.view.RoundCornerButton;

import java.util.ArrayList;
import java.util.List;

public class RecharGridView extends LinearLayout {
    @BindView(R.id.rcb_01)
    RoundCornerButton rcb_01;
    @BindView(R.id.rcb_02)
    RoundCornerButton rcb_02;
    @BindView(R.id.rcb_03)
    RoundCornerButton rcb_03;
    @BindView(R.id.rcb_04)
    RoundCornerButton rcb_04;
    @BindView(R.id.rcb_05)
    RoundCornerButton rcb_05;
    @BindView(R.id.rcb_06)
    RoundCornerButton rcb_06;
    List<RoundCornerButton> mList = new ArrayList<>();

    public RecharGridView(Context context) {
        super(context);
        inflate(context, R.layout.ui_recharge_gv, this);
        ButterKnife.bind(this);
        init();
    }

    public RecharGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.ui_recharge_gv, this);
        ButterKnife.bind(this);
        init();
    }

    public RecharGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.ui_recharge_gv, this);
        ButterKnife.bind(this);
        init();
    }

    void init() {
        mList.add(rcb_01);
        mList.add(rcb_02);
        mList.add(rcb_03);
        mList.add(rcb_04);
        mList.add(rcb_05);
        mList.add(rcb_06);
        for (int i = 0; i < mList.size(); i++) {
            // Every button's stroke is set to 0, 0 before the click listeners are attached.
            mList.get(i).setStroke(0, 0);
        }
        setListener();
    }

    public void setFirstBg(int bg) {
        rcb_01.setBg(bg);
    }

    private RecharGridView.ItemClickListener itemClickListener;

    public void setListener() {
        for (int i = 0; i < mList.size(); i++) {
            // The index is copied into a final local so each anonymous listener keeps its own
            // position, from 0 for rcb_01 up to 5 for rcb_06.
            final int finalI = i;
            mList.get(i).setOnClickListener(new OnClickListener() {
                @Override public void onClick(View view) {
                    // The listener field is read at click time, so setItemClickListener may be
                    // called before or after setup; while it is null, clicks are ignored.
                    if (itemClickListener != null) itemClickListener.clickItem(view, finalI);
                }
            });
        }
    }

    public interface ItemClickListener {
        void clickItem(View v, int position);
    }

    public void setItemClickListener(RecharGridView.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * texts needs at least six entries, or get throws IndexOutOfBoundsException, and any extra
     * entries are ignored. Each value becomes its decimal string, for example 50 becomes "50" and
     * a null entry becomes "null".
     */
    public void setTexts(List<Integer> texts) {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setText(texts.get(i) + "");
        }
    }

    /**
     * Returns mList itself, so changes made by the caller affect the same list that setTexts and
     * setListener walk.
     */
    public List<RoundCornerButton> getChildList() {
        return mList;
    }
}
