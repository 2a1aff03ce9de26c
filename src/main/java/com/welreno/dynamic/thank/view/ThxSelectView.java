/*
 * Three-choice gift picker: the left, center and right boxes map to indices 0, 1 and 2, and
 * tapping one highlights it and records its index in selectId. setData fills each box with the
 * star count and price of the matching star_money entry, and getStarNum and getMoney read the
 * picked entry back. select always resets all three boxes through cleanSelect before painting the
 * picked one, so at most one box looks picked at a time.
 */
package com.welreno.dynamic.thank.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welreno.dynamic.R;
import com.welreno.dynamic.R2;
import com.welreno.dynamic.thank.ThxStarMoney;

import java.util.List;

public class ThxSelectView extends LinearLayout {
    @BindView(R2.id.ll_left)
    LinearLayout ll_left;
    @BindView(R2.id.tv_left_up)
    TextView tv_left_up;
    @BindView(R2.id.tv_left_down)
    TextView tv_left_down;
    @BindView(R2.id.ll_center)
    LinearLayout ll_center;
    @BindView(R2.id.tv_center_up)
    TextView tv_center_up;
    @BindView(R2.id.tv_center_down)
    TextView tv_center_down;
    @BindView(R2.id.ll_right)
    LinearLayout ll_right;
    @BindView(R2.id.tv_right_up)
    TextView tv_right_up;
    @BindView(R2.id.tv_right_down)
    TextView tv_right_down;

    /**
     * -1 until a box is tapped; select stores only 0, 1 or 2.
     */
    int selectId = -1;
    /**
     * Opaque ARGB text colors: selectColor paints boxes that are not picked (see cleanSelect), and
     * disSelectColor, opaque white, paints the picked box on its red background.
     */
    int selectColor = 0xffeb5835;
    int disSelectColor = 0xffffffff;

    /**
     * Kept exactly as passed to setData, so getStarNum and getMoney read it at call time.
     */
    List<ThxStarMoney> star_money;

    public ThxSelectView(Context context) {
        super(context);
        inflate(context, R.layout.ui_thx_select, this);
        ButterKnife.bind(this);

    }

    public ThxSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.ui_thx_select, this);
        ButterKnife.bind(this);

    }

    /**
     * Indices outside 0 to 2 are ignored and leave the current pick as it was. For example,
     * select(3) returns before cleanSelect, while select(1) resets all three boxes and then paints
     * the center one.
     */
    public void select(int position) {
        if (position < 0 || position >= 3) {
            return;
        }

        // White heart for the picked box; cleanSelect puts the red heart back on all three.
        Drawable drawable = getResources().getDrawable(R.mipmap.love_white);

        cleanSelect();

        selectId = position;

        switch (position) {
            case 0:
                ll_left.setBackgroundResource(R.drawable.shape_red_bg);
                tv_left_down.setTextColor(disSelectColor);
                tv_left_up.setTextColor(disSelectColor);
                tv_left_up.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

                break;
            case 1:
                ll_center.setBackgroundResource(R.drawable.shape_red_bg);
                tv_center_down.setTextColor(disSelectColor);
                tv_center_up.setTextColor(disSelectColor);
                tv_center_up.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                break;
            case 2:
                ll_right.setBackgroundResource(R.drawable.shape_red_bg);
                tv_right_down.setTextColor(disSelectColor);
                tv_right_up.setTextColor(disSelectColor);
                tv_right_up.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                break;
        }
    }

    public int getSelectId() {
        return selectId;
    }

    /**
     * Returns 0 when nothing is picked or star_money is null or has fewer than three entries; with
     * selectId 2 and a three-entry list it returns star_money.get(2).star_num.
     */
    public int getStarNum() {
        if (selectId == -1||star_money==null||star_money.size()<3) {
            return 0;
        }

        return star_money.get(selectId).star_num;
    }

    /**
     * Uses the same guards as getStarNum and returns 0 in those cases.
     */
    public float getMoney() {
        if (selectId == -1||star_money==null||star_money.size()<3) {
            return 0;
        }

        return star_money.get(selectId).money;
    }

    /**
     * Resets every box to the unpicked look: rounded background, selectColor text and red heart.
     * selectId is not touched here; select sets it right after.
     */
    void cleanSelect() {
        Drawable drawable = getResources().getDrawable(R.mipmap.love_red);
        ll_left.setBackgroundResource(R.drawable.shape_red_round);
        tv_left_down.setTextColor(selectColor);
        tv_left_up.setTextColor(selectColor);
        tv_left_up.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        ll_center.setBackgroundResource(R.drawable.shape_red_round);
        tv_center_down.setTextColor(selectColor);
        tv_center_up.setTextColor(selectColor);
        tv_center_up.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        ll_right.setBackgroundResource(R.drawable.shape_red_round);
        tv_right_down.setTextColor(selectColor);
        tv_right_up.setTextColor(selectColor);
        tv_right_up.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * Maps each box's id to its index; any other id does nothing.
     */
    @OnClick({R2.id.ll_left, R2.id.ll_center, R2.id.ll_right})
    void click(View view) {
        if (view.getId() == R.id.ll_left) {
            select(0);
        } else if (view.getId() == R.id.ll_center) {
            select(1);
        } else if (view.getId() == R.id.ll_right) {
            select(2);
        }
    }

    /**
     * The list is stored even when it is too short, but labels are written only when it has at
     * least three entries, and entries past the third are ignored. Each box gets the price inside
     * its lower label and the star count after the '×' sign in its upper label; for example, an
     * entry with star_num 5 shows '×5'.
     */
    public void setData(List<ThxStarMoney> star_money) {
        this.star_money = star_money;

        if (star_money == null || star_money.size() < 3) {
            return;
        }

        tv_left_down.setText("价值" + star_money.get(0).money + "元");
        tv_left_up.setText("×" + star_money.get(0).star_num);
        tv_center_down.setText("价值" + star_money.get(1).money + "元");
        tv_center_up.setText("×" + star_money.get(1).star_num);
        tv_right_down.setText("价值" + star_money.get(2).money + "元");
        tv_right_up.setText("×" + star_money.get(2).star_num);
    }

}
