/*
 * Submits a user's ratings and comment for a booking as background work under WorkManager.
 * buildWorkRequest encodes the booking ID and the UserFeedback fields into input Data and sets
 * network and backoff rules. Factory supplies a BookingService and Logger to each new worker.
 * doWork decodes the same keys back into a UserFeedback, waits for submitFeedback and maps its
 * response to success or retry. Input it cannot use ends the work as a failure with no retry.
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
import com.obreto.carsharefx.booking.model.UserFeedback
import com.obreto.carsharefx.booking.service.BookingService
import com.obreto.carsharefx.job.jetpack.JetpackChildWorkerFactory
import com.obreto.carsharefx.util.Logger
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Provider

class UserFeedbackJob(
        appContext: Context,
        workerParams: WorkerParameters,
        private val bookingService: BookingService,
        private val logger: Logger
): Worker(appContext, workerParams) {

    class Factory @Inject constructor(
            private val bookingService: Provider<BookingService>,
            private val logger: Provider<Logger>
    ) : JetpackChildWorkerFactory {
        /**
         * Providers are resolved per call, so each worker receives services fetched at its own
         * creation.
         */
        override fun create(appContext: Context, workerParams: WorkerParameters): ListenableWorker {
            return UserFeedbackJob(
                    appContext,
                    workerParams,
                    bookingService.get(),
                    logger.get()
            )
        }
    }

    companion object {
        const val WORK_TAG = "jobs::user_feedback_job"

        private const val TAG = "UserFeedbackJob"
        private const val EXTRA_USER_FEEDBACK_APP = "extra::user_feedback::app"
        private const val EXTRA_USER_FEEDBACK_VEHICLE = "extra::user_feedback::vehicle"
        private const val EXTRA_USER_FEEDBACK_COMMENT = "extra::user_feedback::comment"
        private const val EXTRA_BOOKING_ID = "extra::booking_id"

        fun buildWorkRequest(userFeedback: UserFeedback, bookingId: String): WorkRequest {
            val data = Data.Builder().apply {
                putString(EXTRA_BOOKING_ID, bookingId)
                // putInt takes a plain Int, so a null rating is stored as -1 and turned back into
                // null in doWork. For example, app = null and vehicle = 4 are stored as -1 and 4.
                // A real rating of -1 would also come back as null.
                putInt(EXTRA_USER_FEEDBACK_APP, userFeedback.app ?: -1)
                putInt(EXTRA_USER_FEEDBACK_VEHICLE, userFeedback.vehicle ?: -1)
                // The comment may be null, in which case getString in doWork yields null for it.
                putString(EXTRA_USER_FEEDBACK_COMMENT, userFeedback.comment)
            }.build()

            return OneTimeWorkRequest.Builder(UserFeedbackJob::class.java)
                    .addTag(WORK_TAG)
                    .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10000, TimeUnit.MILLISECONDS)
                    .setConstraints(Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .setTriggerContentMaxDelay(5, TimeUnit.MINUTES)
                            .build())
                    .setInputData(data)
                    .build()
        }
    }

    override fun doWork(): Result {
        val bookingId = inputData.getString(EXTRA_BOOKING_ID)
        // -1 stands for a rating that was not given
        val app = inputData.getInt(EXTRA_USER_FEEDBACK_APP, -1)
        val vehicle = inputData.getInt(EXTRA_USER_FEEDBACK_VEHICLE, -1)
        val comment = inputData.getString(EXTRA_USER_FEEDBACK_COMMENT)
        // Reverses the -1 encoding; for example, app -1, vehicle 4 and comment null give
        // UserFeedback(null, 4, null).
        val userFeedback = UserFeedback(
                if(app != -1) app else null,
                if(vehicle != -1) vehicle else null,
                comment
        )

        // A missing booking ID, or feedback that reports isEmpty, cannot succeed on a later run,
        // so the work fails permanently and is not rescheduled.
        if(userFeedback.isEmpty || bookingId == null) {
            logger.e(TAG, "BookingId null or userFeedback empty: bookingId=$bookingId, userFeedback=$userFeedback")
            return Result.failure()
        }

        // The first lambda passed to either yields success and the second yields retry, which
        // reschedules the work with the backoff above. toBlocking().first() blocks the worker
        // thread until the first response is emitted.
        return bookingService.submitFeedback(bookingId, userFeedback)
                .map { response ->
                    val responseResult: Result = response.either({
                        Result.success()
                    }, {
                        Result.retry()
                    })
                    return@map responseResult
                }
                .toBlocking()
                .first()
    }
}
