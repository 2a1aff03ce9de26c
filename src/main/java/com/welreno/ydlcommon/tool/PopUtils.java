package com.welreno.ydlcommon.tool;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welreno.router.RouterManager;
import com.welreno.router.app.IAppRouter;
import com.welreno.ydlcommon.R;

/**
 * Small popup menus of the title bar.
 */
public class PopUtils {

    /**
     * The title bar's "more" menu, shown at the top right of {@code parent} (offset by x, y):
     * "首页" goes back to the main screen.
     */
    public static PopupWindow showMoreItem(final Activity activity, View parent, int x, int y) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(activity.getResources().getColor(R.color.mine_popup_bg));
        final PopupWindow popupWindow = new PopupWindow(content,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        TextView home = new TextView(activity);
        home.setId(R.id.pop_more_home);
        home.setText(R.string.mine_pop_home);
        home.setTextColor(activity.getResources().getColor(R.color.mine_popup_text));
        home.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        home.setPadding(pad * 2, pad, pad * 2, pad);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                IAppRouter appRouter = appRouter();
                if (appRouter != null) {
                    Intent intent = appRouter.mainIntent(activity);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                }
            }
        });
        content.addView(home);

        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.END, x, y + statusAndTitleHeight(activity));
        return popupWindow;
    }

    private static int statusAndTitleHeight(Activity activity) {
        return (int) (72 * activity.getResources().getDisplayMetrics().density);
    }

    private static IAppRouter appRouter() {
        try {
            return RouterManager.INSTANCE.getAppRouter();
        } catch (RuntimeException e) {
            // Nothing registered under APP: the getter's cast fails.
            return null;
        }
    }
}
