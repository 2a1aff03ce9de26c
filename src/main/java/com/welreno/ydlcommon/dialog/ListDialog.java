/*
 * Builds a list dialog in code: one 50dp row per item, thin dividers between rows, and an optional
 * last button set off by a 6dp gap. Item taps and long taps go to the OnItemClickLister with the
 * row position. The last button calls its listener with BUTTON_NEGATIVE, or dismisses the dialog
 * when it has no listener. The window is transparent and full width, and sits at the bottom or in
 * the centre according to gravityType.
 */
package com.welreno.ydlcommon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
 * A dialog listing choices with a last button under them (normally "取消"). Built with
 * {@link Builder}; the item listener gets the dialog and closes it itself.
 */
public class ListDialog extends Dialog {

    public ListDialog(Context context) {
        super(context);
    }

    public static class Builder {

        /**
         * Both callbacks receive the dialog, so the handler decides whether to dismiss it; nothing
         * here dismisses on an item tap.
         */
        public interface OnItemClickLister {
            void onItemLongClick(Dialog dialog, View view, int position);

            void onItemClick(Dialog dialog, View view, int position);
        }

        private final Context context;
        private final List<String> items;
        private final int gravityType;
        /**
         * The row listeners read this field when a row is tapped, not when create() runs, so
         * setting it after create() still reaches the rows of that dialog; lastListener is read
         * the same way.
         */
        private OnItemClickLister onItemClickLister;
        private String lastStr;
        private DialogInterface.OnClickListener lastListener;

        /**
         * @param gravityType 0 shows the list at the bottom of the screen, any other value in the
         *                    middle
         */
        public Builder(Context context, List<String> items, int gravityType) {
            this.context = context;
            // A null list becomes empty, which gives a dialog holding only the last button, or
            // nothing at all.
            this.items = items == null ? new ArrayList<String>() : items;
            this.gravityType = gravityType;
        }

        /** Text of the last button; with no listener a tap on it just closes the dialog. */
        public Builder SetLastStr(String lastStr) {
            this.lastStr = lastStr;
            return this;
        }

        public Builder SetLastButton(String lastStr, DialogInterface.OnClickListener listener) {
            this.lastStr = lastStr;
            this.lastListener = listener;
            return this;
        }

        public Builder SetOnItemClickLister(OnItemClickLister lister) {
            this.onItemClickLister = lister;
            return this;
        }

        public ListDialog create() {
            final ListDialog dialog = new ListDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            float density = context.getResources().getDisplayMetrics().density;
            // Rows are 50dp tall, truncated to whole pixels; e.g. density 2.75 gives 137.5, cast
            // to 137.
            int rowHeight = (int) (50 * density);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setBackgroundColor(context.getResources().getColor(R.color.mine_dialog_bg));
            for (int i = 0; i < items.size(); i++) {
                // Dividers go only between items, so n items get n-1 one-pixel lines.
                if (i > 0) {
                    content.addView(divider(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
                // Copied into a final local so each listener keeps its own index rather than the
                // loop counter.
                final int position = i;
                TextView item = row(items.get(i), R.color.mine_dialog_item_text);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
                        // Returning true consumes the long press, so no click follows it, even
                        // when there is no listener.
                        return true;
                    }
                });
                content.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
            }
            // A null lastStr skips both the gap and the button, so the list ends at its final
            // item.
            if (lastStr != null) {
                content.addView(divider(), new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, (int) (6 * density)));
                TextView last = row(lastStr, R.color.mine_dialog_last_text);
                // The fixed id lets the last button be found through the dialog's view tree.
                last.setId(R.id.list_dialog_last);
                last.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (lastListener != null) {
                            // The listener is handed BUTTON_NEGATIVE and must dismiss the dialog
                            // itself.
                            lastListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
                content.addView(last, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
            }
            dialog.setContentView(content);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent window background drops the default dialog frame, so only the
                // content colour shows.
                window.setBackgroundDrawable(new ColorDrawable(0));
                window.setGravity(gravityType == 0 ? Gravity.BOTTOM : Gravity.CENTER);
                // Full screen width, with the height wrapping the rows.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }

        /**
         * Shared styling for item rows and the last row: centred 16sp text in the given colour
         * resource.
         */
        private TextView row(String text, int colorRes) {
            TextView item = new TextView(context);
            item.setText(text);
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            item.setTextColor(context.getResources().getColor(colorRes));
            return item;
        }

        private View divider() {
            View line = new View(context);
            line.setBackgroundColor(context.getResources().getColor(R.color.mine_divider));
            return line;
        }
    }
}
