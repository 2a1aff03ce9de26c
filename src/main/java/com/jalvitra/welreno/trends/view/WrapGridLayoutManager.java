package com.jalvitra.welreno.Trends.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A GridLayoutManager for image grids inside list rows: it takes the height its rows need and
 * survives the row's data changing under it (the known inconsistency crash is swallowed).
 */
public class WrapGridLayoutManager extends GridLayoutManager {

    public WrapGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        setAutoMeasureEnabled(true);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // the row's images changed while laying out; the next layout pass shows them
        }
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
