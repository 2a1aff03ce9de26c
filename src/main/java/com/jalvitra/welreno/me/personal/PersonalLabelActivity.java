/*
 * Shows two groups of text tags and lets the user move a tag from one group to the other by
 * tapping it. list1 fills the linSelect container and list2 fills linNoSelect, and onCreate gives
 * each five fixed LabelBean entries. A tap appends the entry to the other list, removes it from
 * its own, and calls initView, which rebuilds both containers from scratch so the views match the
 * lists. Tapping the left title text finishes the activity.
 */
package com.jalvitra.welreno.me.personal;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chengxuanzhang.lib.base.BaseActivity;
import com.jalvitra.welreno.R;
import com.jalvitra.welreno.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class PersonalLabelActivity extends BaseActivity {
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.tv_left_text)
    TextView tvLeftText;
    @BindView(R.id.tv_center_title)
    TextView tvCenterTitle;
    @BindView(R.id.iv_title_divide)
    ImageView ivTitleDivide;
    @BindView(R.id.lin_Select)
    FlowLayout linSelect;
    @BindView(R.id.lin_noSelect)
    FlowLayout linNoSelect;
    /**
     * Display order of the selected tags; a tag moved into this group is appended at the end.
     */
    private List<LabelBean> list1 = new ArrayList<>();
    private List<LabelBean> list2 = new ArrayList<LabelBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_label);
        // Must follow setContentView so the bound FlowLayout fields exist before initView uses
        // them.
        ButterKnife.bind(this);
        list1.add(new LabelBean("方向白菜"));
        list1.add(new LabelBean("中毒颜控"));
        list1.add(new LabelBean("文艺范"));
        list1.add(new LabelBean("夜猫子协会成员"));
        list1.add(new LabelBean("二次元"));
        //不选
        list2.add(new LabelBean("塞瓦狂人"));
        list2.add(new LabelBean("专业吃货"));
        list2.add(new LabelBean("起床困难症"));
        list2.add(new LabelBean("中耳病"));
        list2.add(new LabelBean("富二代"));

        initView();
    }
    /**
     * Both containers are redrawn together because every move changes both lists.
     */
    public void initView() {
        setSelect();
        setNoSelect();
    }
    @OnClick(R.id.tv_left_text)
    void onclick(View v) {
        switch (v.getId()) {
            case R.id.tv_left_text:
                finish();
                break;
        }
    }
    /**
     * 选中标签
     */
    public void setSelect() {
        // Clearing first keeps repeated calls from stacking duplicate tags.
        linSelect.removeAllViews();
        for (int i = 0; i < list1.size(); i++) {
            TextView view = new TextView(this);
            view.setText(list1.get(i).getTitle());
            view.setPadding(5, 5, 5, 5);
            view.setTextColor(getResources().getColor(R.color.gray7));
            view.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            view.setTextSize(18);
            // The tag holds this view's index in list1; it stays valid only because every move
            // rebuilds all views and renumbers them.
            view.setTag(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = (int) view.getTag();
                    // Adding before removing matters: remove(int) shifts later entries left, so
                    // reading afterwards would pick the wrong label. Example: with five selected
                    // tags, tapping the one tagged 2 appends it to list2 (now six), leaves four in
                    // list1, and on redraw the old indices 3 and 4 become 2 and 3.
                    list2.add(list1.get(i));
                    list1.remove(i);
                    initView();
                }
            });
            view.setBackgroundResource(R.drawable.bg_radius_line_gray);
            linSelect.addView(view);

        }
    }

    /**
     * 没有选中标签
     */
    public void setNoSelect() {
        linNoSelect.removeAllViews();
        for (int i = 0; i < list2.size(); i++) {
            TextView view = new TextView(this);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            view.setText(list2.get(i).getTitle());
            view.setPadding(5, 5, 5, 5);
            view.setTextColor(getResources().getColor(R.color.gray7));
            view.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            view.setTextSize(18);
            view.setTag(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = (int) view.getTag();
                    // Mirror of the selected-tag handler: the tapped label moves to the end of
                    // list1.
                    list1.add(list2.get(i));
                    list2.remove(i);
                    initView();
                }
            });
            view.setBackgroundResource(R.drawable.bg_radius_line_gray);
            linNoSelect.addView(view);

        }
    }

}
