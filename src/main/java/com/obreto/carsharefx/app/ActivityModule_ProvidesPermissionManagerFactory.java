/*
 * Dagger Factory for PermissionManager that needs nothing beyond the module: get() calls
 * providesPermissionManager on the held ActivityModule and rejects a null result with a
 * NullPointerException.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.util.PermissionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_ProvidesPermissionManagerFactory implements Factory<PermissionManager> {
  private final ActivityModule module;

  public ActivityModule_ProvidesPermissionManagerFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public PermissionManager get() {
    return providesPermissionManager(module);
  }

  public static ActivityModule_ProvidesPermissionManagerFactory create(ActivityModule module) {
    return new ActivityModule_ProvidesPermissionManagerFactory(module);
  }

  /**
   * Static, so other code can invoke the module method directly with the same null check and no
   * factory instance.
   */
  public static PermissionManager providesPermissionManager(ActivityModule instance) {
    return Preconditions.checkNotNull(
        instance.providesPermissionManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
