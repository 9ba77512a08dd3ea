/*
 * Builds a VouchersService by resolving six injected dependencies and handing them to
 * ServiceModule.providesVouchersService. The constructor and create only store the module and the
 * providers, so nothing is resolved until get runs. get then queries every provider in parameter
 * order and forwards the results. The static providesVouchersService makes the same module call
 * with values the caller already holds. Both paths turn a null result from the module into a
 * NullPointerException, so callers never receive null.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.authentication.repository.SessionRepository;
import com.obreto.carsharefx.core.repository.Cache;
import com.obreto.carsharefx.user.model.UserProfile;
import com.obreto.carsharefx.user.service.VouchersService;
import com.obreto.carsharefx.util.ConnectivityManager;
import com.obreto.carsharefx.util.ErrorUtils;
import com.obreto.carsharefx.util.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServiceModule_ProvidesVouchersServiceFactory implements Factory<VouchersService> {
  /**
   * Module whose providesVouchersService does the actual construction; every get call on this
   * factory uses this same instance.
   */
  private final ServiceModule module;

  /**
   * Providers are held instead of their values, so each dependency is looked up only when get is
   * called, and again on every later call.
   */
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<ErrorUtils> errorUtilsProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<Cache<String, UserProfile>> profileCacheProvider;

  private final Provider<ConnectivityManager> connectivityManagerProvider;

  /**
   * Stores references only; no provider is called here, so building the factory resolves no
   * dependency.
   */
  public ServiceModule_ProvidesVouchersServiceFactory(
      ServiceModule module,
      Provider<Retrofit> retrofitProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<ErrorUtils> errorUtilsProvider,
      Provider<Logger> loggerProvider,
      Provider<Cache<String, UserProfile>> profileCacheProvider,
      Provider<ConnectivityManager> connectivityManagerProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.errorUtilsProvider = errorUtilsProvider;
    this.loggerProvider = loggerProvider;
    this.profileCacheProvider = profileCacheProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
  }

  @Override
  public VouchersService get() {
    // Each provider is queried on every call, left to right, and whether that yields a new or a
    // shared object is up to the provider. A null from the module raises NullPointerException with
    // the message below.
    return Preconditions.checkNotNull(
        module.providesVouchersService(
            retrofitProvider.get(),
            sessionRepositoryProvider.get(),
            errorUtilsProvider.get(),
            loggerProvider.get(),
            profileCacheProvider.get(),
            connectivityManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point, equivalent to calling the constructor with the same arguments.
   */
  public static ServiceModule_ProvidesVouchersServiceFactory create(
      ServiceModule module,
      Provider<Retrofit> retrofitProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<ErrorUtils> errorUtilsProvider,
      Provider<Logger> loggerProvider,
      Provider<Cache<String, UserProfile>> profileCacheProvider,
      Provider<ConnectivityManager> connectivityManagerProvider) {
    return new ServiceModule_ProvidesVouchersServiceFactory(
        module,
        retrofitProvider,
        sessionRepositoryProvider,
        errorUtilsProvider,
        loggerProvider,
        profileCacheProvider,
        connectivityManagerProvider);
  }

  /**
   * Skips the providers for callers that already hold all six dependencies, and applies the same
   * null check to the module's result.
   */
  public static VouchersService providesVouchersService(
      ServiceModule instance,
      Retrofit retrofit,
      SessionRepository sessionRepository,
      ErrorUtils errorUtils,
      Logger logger,
      Cache<String, UserProfile> profileCache,
      ConnectivityManager connectivityManager) {
    return Preconditions.checkNotNull(
        instance.providesVouchersService(
            retrofit,
            sessionRepository,
            errorUtils,
            logger,
            profileCache,
            connectivityManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
