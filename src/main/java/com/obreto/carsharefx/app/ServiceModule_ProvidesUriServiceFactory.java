/*
 * Supplies a UriService by calling ServiceModule.providesUriService, which takes no dependencies,
 * and rejects a null result with a NullPointerException.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.util.UriService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceModule_ProvidesUriServiceFactory implements Factory<UriService> {
  private final ServiceModule module;

  public ServiceModule_ProvidesUriServiceFactory(ServiceModule module) {
    this.module = module;
  }

  /**
   * There are no providers to resolve, so each call simply invokes the module method again.
   */
  @Override
  public UriService get() {
    return providesUriService(module);
  }

  public static ServiceModule_ProvidesUriServiceFactory create(ServiceModule module) {
    return new ServiceModule_ProvidesUriServiceFactory(module);
  }

  public static UriService providesUriService(ServiceModule instance) {
    return Preconditions.checkNotNull(
        instance.providesUriService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
