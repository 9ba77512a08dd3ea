/*
 * Fills four fields of an existing App object with dependencies taken from providers, implementing
 * Dagger's MembersInjector. The constructor stores the providers. injectMembers then fetches each
 * dependency and assigns it through a static inject method, in the order session repository,
 * worker factory, Android injector, provider repository. The static methods write the fields
 * directly, so those App fields must be visible from this package. Each static method can also be
 * called alone to set a single field.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.authentication.repository.SessionRepository;
import com.obreto.carsharefx.job.jetpack.JetpackWorkerFactory;
import com.obreto.carsharefx.provider.repository.ProviderRepository;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class App_MembersInjector implements MembersInjector<App> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<JetpackWorkerFactory> workerFactoryProvider;

  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ProviderRepository> providerRepositoryProvider;

  public App_MembersInjector(
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<JetpackWorkerFactory> workerFactoryProvider,
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ProviderRepository> providerRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.workerFactoryProvider = workerFactoryProvider;
    this.androidInjectorProvider = androidInjectorProvider;
    this.providerRepositoryProvider = providerRepositoryProvider;
  }

  public static MembersInjector<App> create(
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<JetpackWorkerFactory> workerFactoryProvider,
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ProviderRepository> providerRepositoryProvider) {
    return new App_MembersInjector(
        sessionRepositoryProvider,
        workerFactoryProvider,
        androidInjectorProvider,
        providerRepositoryProvider);
  }

  /**
   * The App is not created here; it must already exist, and any values its four fields held are
   * overwritten.
   */
  @Override
  public void injectMembers(App instance) {
    // Each provider is queried once per injectMembers call, so every injected App costs four get()
    // calls.
    injectSessionRepository(instance, sessionRepositoryProvider.get());
    injectWorkerFactory(instance, workerFactoryProvider.get());
    // The DispatchingAndroidInjector<Object> looks up per-class injector factories, such as the
    // one this package binds for BookingNotificationJob.
    injectAndroidInjector(instance, androidInjectorProvider.get());
    injectProviderRepository(instance, providerRepositoryProvider.get());
  }

  public static void injectSessionRepository(
      App instance, SessionRepository sessionRepository) {
    instance.sessionRepository = sessionRepository;
  }

  public static void injectWorkerFactory(
      App instance, JetpackWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }

  public static void injectAndroidInjector(
      App instance, DispatchingAndroidInjector<Object> androidInjector) {
    instance.androidInjector = androidInjector;
  }

  public static void injectProviderRepository(
      App instance, ProviderRepository providerRepository) {
    instance.providerRepository = providerRepository;
  }
}
