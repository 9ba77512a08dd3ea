/*
 * Creates terms-and-conditions presenters from three providers: the main scheduler, the terms
 * service and the internationalization settings. get resolves all three on each call and builds a
 * new presenter, passing them in constructor order. create wraps the providers in a factory, and
 * newInstance builds a presenter from values already resolved, skipping the providers.
 */
package com.obreto.carsharefx.presentation.terms_and_conditions;

import com.obreto.carsharefx.config.Internationalization;
import com.obreto.carsharefx.terms_and_conditions.service.TermsAndConditionsService;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TermsAndConditionsPresenter_Factory implements Factory<TermsAndConditionsPresenter> {
  private final Provider<Scheduler> mainSchedulerProvider;

  private final Provider<TermsAndConditionsService> termsAndConditionsServiceProvider;

  private final Provider<Internationalization> internationalizationProvider;

  public TermsAndConditionsPresenter_Factory(Provider<Scheduler> mainSchedulerProvider,
      Provider<TermsAndConditionsService> termsAndConditionsServiceProvider,
      Provider<Internationalization> internationalizationProvider) {
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.termsAndConditionsServiceProvider = termsAndConditionsServiceProvider;
    this.internationalizationProvider = internationalizationProvider;
  }

  @Override
  public TermsAndConditionsPresenter get() {
    // Java evaluates the arguments left to right, so the scheduler is resolved first, then the
    // service, then internationalization; if any provider throws, no presenter is created.
    return new TermsAndConditionsPresenter(mainSchedulerProvider.get(), termsAndConditionsServiceProvider.get(), internationalizationProvider.get());
  }

  public static TermsAndConditionsPresenter_Factory create(
      Provider<Scheduler> mainSchedulerProvider,
      Provider<TermsAndConditionsService> termsAndConditionsServiceProvider,
      Provider<Internationalization> internationalizationProvider) {
    return new TermsAndConditionsPresenter_Factory(mainSchedulerProvider, termsAndConditionsServiceProvider, internationalizationProvider);
  }

  // Needs no factory instance: the three values are passed straight to the constructor in the same
  // order get uses.
  public static TermsAndConditionsPresenter newInstance(Scheduler mainScheduler,
      TermsAndConditionsService termsAndConditionsService,
      Internationalization internationalization) {
    return new TermsAndConditionsPresenter(mainScheduler, termsAndConditionsService, internationalization);
  }
}
