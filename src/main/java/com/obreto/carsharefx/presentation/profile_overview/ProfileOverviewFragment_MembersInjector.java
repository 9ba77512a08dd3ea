/*
 * Injects a ProfileOverviewFragment, including the fields that the BaseFragment and
 * ObservableWebViewFragment injectors set on it. injectMembers first hands the tracking service to
 * the BaseFragment injector, then serializer, logger, internationalization, error utils and
 * authentication service to the ObservableWebViewFragment injector, and finally sets the
 * fragment's own presenter, serializer and errorUtils fields. All eight providers are fixed at
 * construction or through create.
 */
package com.obreto.carsharefx.presentation.profile_overview;

import com.obreto.carsharefx.authentication.service.AuthenticationService;
import com.obreto.carsharefx.config.Internationalization;
import com.obreto.carsharefx.core.repository.Serializer;
import com.obreto.carsharefx.presentation.core.BaseFragment_MembersInjector;
import com.obreto.carsharefx.presentation.core.ObservableWebViewFragment_MembersInjector;
import com.obreto.carsharefx.tracking.service.TrackingService;
import com.obreto.carsharefx.util.ErrorUtils;
import com.obreto.carsharefx.util.Logger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileOverviewFragment_MembersInjector implements MembersInjector<ProfileOverviewFragment> {
  private final Provider<TrackingService> trackingServiceProvider;
  private final Provider<Serializer> serializerProvider;
  private final Provider<Logger> loggerProvider;
  private final Provider<Internationalization> internationalizationProvider;
  /**
   * Read twice per injection: once for the ObservableWebViewFragment errorUtils field and once for
   * this fragment's own errorUtils field.
   */
  private final Provider<ErrorUtils> errorUtilsProvider;
  private final Provider<AuthenticationService> authenticationServiceProvider;
  private final Provider<ProfileOverviewPresenter> presenterProvider;
  /**
   * A second Serializer provider, used only for the fragment's own serializer field;
   * serializerProvider feeds the ObservableWebViewFragment field instead, so the two are supplied
   * independently.
   */
  private final Provider<Serializer> serializerProvider2;

  public ProfileOverviewFragment_MembersInjector(
      Provider<TrackingService> trackingServiceProvider,
      Provider<Serializer> serializerProvider,
      Provider<Logger> loggerProvider,
      Provider<Internationalization> internationalizationProvider,
      Provider<ErrorUtils> errorUtilsProvider,
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<ProfileOverviewPresenter> presenterProvider,
      Provider<Serializer> serializerProvider2) {
    this.trackingServiceProvider = trackingServiceProvider;
    this.serializerProvider = serializerProvider;
    this.loggerProvider = loggerProvider;
    this.internationalizationProvider = internationalizationProvider;
    this.errorUtilsProvider = errorUtilsProvider;
    this.authenticationServiceProvider = authenticationServiceProvider;
    this.presenterProvider = presenterProvider;
    this.serializerProvider2 = serializerProvider2;
  }

  /**
   * Keeps the constructor's parameter order: inherited dependencies first, then the presenter and
   * the second serializer.
   */
  public static MembersInjector<ProfileOverviewFragment> create(
      Provider<TrackingService> trackingServiceProvider,
      Provider<Serializer> serializerProvider,
      Provider<Logger> loggerProvider,
      Provider<Internationalization> internationalizationProvider,
      Provider<ErrorUtils> errorUtilsProvider,
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<ProfileOverviewPresenter> presenterProvider,
      Provider<Serializer> serializerProvider2) {
    return new ProfileOverviewFragment_MembersInjector(
        trackingServiceProvider,
        serializerProvider,
        loggerProvider,
        internationalizationProvider,
        errorUtilsProvider,
        authenticationServiceProvider,
        presenterProvider,
        serializerProvider2);
  }

  @Override
  public void injectMembers(ProfileOverviewFragment instance) {
    // Inherited fields are filled before the fragment's own, starting with BaseFragment and then
    // moving to ObservableWebViewFragment.
    BaseFragment_MembersInjector.injectTrackingService(instance, trackingServiceProvider.get());
    ObservableWebViewFragment_MembersInjector.injectSerializer(instance, serializerProvider.get());
    ObservableWebViewFragment_MembersInjector.injectLogger(instance, loggerProvider.get());
    ObservableWebViewFragment_MembersInjector.injectInternationalization(instance, internationalizationProvider.get());
    ObservableWebViewFragment_MembersInjector.injectErrorUtils(instance, errorUtilsProvider.get());
    ObservableWebViewFragment_MembersInjector.injectAuthenticationService(instance, authenticationServiceProvider.get());
    // The presenter is obtained only after every inherited field has been set.
    injectPresenter(instance, presenterProvider.get());
    injectSerializer(instance, serializerProvider2.get());
    // A second get on errorUtilsProvider, so this field and the ObservableWebViewFragment one each
    // receive the value returned by their own call.
    injectErrorUtils(instance, errorUtilsProvider.get());
  }

  /**
   * The static setters below each overwrite a single field and can be called with values obtained
   * outside any Provider.
   */
  public static void injectPresenter(ProfileOverviewFragment instance,
      ProfileOverviewPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectSerializer(ProfileOverviewFragment instance, Serializer serializer) {
    instance.serializer = serializer;
  }

  public static void injectErrorUtils(ProfileOverviewFragment instance, ErrorUtils errorUtils) {
    instance.errorUtils = errorUtils;
  }
}
