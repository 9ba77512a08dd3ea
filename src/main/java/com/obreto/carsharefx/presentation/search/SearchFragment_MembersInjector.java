/*
 * Fills a search fragment's injected fields. injectMembers gets one tracking service and one
 * config from the providers, writes the tracking service through the base fragment's injector,
 * then sets config here. The static injectConfig assigns the public field directly and can be
 * called on its own.
 */
package com.obreto.carsharefx.presentation.search;

import com.obreto.carsharefx.config.Config;
import com.obreto.carsharefx.presentation.core.BaseFragment_MembersInjector;
import com.obreto.carsharefx.tracking.service.TrackingService;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SearchFragment_MembersInjector implements MembersInjector<SearchFragment> {
  private final Provider<TrackingService> trackingServiceProvider;

  private final Provider<Config> configProvider;

  public SearchFragment_MembersInjector(Provider<TrackingService> trackingServiceProvider,
      Provider<Config> configProvider) {
    this.trackingServiceProvider = trackingServiceProvider;
    this.configProvider = configProvider;
  }

  public static MembersInjector<SearchFragment> create(
      Provider<TrackingService> trackingServiceProvider, Provider<Config> configProvider) {
    return new SearchFragment_MembersInjector(trackingServiceProvider, configProvider);
  }

  @Override
  public void injectMembers(SearchFragment instance) {
    // The base-class field is set through the base injector, so base fields are filled before this
    // class's own field.
    BaseFragment_MembersInjector.injectTrackingService(instance, trackingServiceProvider.get());
    injectConfig(instance, configProvider.get());
  }

  public static void injectConfig(SearchFragment instance, Config config) {
    instance.config = config;
  }
}
