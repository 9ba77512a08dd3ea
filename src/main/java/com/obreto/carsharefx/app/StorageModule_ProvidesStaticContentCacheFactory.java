/*
 * Supplies the Cache from String to StaticContentItem that
 * StorageModule.providesStaticContentCache builds from the App. Unlike the argument-free cache
 * factories, this one keeps an App provider and resolves it inside each get before calling the
 * module. The static helper takes the App directly, and both routes throw NullPointerException if
 * the module returns null.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.core.repository.Cache;
import com.obreto.carsharefx.static_content.model.StaticContentItem;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StorageModule_ProvidesStaticContentCacheFactory implements Factory<Cache<String, StaticContentItem>> {
  private final StorageModule module;

  /**
   * Queried on every get, never during construction.
   */
  private final Provider<App> appProvider;

  public StorageModule_ProvidesStaticContentCacheFactory(
      StorageModule module, Provider<App> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public Cache<String, StaticContentItem> get() {
    // The App is fetched from appProvider on each call and passed straight to the module.
    return Preconditions.checkNotNull(
        module.providesStaticContentCache(appProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static StorageModule_ProvidesStaticContentCacheFactory create(
      StorageModule module, Provider<App> appProvider) {
    return new StorageModule_ProvidesStaticContentCacheFactory(module, appProvider);
  }

  /**
   * For callers that already hold the App.
   */
  public static Cache<String, StaticContentItem> providesStaticContentCache(
      StorageModule instance, App app) {
    return Preconditions.checkNotNull(
        instance.providesStaticContentCache(app),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
