/*
 * Supplies a SignUpService by resolving six dependencies from their providers and passing them,
 * with the ServiceModule, to the module's providesSignUpService method. The constructor and create
 * only store the module and the providers, so nothing is resolved until get runs. Each get call
 * reads every provider again, in parameter order, and then goes through the static
 * providesSignUpService, which rejects a null result. That static method can also be called
 * directly with ready-made values, without any providers.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.authentication.repository.SessionRepository;
import com.obreto.carsharefx.core.repository.Cache;
import com.obreto.carsharefx.user.model.UserProfile;
import com.obreto.carsharefx.user.service.SignUpService;
import com.obreto.carsharefx.util.ConnectivityManager;
import com.obreto.carsharefx.util.ErrorUtils;
import com.obreto.carsharefx.util.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * No SignUpService is kept between calls, so each get runs the module method again.
 */
public final class ServiceModule_ProvidesSignUpServiceFactory
    implements Factory<SignUpService> {
  /**
   * The module whose providesSignUpService builds the service. It is not checked for null here, so
   * a null module only fails when get dereferences it.
   */
  private final ServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<ErrorUtils> errorUtilsProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<Cache<String, UserProfile>> cacheProvider;

  private final Provider<ConnectivityManager> connectivityManagerProvider;

  public ServiceModule_ProvidesSignUpServiceFactory(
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
   * Providers are read in the order retrofit, session repository, error utils, logger, cache and
   * connectivity manager, which matches the module method's parameters. If any provider throws,
   * the build stops before the module is called.
   */
  @Override
  public SignUpService get() {
    return providesSignUpService(
        module,
        retrofitProvider.get(),
        sessionRepositoryProvider.get(),
        errorUtilsProvider.get(),
        loggerProvider.get(),
        cacheProvider.get(),
        connectivityManagerProvider.get());
  }

  public static ServiceModule_ProvidesSignUpServiceFactory create(
      ServiceModule module,
      Provider<Retrofit> retrofitProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<ErrorUtils> errorUtilsProvider,
      Provider<Logger> loggerProvider,
      Provider<Cache<String, UserProfile>> cacheProvider,
      Provider<ConnectivityManager> connectivityManagerProvider) {
    return new ServiceModule_ProvidesSignUpServiceFactory(
        module,
        retrofitProvider,
        sessionRepositoryProvider,
        errorUtilsProvider,
        loggerProvider,
        cacheProvider,
        connectivityManagerProvider);
  }

  /**
   * Wraps the module call so that a null return raises NullPointerException with the message below
   * instead of passing null into the injection graph. For example, if the module returns null for
   * a given Retrofit, this throws at once.
   */
  public static SignUpService providesSignUpService(
      ServiceModule instance,
      Retrofit retrofit,
      SessionRepository sessionRepository,
      ErrorUtils errorUtils,
      Logger logger,
      Cache<String, UserProfile> cache,
      ConnectivityManager connectivityManager) {
    return Preconditions.checkNotNull(
        instance.providesSignUpService(
            retrofit,
            sessionRepository,
            errorUtils,
            logger,
            cache,
            connectivityManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
