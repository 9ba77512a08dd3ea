/*
 * Sends a logout request for a user token as background work under WorkManager, retrying while the
 * request fails. The companion's buildWorkRequest packs the token and a string map into the work's
 * input Data and sets network and backoff rules. Factory passes the services to each new worker.
 * doWork later reads the same keys back, rebuilds the map and waits for the logout call to pick
 * the work Result.
 */
package com.obreto.carsharefx.job

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.obreto.carsharefx.authentication.service.AuthenticationService
import com.obreto.carsharefx.job.jetpack.JetpackChildWorkerFactory
import com.obreto.carsharefx.util.Logger
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Provider

class LogoutJob(
    appContext: Context,
    workerParams: WorkerParameters,
    private val authenticationService: AuthenticationService,
    private val logger: Logger
): Worker(appContext, workerParams) {

    class Factory @Inject constructor(
        private val authenticationService: Provider<AuthenticationService>,
        private val logger: Provider<Logger>
    ) : JetpackChildWorkerFactory {
        /**
         * Both Providers are resolved on every call, so each worker gets instances fetched when it
         * is created rather than when Factory was built.
         */
        override fun create(appContext: Context, workerParams: WorkerParameters): ListenableWorker {
            return LogoutJob(
                    appContext,
                    workerParams,
                    authenticationService.get(),
                    logger.get()
            )
        }
    }

    companion object {
        /**
         * Public so other code can look up or cancel logout work by this tag.
         */
        const val WORK_TAG = "jobs::logout_job"

        private const val TAG = "LogoutJob"
        private const val EXTRA_USERTOKEN = "extra::user_token"
        private const val EXTRA_METADATA_KEYS = "extra::metadata_keys"
        private const val EXTRA_METADATA_VALUES = "extra::metadata_values"

        fun buildWorkRequest(userToken: String, metadata: Map<String, String>): WorkRequest {
            val data = Data.Builder().apply {
                // Data cannot hold a map, so the metadata travels as two parallel arrays. Both
                // come from the same map, so index i of keys matches index i of values; for
                // example, {"a" to "1"} becomes ["a"] and ["1"].
                val keys = metadata.keys.toTypedArray()
                val values = metadata.values.toTypedArray()
                putString(EXTRA_USERTOKEN, userToken)
                putStringArray(EXTRA_METADATA_KEYS, keys)
                putStringArray(EXTRA_METADATA_VALUES, values)
            }.build()

            return OneTimeWorkRequest.Builder(LogoutJob::class.java)
                    .addTag(WORK_TAG)
                    .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10000, TimeUnit.MILLISECONDS)
                    .setConstraints(Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .setTriggerContentMaxDelay(1, TimeUnit.DAYS)
                            .build())
                    .setInputData(data)
                    .build()
        }
    }

    override fun doWork(): Result {
        val userToken = inputData.getString(EXTRA_USERTOKEN)
        val metadataKeys = inputData.getStringArray(EXTRA_METADATA_KEYS)
        val metadataValues = inputData.getStringArray(EXTRA_METADATA_VALUES)
        // If either array is absent, the metadata falls back to empty instead of failing. zip
        // pairs entries by index and drops any extra entries of the longer array.
        val metadata = if(metadataKeys != null && metadataValues != null)
                            metadataKeys.zip(metadataValues).toMap() else emptyMap()

        // A missing token cannot be fixed by running again, so the work fails permanently rather
        // than retrying.
        if(userToken == null) {
            logger.e(TAG, "Required parameter missing: userToken=$userToken")
            return Result.failure()
        }

        // Any emitted value counts as success. An error is logged and turned into retry, so the
        // backoff above schedules the next attempt. toBlocking().first() holds the worker thread
        // until the first item arrives, which suits the synchronous doWork of Worker.
        return authenticationService.requestLogout(userToken, metadata)
                .map { Result.success() }
                .onErrorReturn { error ->
                    logger.e(TAG, "Logout Error: ${error.message}")
                    return@onErrorReturn Result.retry()
                }
                .toBlocking()
                .first()
    }
}
