package com.obreto.carsharefx;

import com.obreto.carsharefx.key.service.OtaEnvironment;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "at.buddy_carsharing.buddy";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.123";
  public static final int VERSION_CODE = 452;
  // Fields from build type: release
  public static final String JS_INTERFACE_NAME = "App";
  public static final String BUGFENDER_TOKEN = null;
  public static final String BASE_URL = "https://carsharing-api.example/";
  public static final String TENANT = "exampletenant";
  public static final String STAGE = "production";
  public static final OtaEnvironment KEY_SERVICE_ENV = OtaEnvironment.PRODUCTION;
  public static final boolean CLEVERTAP_AVAILABLE = false;
}
