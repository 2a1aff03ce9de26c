/*
 * A TextView footer for load-more lists: the container calls the LoadMoreUIHandler callbacks, and
 * each one sets the footer's visibility and text for the list's state. It starts GONE, so it takes
 * no space until the first callback arrives.
 */
package com.welreno.phonecall;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreUIHandler;

/**
 * Footer of the load-more lists: tells whether more rows are loading, can be loaded, or are all
 * shown.
 */
public class LoadMoreFooterView extends TextView implements LoadMoreUIHandler {

    public LoadMoreFooterView(Context context) {
        super(context);
        // 12dp converted to pixels; e.g. a density of 3 gives 36 px of padding above and below.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        setTextColor(0xFF999999);
        setVisibility(GONE);
    }

    @Override
    public void onLoading(LoadMoreContainer container) {
        setVisibility(VISIBLE);
        setText("加载中…");
    }

    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
        if (hasMore) {
            // INVISIBLE keeps the footer's height while more rows can still follow.
            setVisibility(INVISIBLE);
        } else {
            setVisibility(empty ? GONE : VISIBLE);
            setText("没有更多了");
        }
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer container) {
        setVisibility(VISIBLE);
        setText("点击加载更多");
    }
}
