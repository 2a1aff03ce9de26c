package com.jalvitra.welreno;

import com.facebook.soloader.SoLoader;
import com.jalvitra.welreno.application.YDLApplication;

/**
 * The application under Robolectric (robolectric.properties): Fresco's native loader has no
 * library folder here, so it is put in test mode before the application starts Fresco.
 */
public class TestYDLApplication extends YDLApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
