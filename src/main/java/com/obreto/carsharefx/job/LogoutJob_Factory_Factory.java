/*
 * Dagger factory producing LogoutJob.Factory instances. Unlike factories that resolve values,
 * get() passes the authentication service and logger providers themselves. This leaves it to
 * LogoutJob.Factory to decide when to obtain those dependencies.
 */
package com.obreto.carsharefx.job;

import com.obreto.carsharefx.authentication.service.AuthenticationService;
import com.obreto.carsharefx.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LogoutJob_Factory_Factory implements Factory<LogoutJob.Factory> {
  private final Provider<AuthenticationService> authenticationServiceProvider;

  private final Provider<Logger> loggerProvider;

  public LogoutJob_Factory_Factory(Provider<AuthenticationService> authenticationServiceProvider,
      Provider<Logger> loggerProvider) {
    this.authenticationServiceProvider = authenticationServiceProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public LogoutJob.Factory get() {
    // Each call builds a new LogoutJob.Factory; nothing is cached here.
    return new LogoutJob.Factory(authenticationServiceProvider, loggerProvider);
  }

  public static LogoutJob_Factory_Factory create(
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<Logger> loggerProvider) {
    return new LogoutJob_Factory_Factory(authenticationServiceProvider, loggerProvider);
  }

  /**
   * Same construction as get(), but with providers supplied directly by the caller.
   */
  public static LogoutJob.Factory newInstance(
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<Logger> loggerProvider) {
    return new LogoutJob.Factory(authenticationServiceProvider, loggerProvider);
  }
}
