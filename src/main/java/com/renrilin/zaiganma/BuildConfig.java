package com.renrilin.zaiganma;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.renrilin.zaiganma";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "threesixzerosjzs";
  public static final int VERSION_CODE = 912;
  public static final String VERSION_NAME = "0.9.2";
  // Fields from product flavor: threesixzerosjzs
  public static final String URL_SERVER_DOMAIN = "server.example";
  public static final boolean IS_DEBUG = false;
}
