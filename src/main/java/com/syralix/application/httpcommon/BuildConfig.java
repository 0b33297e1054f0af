package com.syralix.application.httpcommon;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.syralix.application.httpcommon";
  public static final String BUILD_TYPE = "release";
  public static final String ENVIRONMENT = "prod";
  public static final String FLAVOR = "china";
}
