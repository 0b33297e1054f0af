package com.syralix.usbbridge.api;

public final class BuildConfig {
  public BuildConfig() {
  }

  public static final boolean DEBUG = Boolean.parseBoolean("true");

  public static final String LIBRARY_PACKAGE_NAME = "com.syralix.usbbridge.api";

  public static final String BUILD_TYPE = "debug";
}
