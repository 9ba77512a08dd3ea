/*
 * Dagger factory for JetpackWorkerFactory. get() resolves the worker-factory map and passes it to
 * the constructor. The map is keyed by ListenableWorker subclass, and each value stays a provider
 * of JetpackChildWorkerFactory rather than a built child factory.
 */
package com.obreto.carsharefx.job.jetpack;

import androidx.work.ListenableWorker;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class JetpackWorkerFactory_Factory implements Factory<JetpackWorkerFactory> {
  private final Provider<Map<Class<? extends ListenableWorker>, Provider<JetpackChildWorkerFactory>>> workerFactoriesProvider;

  public JetpackWorkerFactory_Factory(
      Provider<Map<Class<? extends ListenableWorker>, Provider<JetpackChildWorkerFactory>>> workerFactoriesProvider) {
    this.workerFactoriesProvider = workerFactoriesProvider;
  }

  @Override
  public JetpackWorkerFactory get() {
    // Each call creates a new JetpackWorkerFactory from a fresh get() on the map provider.
    return new JetpackWorkerFactory(workerFactoriesProvider.get());
  }

  public static JetpackWorkerFactory_Factory create(
      Provider<Map<Class<? extends ListenableWorker>, Provider<JetpackChildWorkerFactory>>> workerFactoriesProvider) {
    return new JetpackWorkerFactory_Factory(workerFactoriesProvider);
  }

  public static JetpackWorkerFactory newInstance(
      Map<Class<? extends ListenableWorker>, Provider<JetpackChildWorkerFactory>> workerFactories) {
    return new JetpackWorkerFactory(workerFactories);
  }
}
