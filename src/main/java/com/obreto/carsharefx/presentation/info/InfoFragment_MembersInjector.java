/*
 * Fills every injectable field of an InfoFragment from eight Providers held for the injector's
 * life. injectMembers resolves each provider once per call and assigns in a fixed order: the
 * tracking service through BaseFragment_MembersInjector, five fields through
 * ObservableWebViewFragment_MembersInjector, then the presenter and JSON parser declared on
 * InfoFragment itself. One injector can populate many fragments, each getting whatever its
 * providers return at that moment.
 */
package com.obreto.carsharefx.presentation.info;

import com.obreto.carsharefx.authentication.service.AuthenticationService;
import com.obreto.carsharefx.config.Internationalization;
import com.obreto.carsharefx.core.repository.JsonParser;
import com.obreto.carsharefx.core.repository.Serializer;
import com.obreto.carsharefx.presentation.core.BaseFragment_MembersInjector;
import com.obreto.carsharefx.presentation.core.ObservableWebViewFragment_MembersInjector;
import com.obreto.carsharefx.tracking.service.TrackingService;
import com.obreto.carsharefx.util.ErrorUtils;
import com.obreto.carsharefx.util.Logger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InfoFragment_MembersInjector implements MembersInjector<InfoFragment> {
  private final Provider<TrackingService> trackingServiceProvider;

  private final Provider<Serializer> serializerProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<Internationalization> internationalizationProvider;

  private final Provider<ErrorUtils> errorUtilsProvider;

  private final Provider<AuthenticationService> authenticationServiceProvider;

  private final Provider<InfoPresenter> presenterProvider;

  private final Provider<JsonParser> jsonParserProvider;

  /**
   * Only stores the providers; no get is called here, so nothing is resolved until injectMembers
   * runs.
   */
  public InfoFragment_MembersInjector(
      Provider<TrackingService> trackingServiceProvider,
      Provider<Serializer> serializerProvider,
      Provider<Logger> loggerProvider,
      Provider<Internationalization> internationalizationProvider,
      Provider<ErrorUtils> errorUtilsProvider,
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<InfoPresenter> presenterProvider,
      Provider<JsonParser> jsonParserProvider) {
    this.trackingServiceProvider = trackingServiceProvider;
    this.serializerProvider = serializerProvider;
    this.loggerProvider = loggerProvider;
    this.internationalizationProvider = internationalizationProvider;
    this.errorUtilsProvider = errorUtilsProvider;
    this.authenticationServiceProvider = authenticationServiceProvider;
    this.presenterProvider = presenterProvider;
    this.jsonParserProvider = jsonParserProvider;
  }

  /**
   * Returns the MembersInjector interface type, so callers depend only on that; it does nothing
   * beyond calling the constructor.
   */
  public static MembersInjector<InfoFragment> create(
      Provider<TrackingService> trackingServiceProvider,
      Provider<Serializer> serializerProvider,
      Provider<Logger> loggerProvider,
      Provider<Internationalization> internationalizationProvider,
      Provider<ErrorUtils> errorUtilsProvider,
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<InfoPresenter> presenterProvider,
      Provider<JsonParser> jsonParserProvider) {
    return new InfoFragment_MembersInjector(
        trackingServiceProvider,
        serializerProvider,
        loggerProvider,
        internationalizationProvider,
        errorUtilsProvider,
        authenticationServiceProvider,
        presenterProvider,
        jsonParserProvider);
  }

  /**
   * Inherited fields are set before the fragment's own: the BaseFragment field first, then the
   * ObservableWebViewFragment ones, then presenter and jsonParser. Each provider's get is called
   * once per injection. If one throws, the fields after it stay unset while the earlier ones keep
   * their new values.
   */
  @Override
  public void injectMembers(InfoFragment instance) {
    BaseFragment_MembersInjector.injectTrackingService(instance, trackingServiceProvider.get());
    ObservableWebViewFragment_MembersInjector.injectSerializer(instance, serializerProvider.get());
    ObservableWebViewFragment_MembersInjector.injectLogger(instance, loggerProvider.get());
    ObservableWebViewFragment_MembersInjector.injectInternationalization(
        instance, internationalizationProvider.get());
    ObservableWebViewFragment_MembersInjector.injectErrorUtils(instance, errorUtilsProvider.get());
    ObservableWebViewFragment_MembersInjector.injectAuthenticationService(
        instance, authenticationServiceProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectJsonParser(instance, jsonParserProvider.get());
  }

  /**
   * Writes the field directly, bypassing any setter, and can be called on its own to replace the
   * presenter.
   */
  public static void injectPresenter(InfoFragment instance, InfoPresenter presenter) {
    instance.presenter = presenter;
  }

  /**
   * Same direct assignment for the parser; no null check is made, so a null argument is stored as
   * is.
   */
  public static void injectJsonParser(InfoFragment instance, JsonParser jsonParser) {
    instance.jsonParser = jsonParser;
  }
}
