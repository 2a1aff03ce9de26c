/*
 * Checks that UserSettingSP keeps one settings bean per user id, that an id with nothing stored
 * yields defaults with voice on, and that a stored entry that is not valid JSON is read back as
 * defaults.
 */
package com.jalvitra.welreno;

import com.jalvitra.welreno.manager.UserSettingSP;
import com.jalvitra.welreno.manager.moudle.UserSettingBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {

    @Test
    public void userSettingsAreKeptPerUserAndUnreadableOnesFallBackToDefaults() {
        UserSettingSP sp = UserSettingSP.Companion.instance();
        UserSettingBean bean = sp.getUserSettings(7);
        assertTrue(bean.getHasVoice());
        bean.setHasVoice(false);
        bean.setFingerErrorTime(System.currentTimeMillis());
        sp.setUserSettings(bean, 7);
        assertFalse(sp.getUserSettings(7).getHasVoice());
        // Saving user 7 must leave user 8 at its defaults.
        assertTrue(sp.getUserSettings(8).getHasVoice());
        // Malformed text is written straight into the "user_settings" preferences under key "9",
        // the key user 9's lookup is expected to read.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_settings", 0).edit().putString("9", "{not json").commit();
        assertTrue(sp.getUserSettings(9).getHasVoice());
    }
}
