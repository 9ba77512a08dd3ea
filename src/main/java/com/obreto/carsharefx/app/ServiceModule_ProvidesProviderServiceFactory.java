/*
 * Supplies ProviderService from seven dependencies (Retrofit, ErrorUtils, Logger,
 * ConnectivityManager, ProviderRepository, AuthenticationService and ApplicationPresenter) plus
 * the stored ServiceModule, whose providesProviderService builds it. The constructor and create
 * only keep the providers; each get() resolves all seven in parameter order and calls the module
 * again. ProviderRepository is also an input of the Retrofit factory in this package, so the same
 * repository type feeds both the HTTP client setup and this service.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.authentication.service.AuthenticationService;
import com.obreto.carsharefx.provider.repository.ProviderRepository;
import com.obreto.carsharefx.provider.service.ProviderService;
import com.obreto.carsharefx.util.ConnectivityManager;
import com.obreto.carsharefx.util.ErrorUtils;
import com.obreto.carsharefx.util.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServiceModule_ProvidesProviderServiceFactory
    implements Factory<ProviderService> {
  private final ServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  private final Provider<ErrorUtils> errorUtilsProvider;

  private final Provider<Logger> loggerProvider;

  /**
   * This ConnectivityManager is the app's own util type, as the import shows, not a platform
   * class.
   */
  private final Provider<ConnectivityManager> connectivityManagerProvider;

  private final Provider<ProviderRepository> providerRepositoryProvider;

  /**
   * AuthenticationService and ApplicationPresenter come in through providers like the other
   * dependencies, so neither is resolved until get() runs.
   */
  private final Provider<AuthenticationService> authenticationServiceProvider;

  private final Provider<ApplicationPresenter> applicationPresenterProvider;

  public ServiceModule_ProvidesProviderServiceFactory(
      ServiceModule module,
      Provider<Retrofit> retrofitProvider,
      Provider<ErrorUtils> errorUtilsProvider,
      Provider<Logger> loggerProvider,
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<ProviderRepository> providerRepositoryProvider,
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<ApplicationPresenter> applicationPresenterProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
    this.errorUtilsProvider = errorUtilsProvider;
    this.loggerProvider = loggerProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.providerRepositoryProvider = providerRepositoryProvider;
    this.authenticationServiceProvider = authenticationServiceProvider;
    this.applicationPresenterProvider = applicationPresenterProvider;
  }

  @Override
  public ProviderService get() {
    // Each provider is resolved once per call, left to right, in the order in which
    // providesProviderService declares its parameters.
    return providesProviderService(
        module,
        retrofitProvider.get(),
        errorUtilsProvider.get(),
        loggerProvider.get(),
        connectivityManagerProvider.get(),
        providerRepositoryProvider.get(),
        authenticationServiceProvider.get(),
        applicationPresenterProvider.get());
  }

  public static ServiceModule_ProvidesProviderServiceFactory create(
      ServiceModule module,
      Provider<Retrofit> retrofitProvider,
      Provider<ErrorUtils> errorUtilsProvider,
      Provider<Logger> loggerProvider,
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<ProviderRepository> providerRepositoryProvider,
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<ApplicationPresenter> applicationPresenterProvider) {
    return new ServiceModule_ProvidesProviderServiceFactory(
        module,
        retrofitProvider,
        errorUtilsProvider,
        loggerProvider,
        connectivityManagerProvider,
        providerRepositoryProvider,
        authenticationServiceProvider,
        applicationPresenterProvider);
  }

  public static ProviderService providesProviderService(
      ServiceModule instance,
      Retrofit retrofit,
      ErrorUtils errorUtils,
      Logger logger,
      ConnectivityManager connectivityManager,
      ProviderRepository providerRepository,
      AuthenticationService authenticationService,
      ApplicationPresenter applicationPresenter) {
    // A null ProviderService from the module is rejected with a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(
        instance.providesProviderService(
            retrofit,
            errorUtils,
            logger,
            connectivityManager,
            providerRepository,
            authenticationService,
            applicationPresenter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
