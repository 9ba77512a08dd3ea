/*
 * Supplies a UserService by resolving six dependencies from providers and handing them, with the
 * ServiceModule, to providesUserService. The constructor and create only keep references. Every
 * get call reads each provider again in parameter order and routes the values through the static
 * providesUserService, whose null check means get never returns null. The inputs are the same six
 * types the sign-up service factory takes, but they go to a different module method.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.authentication.repository.SessionRepository;
import com.obreto.carsharefx.core.repository.Cache;
import com.obreto.carsharefx.user.model.UserProfile;
import com.obreto.carsharefx.user.service.UserService;
import com.obreto.carsharefx.util.ConnectivityManager;
import com.obreto.carsharefx.util.ErrorUtils;
import com.obreto.carsharefx.util.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * No UserService is kept between calls, so each get runs the module method anew.
 */
public final class ServiceModule_ProvidesUserServiceFactory
    implements Factory<UserService> {
  private final ServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<ErrorUtils> errorUtilsProvider;

  private final Provider<Logger> loggerProvider;

  /**
   * Holds String to UserProfile entries. The provider is consulted on every get, so whether the
   * cache is shared with other services depends on its binding.
   */
  private final Provider<Cache<String, UserProfile>> cacheProvider;

  private final Provider<ConnectivityManager> connectivityManagerProvider;

  public ServiceModule_ProvidesUserServiceFactory(
      ServiceModule module,
      Provider<Retrofit> retrofitProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<ErrorUtils> errorUtilsProvider,
      Provider<Logger> loggerProvider,
      Provider<Cache<String, UserProfile>> cacheProvider,
      Provider<ConnectivityManager> connectivityManagerProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.errorUtilsProvider = errorUtilsProvider;
    this.loggerProvider = loggerProvider;
    this.cacheProvider = cacheProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
  }

  /**
   * Providers are resolved in the order retrofit, session repository, error utils, logger, cache
   * and connectivity manager. An exception from any of them aborts the build before the module
   * runs.
   */
  @Override
  public UserService get() {
    return providesUserService(
        module,
        retrofitProvider.get(),
        sessionRepositoryProvider.get(),
        errorUtilsProvider.get(),
        loggerProvider.get(),
        cacheProvider.get(),
        connectivityManagerProvider.get());
  }

  public static ServiceModule_ProvidesUserServiceFactory create(
      ServiceModule module,
      Provider<Retrofit> retrofitProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<ErrorUtils> errorUtilsProvider,
      Provider<Logger> loggerProvider,
      Provider<Cache<String, UserProfile>> cacheProvider,
      Provider<ConnectivityManager> connectivityManagerProvider) {
    return new ServiceModule_ProvidesUserServiceFactory(
        module,
        retrofitProvider,
        sessionRepositoryProvider,
        errorUtilsProvider,
        loggerProvider,
        cacheProvider,
        connectivityManagerProvider);
  }

  /**
   * Lets callers pass values directly. A null from the module becomes NullPointerException with
   * the message below.
   */
  public static UserService providesUserService(
      ServiceModule instance,
      Retrofit retrofit,
      SessionRepository sessionRepository,
      ErrorUtils errorUtils,
      Logger logger,
      Cache<String, UserProfile> cache,
      ConnectivityManager connectivityManager) {
    return Preconditions.checkNotNull(
        instance.providesUserService(
            retrofit,
            sessionRepository,
            errorUtils,
            logger,
            cache,
            connectivityManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
