/*
 * Fills the injectable fields of a LoginFragment from nine Providers. injectMembers sets the
 * tracking service through BaseFragment_MembersInjector and five fields through
 * ObservableWebViewFragment_MembersInjector. It then assigns the presenter, the package manager
 * and a second Serializer on LoginFragment itself. The two Serializer providers are kept apart:
 * serializerProvider feeds the ObservableWebViewFragment_MembersInjector call, while
 * loginSerializerProvider feeds LoginFragment's own serializer assignment, and the two may yield
 * different objects.
 */
package com.obreto.carsharefx.presentation.login;

import com.obreto.carsharefx.authentication.service.AuthenticationService;
import com.obreto.carsharefx.config.Internationalization;
import com.obreto.carsharefx.core.repository.Serializer;
import com.obreto.carsharefx.presentation.core.BaseFragment_MembersInjector;
import com.obreto.carsharefx.presentation.core.ObservableWebViewFragment_MembersInjector;
import com.obreto.carsharefx.tracking.service.TrackingService;
import com.obreto.carsharefx.util.ErrorUtils;
import com.obreto.carsharefx.util.Logger;
import com.obreto.carsharefx.util.PackageManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  private final Provider<TrackingService> trackingServiceProvider;

  private final Provider<Serializer> serializerProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<Internationalization> internationalizationProvider;

  private final Provider<ErrorUtils> errorUtilsProvider;

  private final Provider<AuthenticationService> authenticationServiceProvider;

  private final Provider<LoginPresenter> presenterProvider;

  private final Provider<PackageManager> packageManagerProvider;

  /**
   * Has the same type as serializerProvider, so swapping the two would still compile but would
   * hand each field the other serializer.
   */
  private final Provider<Serializer> loginSerializerProvider;

  /**
   * The second and last parameters are both Provider<Serializer>, and the compiler cannot catch
   * them being passed in the wrong order.
   */
  public LoginFragment_MembersInjector(
      Provider<TrackingService> trackingServiceProvider,
      Provider<Serializer> serializerProvider,
      Provider<Logger> loggerProvider,
      Provider<Internationalization> internationalizationProvider,
      Provider<ErrorUtils> errorUtilsProvider,
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<LoginPresenter> presenterProvider,
      Provider<PackageManager> packageManagerProvider,
      Provider<Serializer> loginSerializerProvider) {
    this.trackingServiceProvider = trackingServiceProvider;
    this.serializerProvider = serializerProvider;
    this.loggerProvider = loggerProvider;
    this.internationalizationProvider = internationalizationProvider;
    this.errorUtilsProvider = errorUtilsProvider;
    this.authenticationServiceProvider = authenticationServiceProvider;
    this.presenterProvider = presenterProvider;
    this.packageManagerProvider = packageManagerProvider;
    this.loginSerializerProvider = loginSerializerProvider;
  }

  public static MembersInjector<LoginFragment> create(
      Provider<TrackingService> trackingServiceProvider,
      Provider<Serializer> serializerProvider,
      Provider<Logger> loggerProvider,
      Provider<Internationalization> internationalizationProvider,
      Provider<ErrorUtils> errorUtilsProvider,
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<LoginPresenter> presenterProvider,
      Provider<PackageManager> packageManagerProvider,
      Provider<Serializer> loginSerializerProvider) {
    return new LoginFragment_MembersInjector(
        trackingServiceProvider,
        serializerProvider,
        loggerProvider,
        internationalizationProvider,
        errorUtilsProvider,
        authenticationServiceProvider,
        presenterProvider,
        packageManagerProvider,
        loginSerializerProvider);
  }

  /**
   * The order is base field, then the ObservableWebViewFragment fields, then LoginFragment's own
   * fields. The last call is this class's injectSerializer, not the one on
   * ObservableWebViewFragment_MembersInjector, and it gets loginSerializerProvider's value. If
   * instance.serializer is the same field the earlier call set, this later write is the one that
   * stays.
   */
  @Override
  public void injectMembers(LoginFragment instance) {
    BaseFragment_MembersInjector.injectTrackingService(instance, trackingServiceProvider.get());
    ObservableWebViewFragment_MembersInjector.injectSerializer(instance, serializerProvider.get());
    ObservableWebViewFragment_MembersInjector.injectLogger(instance, loggerProvider.get());
    ObservableWebViewFragment_MembersInjector.injectInternationalization(
        instance, internationalizationProvider.get());
    ObservableWebViewFragment_MembersInjector.injectErrorUtils(instance, errorUtilsProvider.get());
    ObservableWebViewFragment_MembersInjector.injectAuthenticationService(
        instance, authenticationServiceProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectPackageManager(instance, packageManagerProvider.get());
    injectSerializer(instance, loginSerializerProvider.get());
  }

  public static void injectPresenter(LoginFragment instance, LoginPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectPackageManager(
      LoginFragment instance, PackageManager packageManager) {
    instance.packageManager = packageManager;
  }

  /**
   * Differs from the same-named static method on ObservableWebViewFragment_MembersInjector: this
   * one assigns through a LoginFragment reference.
   */
  public static void injectSerializer(LoginFragment instance, Serializer serializer) {
    instance.serializer = serializer;
  }
}
