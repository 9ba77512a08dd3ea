/*
 * Sets the trackingService field of a BaseFragment from a Dagger provider. injectMembers fetches a
 * value on every call and hands it to the static injectTrackingService. A component can also call
 * that method directly with a service it already holds.
 */
package com.obreto.carsharefx.presentation.core;

import com.obreto.carsharefx.tracking.service.TrackingService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final Provider<TrackingService> trackingServiceProvider;

  public BaseFragment_MembersInjector(Provider<TrackingService> trackingServiceProvider) {
    this.trackingServiceProvider = trackingServiceProvider;
  }

  public static MembersInjector<BaseFragment> create(
      Provider<TrackingService> trackingServiceProvider) {
    return new BaseFragment_MembersInjector(trackingServiceProvider);
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    injectTrackingService(instance, trackingServiceProvider.get());
  }

  public static void injectTrackingService(BaseFragment instance,
      TrackingService trackingService) {
    instance.trackingService = trackingService;
  }
}
