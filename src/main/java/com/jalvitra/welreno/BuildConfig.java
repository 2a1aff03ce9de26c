package com.jalvitra.welreno;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.jalvitra.welreno_atk6";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "atk6";
    public static final int VERSION_CODE = 3430;
    public static final String VERSION_NAME = "3.4.30";
}
