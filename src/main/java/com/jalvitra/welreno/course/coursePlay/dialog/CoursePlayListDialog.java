/*
 * A dialog at the bottom of the window that lists a course's entries as text rows, with the
 * current entry in an accent colour. A row tap asks the listener, and only when it answers true
 * does the highlight move to that row. Callers supply the list and the current index through
 * setList, which the dialog and its adapter share, and may scroll to a row.
 */
package com.jalvitra.welreno.course.coursePlay.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvitra.welreno.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A course's play list at the bottom of the play screen: the current entry is marked, entries
 * that can't be tried are marked, and a tap goes to the listener, which answers whether the
 * current entry changed.
 */
public class CoursePlayListDialog extends Dialog {

    public interface ItemClickListener {
        boolean itemClick(int index);
    }

    private final ListView listView;
    private final PlayListAdapter adapter = new PlayListAdapter();
    private List<CoursePlayListBean> list = new ArrayList<>();
    private int index;
    private ItemClickListener itemClickListener;

    public CoursePlayListDialog(Activity activity) {
        super(activity);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_course_play_list);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        listView = findViewById(R.id.lv_play_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // With no listener set, taps do nothing. A listener that answers false leaves the old
            // row highlighted.
            if (itemClickListener != null && itemClickListener.itemClick(position)) {
                updateIndex(position);
            }
        });
        findViewById(R.id.tv_close).setOnClickListener(v -> dismiss());
    }

    /**
     * index is not checked, so an index outside the list highlights no row, since getView compares
     * each position with it.
     */
    public void setList(int index, List<CoursePlayListBean> list) {
        this.index = index;
        // null becomes an empty list, so getCount returns 0. A given list is kept as it is, so
        // later changes to it show after updateAdapter.
        this.list = list == null ? new ArrayList<>() : list;
        updateAdapter();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /** Marks the entry now playing. */
    public void updateIndex(int index) {
        this.index = index;
        updateAdapter();
    }

    public void scrollToPosition(int position) {
        // setSelection is called only for an existing row: with 5 entries, positions 0–4 scroll,
        // while 5 or -1 are ignored.
        if (position >= 0 && position < adapter.getCount()) {
            listView.setSelection(position);
        }
    }

    public void updateAdapter() {
        adapter.notifyDataSetChanged();
    }

    private class PlayListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public CoursePlayListBean getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are bare TextViews with padding in pixels. A recycled row is reused, so its
            // text and colour are set again on every bind, or it would keep another position's
            // highlight.
            TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            tv.setPadding(30, 24, 30, 24);
            CoursePlayListBean bean = getItem(position);
            // For example, the title 'Lesson 2', a trial entry and playTime '03:20' give 'Lesson 2
            // 试听  03:20'. An empty or null playTime adds nothing, but a null title shows as
            // 'null'.
            String text = bean.title + (bean.isTestPlay ? "  试听" : "") + (bean.playTime == null || bean.playTime.isEmpty() ? "" : "  " + bean.playTime);
            tv.setText(text);
            tv.setTextColor(position == index ? Color.parseColor("#2EC7A7") : Color.parseColor("#333333"));
            return tv;
        }
    }
}
