/*
 * Routes WorkManager's worker creation to an injected map of child factories keyed by worker
 * class. For each request it loads the named class, scans the map for a matching key, gets that
 * entry's child factory from its Provider and hands construction to it. An unmatched name throws
 * rather than returning null, which the WorkerFactory signature would allow.
 */
package com.obreto.carsharefx.job.jetpack

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import javax.inject.Inject
import javax.inject.Provider

class JetpackWorkerFactory @Inject constructor(
    private val workerFactories: Map<Class<out ListenableWorker>, @JvmSuppressWildcards Provider<JetpackChildWorkerFactory>>,
) : WorkerFactory() {

    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters,
    ): ListenableWorker? {

        // First registered worker class that is the requested class or a subclass of it
        val foundEntry = workerFactories.entries.find {
            // Class.forName runs again for every entry and throws ClassNotFoundException for an
            // unloadable name. If several keys match, the map's iteration order decides which one
            // wins.
            Class.forName(workerClassName).isAssignableFrom(it.key)
        }

        val factoryProvider = foundEntry?.value
            ?: throw IllegalArgumentException("unknown worker class name: $workerClassName")

        return factoryProvider.get().create(
            appContext = appContext,
            workerParams = workerParameters
        )
    }
}
