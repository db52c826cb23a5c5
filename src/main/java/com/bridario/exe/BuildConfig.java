package com.bridario.exe;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bridario.xib";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xib";
  public static final int VERSION_CODE = 2141621700;
  public static final String VERSION_NAME = "2.17.0";
  // Fields from product flavor: xib
  public static final String TenantStyle = "xib";
}
