/*
 * Contract for a per-worker factory that builds one ListenableWorker from WorkManager's context
 * and parameters.
 */
package com.obreto.carsharefx.job.jetpack

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

interface JetpackChildWorkerFactory {
    fun create(appContext: Context, workerParams: WorkerParameters): ListenableWorker
}
