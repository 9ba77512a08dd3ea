/*
 * Builds MapPresenter instances for Dagger. get asks each of the five providers for its object in
 * the constructor's argument order: main scheduler, station service, permission manager, location
 * manager, config. It passes the results to a new MapPresenter. Nothing is cached in this class,
 * so each get call constructs a fresh presenter; whether the dependencies are shared depends on
 * the providers handed to create. newInstance skips the providers for callers that already hold
 * the objects.
 */
package com.obreto.carsharefx.presentation.map;

import com.obreto.carsharefx.config.Config;
import com.obreto.carsharefx.station.service.StationService;
import com.obreto.carsharefx.util.LocationManager;
import com.obreto.carsharefx.util.PermissionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class MapPresenter_Factory implements Factory<MapPresenter> {
    /**
     * Whichever rx Scheduler this provider yields becomes the presenter's main scheduler; the
     * thread it targets is decided where the provider is bound.
     */
    private final Provider<Scheduler> mainSchedulerProvider;

    private final Provider<StationService> stationServiceProvider;

    private final Provider<PermissionManager> permissionManagerProvider;

    private final Provider<LocationManager> locationManagerProvider;

    private final Provider<Config> configProvider;

    public MapPresenter_Factory(Provider<Scheduler> mainSchedulerProvider, Provider<StationService> stationServiceProvider, Provider<PermissionManager> permissionManagerProvider, Provider<LocationManager> locationManagerProvider, Provider<Config> configProvider) {
        this.mainSchedulerProvider = mainSchedulerProvider;
        this.stationServiceProvider = stationServiceProvider;
        this.permissionManagerProvider = permissionManagerProvider;
        this.locationManagerProvider = locationManagerProvider;
        this.configProvider = configProvider;
    }

    @Override
    public MapPresenter get() {
        // The argument order must match MapPresenter's constructor. If that constructor changes,
        // this call and newInstance must change with it. Java evaluates the get calls left to
        // right, so if one provider throws, the providers after it are never asked.
        return new MapPresenter(mainSchedulerProvider.get(), stationServiceProvider.get(), permissionManagerProvider.get(), locationManagerProvider.get(), configProvider.get());
    }

    public static MapPresenter_Factory create(Provider<Scheduler> mainSchedulerProvider, Provider<StationService> stationServiceProvider, Provider<PermissionManager> permissionManagerProvider, Provider<LocationManager> locationManagerProvider, Provider<Config> configProvider) {
        return new MapPresenter_Factory(mainSchedulerProvider, stationServiceProvider, permissionManagerProvider, locationManagerProvider, configProvider);
    }

    public static MapPresenter newInstance(Scheduler mainScheduler, StationService stationService, PermissionManager permissionManager, LocationManager locationManager, Config config) {
        return new MapPresenter(mainScheduler, stationService, permissionManager, locationManager, config);
    }
}
