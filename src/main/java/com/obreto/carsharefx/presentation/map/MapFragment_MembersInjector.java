/*
 * Fills the injectable fields of an already constructed MapFragment. injectMembers takes one
 * TrackingService and one MapPresenter from the stored providers and writes them into the
 * fragment, the tracking service first and the presenter second. The static create and
 * injectPresenter helpers let a Dagger component build this injector, or set the presenter field
 * directly without an injector instance.
 */
package com.obreto.carsharefx.presentation.map;

import com.obreto.carsharefx.presentation.core.BaseFragment_MembersInjector;
import com.obreto.carsharefx.tracking.service.TrackingService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MapFragment_MembersInjector implements MembersInjector<MapFragment> {
    private final Provider<TrackingService> trackingServiceProvider;

    private final Provider<MapPresenter> presenterProvider;

    public MapFragment_MembersInjector(
            Provider<TrackingService> trackingServiceProvider, Provider<MapPresenter> presenterProvider) {
        this.trackingServiceProvider = trackingServiceProvider;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<MapFragment> create(
            Provider<TrackingService> trackingServiceProvider, Provider<MapPresenter> presenterProvider) {
        return new MapFragment_MembersInjector(trackingServiceProvider, presenterProvider);
    }

    @Override
    public void injectMembers(MapFragment instance) {
        // The trackingService field is declared for the base fragment, so the base type's injector
        // writes it. Whether get returns a shared or a new object depends on how the provider was
        // bound.
        BaseFragment_MembersInjector.injectTrackingService(instance, trackingServiceProvider.get());
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(MapFragment instance, MapPresenter presenter) {
        instance.presenter = presenter;
    }
}
