package com.elnorex.phonelocation;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zuixinhaoma.dingwei";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "sjdwxnsxiaomi";
  public static final int VERSION_CODE = 74;
  public static final String VERSION_NAME = "4.117";
}
