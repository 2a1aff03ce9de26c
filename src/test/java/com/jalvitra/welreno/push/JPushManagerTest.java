/*
 * Checks that push is already initialised with debug mode off when the test starts. It then checks
 * that each toggle on the notification settings screen rewrites the default push notification
 * builder and the matching NimUIKit ring or vibrate flag. The builder is read straight after each
 * click with no waiting, so the click handlers must replace it synchronously.
 */
package com.jalvitra.welreno.push;

import android.app.Notification;
import android.widget.ToggleButton;

import com.jalvitra.welreno.AppTestBase;
import com.jalvitra.welreno.NotificationsSettingActivity;
import com.jalvitra.welreno.R;
import com.netease.nim.uikit.NimUIKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/**
 * Push: the application starts JPush with a notification builder made from the voice and shake
 * settings; switching a setting off on the notification settings screen replaces the builder.
 */
@RunWith(RobolectricTestRunner.class)
public class JPushManagerTest extends AppTestBase {

    @Test
    public void theAppStartsPushAndASettingChangeReplacesTheBuilder() {
        assertTrue(JPushInterface.isInited());
        assertFalse(JPushInterface.isDebugMode());
        BasicPushNotificationBuilder first = JPushInterface.getDefaultPushNotificationBuilder();
        // With all three defaults on, the mask is DEFAULT_SOUND 1 plus DEFAULT_VIBRATE 2 plus
        // DEFAULT_LIGHTS 4, which is 7. The clicks below take it to 6, then 4, then back up to 5,
        // and lights stay set throughout.
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS, first.notificationDefaults);
        assertEquals(Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS, first.notificationFlags);

        NotificationsSettingActivity settings = Robolectric.buildActivity(NotificationsSettingActivity.class).setup().get();
        ToggleButton voice = settings.findViewById(R.id.tb_voice);
        ToggleButton shake = settings.findViewById(R.id.tb_shake);
        assertTrue(voice.isChecked());
        // Voice starts checked, so this click switches sound off. A new builder object is
        // expected, rather than the old one changed in place.
        voice.performClick();
        BasicPushNotificationBuilder vibrateOnly = JPushInterface.getDefaultPushNotificationBuilder();
        assertNotSame(first, vibrateOnly);
        assertEquals(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS, vibrateOnly.notificationDefaults);
        assertFalse(NimUIKit.isRing());

        // The toggles are independent: shake off removes only the vibrate bit, and turning voice
        // back on adds sound without bringing vibrate back.
        shake.performClick();
        assertEquals(Notification.DEFAULT_LIGHTS, JPushInterface.getDefaultPushNotificationBuilder().notificationDefaults);
        assertFalse(NimUIKit.isVibrate());
        voice.performClick();
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS, JPushInterface.getDefaultPushNotificationBuilder().notificationDefaults);
        assertTrue(NimUIKit.isRing());
    }
}
