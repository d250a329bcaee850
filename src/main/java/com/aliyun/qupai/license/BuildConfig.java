package com.aliyun.qupai.license;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.aliyun.qupai.license";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String LICENSE_API_URL = "https://license.example/auth";
  public static final Integer LICENSE_VERSION_CODE = 9003;
}
