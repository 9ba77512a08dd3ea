/*
 * Builds BookingSuccessPresenter instances from six providers: a scheduler, the sharing service,
 * asset manager, config, logger and number formatter. get() calls each provider once and passes
 * the values to the constructor in that fixed order. create only wraps the providers in a new
 * factory. newInstance skips providers and builds the presenter directly from values the caller
 * already holds.
 */
package com.obreto.carsharefx.presentation.booking_success;

import com.obreto.carsharefx.config.Config;
import com.obreto.carsharefx.util.AssetManager;
import com.obreto.carsharefx.util.Logger;
import com.obreto.carsharefx.util.NumberFormatter;
import com.obreto.carsharefx.util.SharingService;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class BookingSuccessPresenter_Factory implements Factory<BookingSuccessPresenter> {
  private final Provider<Scheduler> mainSchedulerProvider;

  private final Provider<SharingService> sharingServiceProvider;

  private final Provider<AssetManager> assetManagerProvider;

  private final Provider<Config> configProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<NumberFormatter> numberFormatterProvider;

  public BookingSuccessPresenter_Factory(
      Provider<Scheduler> mainSchedulerProvider,
      Provider<SharingService> sharingServiceProvider,
      Provider<AssetManager> assetManagerProvider,
      Provider<Config> configProvider,
      Provider<Logger> loggerProvider,
      Provider<NumberFormatter> numberFormatterProvider) {
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.sharingServiceProvider = sharingServiceProvider;
    this.assetManagerProvider = assetManagerProvider;
    this.configProvider = configProvider;
    this.loggerProvider = loggerProvider;
    this.numberFormatterProvider = numberFormatterProvider;
  }

  /**
   * Every call constructs a new presenter; nothing is cached here.
   */
  @Override
  public BookingSuccessPresenter get() {
    return new BookingSuccessPresenter(
        mainSchedulerProvider.get(),
        sharingServiceProvider.get(),
        assetManagerProvider.get(),
        configProvider.get(),
        loggerProvider.get(),
        numberFormatterProvider.get());
  }

  public static BookingSuccessPresenter_Factory create(
      Provider<Scheduler> mainSchedulerProvider,
      Provider<SharingService> sharingServiceProvider,
      Provider<AssetManager> assetManagerProvider,
      Provider<Config> configProvider,
      Provider<Logger> loggerProvider,
      Provider<NumberFormatter> numberFormatterProvider) {
    // Forwards the six providers to the constructor without reordering.
    return new BookingSuccessPresenter_Factory(mainSchedulerProvider, sharingServiceProvider, assetManagerProvider, configProvider, loggerProvider, numberFormatterProvider);
  }

  /** Proxies {@link BookingSuccessPresenter#BookingSuccessPresenter(Scheduler, SharingService, AssetManager, Config, Logger, NumberFormatter)} */
  public static BookingSuccessPresenter newInstance(
      Scheduler mainScheduler,
      SharingService sharingService,
      AssetManager assetManager,
      Config config,
      Logger logger,
      NumberFormatter numberFormatter) {
    // Parameters go through in the same order as get() uses, matching the presenter constructor.
    return new BookingSuccessPresenter(
        mainScheduler,
        sharingService,
        assetManager,
        config,
        logger,
        numberFormatter);
  }
}
