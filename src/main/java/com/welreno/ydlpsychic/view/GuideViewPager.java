/*
 * Wraps an inflated ViewPager in a RelativeLayout and lets callers hand it page views through
 * setData.
 */
package com.welreno.ydlpsychic.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.welreno.ydlpsychic.R;

import java.util.ArrayList;
import java.util.List;

public class GuideViewPager extends RelativeLayout {
    /**
     * Replaced by the caller's own list in setData, so later changes to that list show here.
     */
    List<View>mlist=new ArrayList<>();
    ViewPager viewPager;
    GuidePageAdapter adapter;
    public GuideViewPager(Context context) {
        super(context);
        // With this as root, the layout attaches its children here, so findViewById can reach the
        // pager.
        inflate(context, R.layout.ui_head_view_pager,this);
        viewPager=(findViewById(R.id.viewPager));

    }

    public GuideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context,R.layout.ui_head_view_pager,this);
        viewPager=(findViewById(R.id.viewPager));
    }

    public GuideViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context,R.layout.ui_head_view_pager,this);
        viewPager=(findViewById(R.id.viewPager));
    }

    public void setData(List<View> viewList) {
        this.mlist=viewList;
         // Each call builds a new adapter and replaces the pager's old one.
         adapter=new GuidePageAdapter(getContext(),viewList);
        viewPager.setAdapter(adapter);

    }
}
