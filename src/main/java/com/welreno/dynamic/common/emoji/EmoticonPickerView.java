/*
 * Builds, in code, a vertical layout holding one seven-column grid, 200 dp tall. Each cell is a
 * TextView showing one emoji, and one extra last cell is the delete key. show(listener) sets the
 * adapter only on its first call, and on every call it sets the listener that taps go to. A tap
 * reports the emoji string, or DELETE_KEY for the last cell.
 */
package com.welreno.dynamic.common.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The emoticon panel under a text box: a grid of emoji ending with a delete key. show(listener)
 * fills it and sends each tap to the listener (the delete key as "/DEL").
 */
public class EmoticonPickerView extends LinearLayout {

    /**
     * Sent instead of an emoji when the extra last cell is tapped; listeners compare against it.
     */
    public static final String DELETE_KEY = "/DEL";

    /** The emoji offered, as the text they insert. */
    private static final String[] EMOJI = {
            "\uD83D\uDE00", "\uD83D\uDE01", "\uD83D\uDE02", "\uD83D\uDE03", "\uD83D\uDE04", "\uD83D\uDE05", "\uD83D\uDE06",
            "\uD83D\uDE09", "\uD83D\uDE0A", "\uD83D\uDE0B", "\uD83D\uDE0D", "\uD83D\uDE18", "\uD83D\uDE1C", "\uD83D\uDE0E",
            "\uD83D\uDE0F", "\uD83D\uDE12", "\uD83D\uDE14", "\uD83D\uDE1E", "\uD83D\uDE22", "\uD83D\uDE2D", "\uD83D\uDE31",
            "\uD83D\uDE20", "\uD83D\uDE21", "\uD83D\uDE2A", "\uD83D\uDE34", "\uD83D\uDE37", "\uD83D\uDE07", "\uD83E\uDD14",
            "\uD83D\uDC4D", "\uD83D\uDC4E", "\uD83D\uDC4F", "\uD83D\uDE4F", "\uD83D\uDCAA", "\u2764\uFE0F", "\uD83D\uDC94",
            "\uD83C\uDF39", "\uD83C\uDF1E", "\uD83C\uDF19", "\u2B50", "\uD83C\uDF89", "\uD83E\uDD17"
    };

    /**
     * Read at tap time, so calling show again with another listener redirects taps without
     * rebuilding the grid.
     */
    private IEmoticonSelectedListener listener;
    private GridView grid;

    public EmoticonPickerView(Context context) {
        super(context);
        init();
    }

    public EmoticonPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmoticonPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        grid = new GridView(getContext());
        grid.setNumColumns(7);
        grid.setVerticalSpacing(dp(4));
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        addView(grid, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(200)));
    }

    /**
     * Fills the panel; taps go to listener.
     */
    public void show(IEmoticonSelectedListener listener) {
        this.listener = listener;
        // The adapter and the click listener are set only once; later calls only swap the
        // listener.
        if (grid.getAdapter() == null) {
            grid.setAdapter(new EmojiAdapter());
            grid.setOnItemClickListener((parent, view, position, id) -> {
                if (this.listener != null) {
                    // Positions 0 to EMOJI.length - 1 map to the array and the one extra position
                    // maps to DELETE_KEY, matching getCount.
                    this.listener.onEmojiSelected(position < EMOJI.length ? EMOJI[position] : DELETE_KEY);
                }
            });
        }
    }

    private int dp(int v) {
        // Converts dp to pixels, rounded to nearest: at density 2.75, dp(4) is 4 × 2.75 + 0.5 =
        // 11.5, cut to 11.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class EmojiAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One more than the emoji count, so the delete key comes last.
            return EMOJI.length + 1;
        }

        @Override
        public Object getItem(int position) {
            return position < EMOJI.length ? EMOJI[position] : DELETE_KEY;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled TextView when the grid passes one; every property is set again
            // because it may have shown the other kind of cell.
            TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(22);
            tv.setPadding(0, dp(6), 0, dp(6));
            tv.setText(position < EMOJI.length ? EMOJI[position] : "\u232B");
            // Only the delete key gets a spoken label; emoji cells clear it, which matters when a
            // recycled cell was the delete key.
            tv.setContentDescription(position < EMOJI.length ? null : "删除");
            return tv;
        }
    }
}
