/*
 * Produces LoginPresenter instances from six dependencies: a main Scheduler,
 * LoginCredentialsRepository, AuthenticationService, Config, AssetManager and TrackingService. get
 * resolves each from its Provider in constructor order and builds a new presenter per call.
 * newInstance skips the providers for callers that already hold the values. create wraps the
 * providers into a new factory.
 */
package com.obreto.carsharefx.presentation.login;

import com.obreto.carsharefx.authentication.repository.LoginCredentialsRepository;
import com.obreto.carsharefx.authentication.service.AuthenticationService;
import com.obreto.carsharefx.config.Config;
import com.obreto.carsharefx.tracking.service.TrackingService;
import com.obreto.carsharefx.util.AssetManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class LoginPresenter_Factory implements Factory<LoginPresenter> {
  private final Provider<Scheduler> mainSchedulerProvider;

  private final Provider<LoginCredentialsRepository> loginCredentialsRepositoryProvider;

  private final Provider<AuthenticationService> authenticationServiceProvider;

  private final Provider<Config> configProvider;

  private final Provider<AssetManager> assetManagerProvider;

  private final Provider<TrackingService> trackingServiceProvider;

  /**
   * Only stores the providers; resolution waits until get, so a provider that cannot supply a
   * value yet causes no failure here.
   */
  public LoginPresenter_Factory(
      Provider<Scheduler> mainSchedulerProvider,
      Provider<LoginCredentialsRepository> loginCredentialsRepositoryProvider,
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<Config> configProvider,
      Provider<AssetManager> assetManagerProvider,
      Provider<TrackingService> trackingServiceProvider) {
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.loginCredentialsRepositoryProvider = loginCredentialsRepositoryProvider;
    this.authenticationServiceProvider = authenticationServiceProvider;
    this.configProvider = configProvider;
    this.assetManagerProvider = assetManagerProvider;
    this.trackingServiceProvider = trackingServiceProvider;
  }

  /**
   * All six providers are resolved before the constructor runs, so if one throws, no presenter
   * results. The AuthenticationService and TrackingService come from these providers, not from the
   * fragment injector's. The presenter and the fragment share an instance only if both providers
   * return the same object.
   */
  @Override
  public LoginPresenter get() {
    return new LoginPresenter(
        mainSchedulerProvider.get(),
        loginCredentialsRepositoryProvider.get(),
        authenticationServiceProvider.get(),
        configProvider.get(),
        assetManagerProvider.get(),
        trackingServiceProvider.get());
  }

  public static LoginPresenter_Factory create(
      Provider<Scheduler> mainSchedulerProvider,
      Provider<LoginCredentialsRepository> loginCredentialsRepositoryProvider,
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<Config> configProvider,
      Provider<AssetManager> assetManagerProvider,
      Provider<TrackingService> trackingServiceProvider) {
    return new LoginPresenter_Factory(
        mainSchedulerProvider,
        loginCredentialsRepositoryProvider,
        authenticationServiceProvider,
        configProvider,
        assetManagerProvider,
        trackingServiceProvider);
  }

  /**
   * Same construction without Providers; the arguments must be in LoginPresenter's constructor
   * order.
   */
  public static LoginPresenter newInstance(
      Scheduler mainScheduler,
      LoginCredentialsRepository loginCredentialsRepository,
      AuthenticationService authenticationService,
      Config config,
      AssetManager assetManager,
      TrackingService trackingService) {
    return new LoginPresenter(
        mainScheduler,
        loginCredentialsRepository,
        authenticationService,
        config,
        assetManager,
        trackingService);
  }
}
