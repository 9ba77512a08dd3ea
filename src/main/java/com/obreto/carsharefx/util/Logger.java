/*
 * Logging abstraction with setters for device-level metadata, one method per level, and an error
 * overload that takes the app's Error type.
 */
package com.obreto.carsharefx.util;

import com.obreto.carsharefx.core.error.Error;

import javax.annotation.Nonnull;

public interface Logger {
  void setUser(@Nonnull String uniqueUserName);
  void setDeviceString(@Nonnull String key, @Nonnull String value);
  void setDeviceInteger(@Nonnull String key, int value);

  void v(@Nonnull String tag, @Nonnull String message);

  void i(@Nonnull String tag, @Nonnull String message);

  void d(@Nonnull String tag, @Nonnull String message);

  void e(@Nonnull String tag, @Nonnull String message);

  void e(@Nonnull String tag, @Nonnull Error error);
}
