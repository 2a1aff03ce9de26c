/*
 * Builds a row of equal-width TextView tabs from a ViewPager's adapter and keeps the highlight in
 * step with the pager. setViewPager unhooks any earlier pager, rebuilds the tabs, and adds a page
 * listener that calls updateSelection. updateSelection recolours the tab texts and invalidates the
 * inner strip. The strip's onDraw paints the underline under the current tab and a divider before
 * every tab except the first. Both colours are read at draw time, so the setters only need to
 * trigger a redraw.
 */
package com.jalvitra.welreno.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs over a ViewPager, one per page titled with the adapter's page title: tapping a
 * tab shows its page, and the selected tab is underlined (and its text coloured) with the
 * indicator colour. Thin dividers in the divider colour separate the tabs.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * The strip is the scroll view's single child, since a HorizontalScrollView holds exactly one,
     * and all tabs go inside it.
     */
    private final TabStrip tabStrip;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * ARGB default colours, replaced through the setters.
     */
    private int indicatorColor = 0xff52d085;
    private int dividerColor = 0x1f000000;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the strip to the scroll view's width, so the weighted tabs share
        // it when they fit.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Only the first colour is used; callers must pass at least one, or colors[0] throws.
     */
    public void setSelectedIndicatorColors(int... colors) {
        indicatorColor = colors[0];
        tabStrip.invalidate();
        // Also needed because the selected tab's text colour comes from indicatorColor.
        updateSelection();
    }

    public void setDividerColors(int... colors) {
        dividerColor = colors[0];
        tabStrip.invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        // The listener is removed from the previous pager so that pager stops driving this row.
        if (this.viewPager != null && pageChangeListener != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
            pageChangeListener = null;
        }
        this.viewPager = viewPager;
        // Old tabs are cleared even when the new pager is null, which leaves an empty row.
        tabStrip.removeAllViews();
        if (viewPager == null) {
            return;
        }
        pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateSelection();
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager with no adapter gives no tabs. An adapter set later shows only after
        // setViewPager is called again.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(pad, pad, pad, pad);
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            // The lambda captures this fixed copy of i, so each tab opens its own page.
            final int position = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            // Width 0 with weight 1 splits the strip's width equally among the tabs.
            tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        updateSelection();
    }

    /** The tab of page position (for reading what the row shows). */
    public TextView getTabAt(int position) {
        // ViewGroup.getChildAt gives null outside the range, so an unknown position returns null.
        return (TextView) tabStrip.getChildAt(position);
    }

    private void updateSelection() {
        // -1 matches no tab, so with no pager every tab takes the grey text colour.
        int selected = viewPager == null ? -1 : viewPager.getCurrentItem();
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            TextView tab = (TextView) tabStrip.getChildAt(i);
            tab.setSelected(i == selected);
            tab.setTextColor(i == selected ? indicatorColor : 0xff666666);
        }
        tabStrip.invalidate();
    }

    private final class TabStrip extends LinearLayout {
        private final Paint paint = new Paint();

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; this flag makes the underline and dividers
            // draw.
            setWillNotDraw(false);
            setOrientation(HORIZONTAL);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float density = getResources().getDisplayMetrics().density;
            int height = getHeight();
            int selected = viewPager == null ? -1 : viewPager.getCurrentItem();
            for (int i = 0; i < getChildCount(); i++) {
                View tab = getChildAt(i);
                if (i == selected) {
                    paint.setColor(indicatorColor);
                    // The underline is 3dp tall at the bottom edge. With density 2 and height 96
                    // it spans y 90 to 96.
                    canvas.drawRect(tab.getLeft(), height - 3 * density, tab.getRight(), height, paint);
                }
                if (i > 0) {
                    paint.setColor(dividerColor);
                    // Each divider is 1dp wide at a tab's left edge and covers the middle half of
                    // the height. With height 96 it spans y 24 to 72.
                    canvas.drawRect(tab.getLeft(), height / 4f, tab.getLeft() + density, height * 3 / 4f, paint);
                }
            }
        }
    }
}
