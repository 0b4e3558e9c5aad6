package com.weldemex.gaoguantiku;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.weldemex.gaoguantiku";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "gaoguantiku";
  public static final int VERSION_CODE = 123;
  public static final String VERSION_NAME = "4.5.26";
}
