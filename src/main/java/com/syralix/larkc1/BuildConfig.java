package com.syralix.larkc1;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String APPLICATION_ID = "com.syralix.larkc1";
  public static final String FLAVOR = "china";
  public static final int VERSION_CODE = 3221022;
  public static final String VERSION_NAME = "3.2.2";
  // Field from buildConfigField: the WeChat open-platform app id; none is configured for this build.
  public static final String WECHAT_APP_ID = "";
}
