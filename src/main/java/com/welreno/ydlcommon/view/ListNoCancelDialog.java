/*
 * Builds a title-less dialog of text rows from a list of strings. The Builder collects the
 * context, items, placement and listener. create lays out one 50dp row per item with a one-pixel
 * divider between rows, and wires each row's click and long click to the listener with the row's
 * index. It then sets the window to full width and transparent, at the bottom or the centre.
 */
package com.welreno.ydlcommon.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welreno.ydlcommon.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog listing choices, without a cancel button (a tap outside closes it). Built with
 * {@link Builder}; the item listener gets the dialog and closes it itself.
 */
public class ListNoCancelDialog extends Dialog {

    public ListNoCancelDialog(Context context) {
        super(context);
    }

    public static class Builder {

        /**
         * Long click and click both receive the dialog, the row view and its index in items.
         */
        public interface OnItemClickLister {
            void onItemLongClick(Dialog dialog, View view, int position);

            void onItemClick(Dialog dialog, View view, int position);
        }

        private final Context context;
        private final List<String> items;
        private final int gravityType;
        private OnItemClickLister onItemClickLister;

        /**
         * @param gravityType 0 shows the list at the bottom of the screen, any other value in the
         *                    middle
         */
        public Builder(Context context, List<String> items, int gravityType) {
            this.context = context;
            // A null list is treated as empty, giving a dialog with no rows.
            this.items = items == null ? new ArrayList<String>() : items;
            this.gravityType = gravityType;
        }

        public Builder SetOnItemClickLister(OnItemClickLister lister) {
            this.onItemClickLister = lister;
            return this;
        }

        public ListNoCancelDialog create() {
            final ListNoCancelDialog dialog = new ListNoCancelDialog(context);
            // Must come before setContentView, as Android accepts window features only before
            // content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            float density = context.getResources().getDisplayMetrics().density;
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setBackgroundColor(context.getResources().getColor(R.color.mine_dialog_bg));
            for (int i = 0; i < items.size(); i++) {
                // A divider goes before every row but the first, so three items give two dividers.
                if (i > 0) {
                    View line = new View(context);
                    line.setBackgroundColor(context.getResources().getColor(R.color.mine_divider));
                    content.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
                // Captured per row so each listener reports its own index.
                final int position = i;
                TextView item = new TextView(context);
                item.setText(items.get(i));
                item.setGravity(Gravity.CENTER);
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                item.setTextColor(context.getResources().getColor(R.color.mine_dialog_item_text));
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read when the row is tapped, so setting it on the
                        // builder after create still takes effect.
                        if (onItemClickLister != null) {
                            onItemClickLister.onItemClick(dialog, v, position);
                        }
                    }
                });
                item.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (onItemClickLister != null) {
                            onItemClickLister.onItemLongClick(dialog, v, position);
                        }
                        // Returning true consumes the long press, so the row's click does not fire
                        // as well.
                        return true;
                    }
                });
                content.addView(item, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density)));
            }
            dialog.setContentView(content);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent window background lets only the content's own colour show, without
                // the default frame.
                window.setBackgroundDrawable(new ColorDrawable(0));
                window.setGravity(gravityType == 0 ? Gravity.BOTTOM : Gravity.CENTER);
                // Applied after setContentView so the dialog spans the screen width instead of the
                // default dialog width.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }
    }
}
