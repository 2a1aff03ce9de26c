package com.jalvitra.welreno;

import com.jalvitra.welreno.data.AppDataManager;
import com.jalvitra.welreno.data.AppLocal;
import com.jalvitra.welreno.manager.UserSettingSP;
import com.jalvitra.welreno.manager.moudle.UserSettingBean;
import com.jalvitra.welreno.router.AppIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {

    @Test
    public void appLocalKeepsItsValuesInTheAppPreferences() {
        AppLocal local = AppDataManager.INSTANCE.getLocal();
        assertEquals(0L, local.getRedPocketTime());
        assertFalse(local.hasUpdate());
        local.putRedPocketTime(1234L);
        local.putUpdate(true);
        // what a restarted process reads: the preferences file itself
        android.content.SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("app", 0);
        assertEquals(1234L, sp.getLong("red_pocket_time", 0));
        assertTrue(sp.getBoolean("update", false));
    }

    @Test
    public void userSettingsAreKeptPerUserAndUnreadableOnesFallBackToDefaults() {
        UserSettingSP sp = UserSettingSP.Companion.instance();
        UserSettingBean bean = sp.getUserSettings(7);
        assertTrue(bean.getHasVoice());
        bean.setHasVoice(false);
        bean.setFingerErrorTime(System.currentTimeMillis());
        sp.setUserSettings(bean, 7);
        assertFalse(sp.getUserSettings(7).getHasVoice());
        assertTrue(sp.getUserSettings(8).getHasVoice());
        RuntimeEnvironment.getApplication().getSharedPreferences("user_settings", 0).edit().putString("9", "{not json").commit();
        assertTrue(sp.getUserSettings(9).getHasVoice());
    }

    @Test
    public void voiceAndShakeSwitchesPersist() {
        assertTrue(AppIn.INSTANCE.isVoice());
        AppIn.INSTANCE.putVoice(false);
        AppIn.INSTANCE.putShake(false);
        assertFalse(AppIn.INSTANCE.isVoice());
        assertFalse(AppIn.INSTANCE.isShake());
    }
}
