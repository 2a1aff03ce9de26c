package com.jalvitra.welreno.notification;

import android.app.Notification;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

/**
 * Finds the title colour of the system's own notifications, so a custom notification reads well
 * on the shade of this device.
 */
public class NotificationHelper {
    private static final String TITLE = "notification_title_probe";

    /**
     * The text colour of a standard notification's title, or -1 when the system builds no
     * content view to read it from.
     */
    public static int getNotificationColor(Context context) {
        try {
            Notification notification = new Notification.Builder(context).setContentTitle(TITLE).build();
            RemoteViews contentView = notification.contentView;
            if (contentView == null) {
                return -1;
            }
            View view = contentView.apply(context, new FrameLayout(context));
            TextView title = findTitle(view);
            return title == null ? -1 : title.getCurrentTextColor();
        } catch (Exception e) {
            return -1;
        }
    }

    private static TextView findTitle(View view) {
        if (view instanceof TextView && TITLE.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTitle(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
