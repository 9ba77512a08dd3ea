/*
 * Implements Logger by forwarding to the Bugfender SDK. Constructing it initialises the SDK with
 * the build's token and turns on crash reporting.
 */
package com.obreto.carsharefx.util;

import android.content.Context;

import com.bugfender.sdk.Bugfender;
import com.obreto.carsharefx.BuildConfig;
import com.obreto.carsharefx.core.error.Error;

import javax.annotation.Nonnull;

public class BugfenderLogger implements Logger {
  public BugfenderLogger(@Nonnull Context context) {
    Bugfender.init(context, BuildConfig.BUGFENDER_TOKEN, false);

    Bugfender.enableCrashReporting();
  }

  @Override
  public void setUser(@Nonnull String user) {
    // Stored under the device-level key "User".
    Bugfender.setDeviceString("User", user);
  }

  @Override
  public void setDeviceString(@Nonnull String key, @Nonnull String value) {
    Bugfender.setDeviceString(key, value);
  }

  @Override
  public void setDeviceInteger(@Nonnull String key, int value) {
    Bugfender.setDeviceInteger(key, value);
  }

  /**
   * Verbose messages are dropped.
   */
  @Override
  public void v(@Nonnull String tag, @Nonnull String message) {

  }

  @Override
  public void i(@Nonnull String tag, @Nonnull String message) {
    // Info messages are sent at debug level.
    d(tag, message);
  }

  @Override
  public void d(@Nonnull String tag, @Nonnull String message) {
    Bugfender.d(tag, message);
  }

  @Override
  public void e(@Nonnull String tag, @Nonnull String message) {
    Bugfender.e(tag, message);
  }

  @Override
  public void e(@Nonnull String tag, @Nonnull Error error) {
    // The Error is sent as its toString text.
    e(tag, error.toString());
  }
}
