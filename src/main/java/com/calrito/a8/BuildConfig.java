package com.calrito.a8;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.calrito.a8";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "yuntuaz";
  public static final int VERSION_CODE = 20160601;
  public static final String VERSION_NAME = "1.0";
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
