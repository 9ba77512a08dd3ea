/*
 * Supplies the user-profile cache to the dependency graph by calling
 * StorageModule.providesUserProfileCache, which takes no arguments, and failing fast on a null
 * result.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.core.repository.Cache;
import com.obreto.carsharefx.user.model.UserProfile;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StorageModule_ProvidesUserProfileCacheFactory implements Factory<Cache<String, UserProfile>> {
  private final StorageModule module;

  public StorageModule_ProvidesUserProfileCacheFactory(StorageModule module) {
    this.module = module;
  }

  @Override
  public Cache<String, UserProfile> get() {
    return providesUserProfileCache(module);
  }

  public static StorageModule_ProvidesUserProfileCacheFactory create(StorageModule module) {
    return new StorageModule_ProvidesUserProfileCacheFactory(module);
  }

  /**
   * Preconditions.checkNotNull throws a NullPointerException with the given message if the module
   * returns null, so get() never yields null.
   */
  public static Cache<String, UserProfile> providesUserProfileCache(StorageModule instance) {
    return Preconditions.checkNotNull(instance.providesUserProfileCache(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
