/*
 * Fills the presenter and jsonParser fields of a CheckInSuccessActivity from two Dagger providers.
 * injectMembers asks each provider for a value on every call, presenter first and then the parser.
 * The static inject methods set a single field directly when the caller already holds the value.
 */
package com.obreto.carsharefx.presentation.checkin_success;

import com.obreto.carsharefx.core.repository.JsonParser;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CheckInSuccessActivity_MembersInjector implements MembersInjector<CheckInSuccessActivity> {
  private final Provider<CheckInSuccessPresenter> presenterProvider;

  private final Provider<JsonParser> jsonParserProvider;

  public CheckInSuccessActivity_MembersInjector(Provider<CheckInSuccessPresenter> presenterProvider,
      Provider<JsonParser> jsonParserProvider) {
    this.presenterProvider = presenterProvider;
    this.jsonParserProvider = jsonParserProvider;
  }

  public static MembersInjector<CheckInSuccessActivity> create(
      Provider<CheckInSuccessPresenter> presenterProvider,
      Provider<JsonParser> jsonParserProvider) {
    return new CheckInSuccessActivity_MembersInjector(presenterProvider, jsonParserProvider);
  }

  @Override
  public void injectMembers(CheckInSuccessActivity instance) {
    // Each call invokes get() on both providers, so the binding's scope decides whether the
    // activity gets a shared or a new instance.
    injectPresenter(instance, presenterProvider.get());
    injectJsonParser(instance, jsonParserProvider.get());
  }

  public static void injectPresenter(CheckInSuccessActivity instance,
      CheckInSuccessPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectJsonParser(CheckInSuccessActivity instance, JsonParser jsonParser) {
    instance.jsonParser = jsonParser;
  }
}
