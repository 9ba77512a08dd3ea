/*
 * Supplies this project's JobManager by passing the App from appProvider to
 * JobsModule.provideCFXJobManager; unlike the other factories here, it is tied to JobsModule
 * rather than AppModule. get() fetches the App each time and uses the static method for the call
 * and the null check.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.job.JobManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class JobsModule_ProvideCFXJobManagerFactory implements Factory<JobManager> {
  private final JobsModule module;

  private final Provider<App> appProvider;

  public JobsModule_ProvideCFXJobManagerFactory(JobsModule module, Provider<App> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public JobManager get() {
    return provideCFXJobManager(module, appProvider.get());
  }

  public static JobsModule_ProvideCFXJobManagerFactory create(
      JobsModule module, Provider<App> appProvider) {
    return new JobsModule_ProvideCFXJobManagerFactory(module, appProvider);
  }

  public static JobManager provideCFXJobManager(JobsModule instance, App app) {
    return Preconditions.checkNotNull(
        instance.provideCFXJobManager(app),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
