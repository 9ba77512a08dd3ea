/*
 * Maps each Logger level to the android.util.Log call of the same letter, under the caller's tag.
 */
package com.obreto.carsharefx.util;

import android.util.Log;

import com.obreto.carsharefx.core.error.Error;

import javax.annotation.Nonnull;

/**
 * Writes log calls to logcat. Used when the build defines no Bugfender token; the user and device
 * values are only logged.
 */
public class LogcatLogger implements Logger {
  private static final String TAG = "LogcatLogger";

  @Override
  public void setUser(@Nonnull String user) {
    // User and device values only go to the debug log under this class's own tag, not under a
    // caller's tag.
    Log.d(TAG, "User: " + user);
  }

  @Override
  public void setDeviceString(@Nonnull String key, @Nonnull String value) {
    Log.d(TAG, key + ": " + value);
  }

  @Override
  public void setDeviceInteger(@Nonnull String key, int value) {
    Log.d(TAG, key + ": " + value);
  }

  @Override
  public void v(@Nonnull String tag, @Nonnull String message) {
    Log.v(tag, message);
  }

  @Override
  public void i(@Nonnull String tag, @Nonnull String message) {
    Log.i(tag, message);
  }

  @Override
  public void d(@Nonnull String tag, @Nonnull String message) {
    Log.d(tag, message);
  }

  @Override
  public void e(@Nonnull String tag, @Nonnull String message) {
    Log.e(tag, message);
  }

  @Override
  public void e(@Nonnull String tag, @Nonnull Error error) {
    // An Error is logged at error level as its toString text.
    e(tag, error.toString());
  }
}
