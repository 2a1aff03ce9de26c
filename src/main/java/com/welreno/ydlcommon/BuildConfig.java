package com.welreno.ydlcommon;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.welreno.ydlcommon";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  // Fields from build type: release
  public static final String SERVER_URL = "https://app2.sample-service.example/v3/";
  public static final String H5_URL = "https://h2.sample-service.example/";
  public static final String pack = "prod";
}
