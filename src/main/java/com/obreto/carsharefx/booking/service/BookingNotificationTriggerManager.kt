/*
 * Handles a booking notification that has fired. It turns a raw ordinal into a
 * BookingNotificationOrdinal and reloads the booking through BookingService. If the load succeeds
 * and the notification still applies, it dispatches the notification through NotificationManager.
 * It then passes the ordinal's successor, when there is one, to the sync manager, so each firing
 * schedules the next notification in the chain. The job id stored in JobIdRepository for the
 * booking is cleared before the reload.
 */
package com.obreto.carsharefx.booking.service

import com.obreto.carsharefx.booking.model.Booking
import com.obreto.carsharefx.booking.repository.JobIdRepository
import com.obreto.carsharefx.util.Logger
import com.obreto.carsharefx.util.NotificationManager

class BookingNotificationTriggerManager(private val jobIdRepository: JobIdRepository,
                                        private val bookingService: BookingService,
                                        private val notificationManager: NotificationManager,
                                        private val bookingNotificationSyncManager: BookingNotificationSyncManager,
                                        private val logger: Logger) {

    /**
     * An int that makes the conversion throw IndexOutOfBoundsException is logged and dropped, so
     * no job id is deleted and no booking is fetched.
     */
    fun triggerNotification(notificationTypeOrdinal: Int, bookingId: String) {
        try {
            triggerNotification(convertNumberToNotificationOrdinal(notificationTypeOrdinal), bookingId)
        } catch (e: IndexOutOfBoundsException) {
            logger.e(TAG, "Notification $notificationTypeOrdinal does not exist")
        }

    }

    private fun triggerNotification(bookingNotificationOrdinal: BookingNotificationOrdinal, bookingId: String) {
        // Cleared first so that a successor scheduled later finds no old id to cancel; it stays
        // cleared even if the load fails or the notification no longer applies.
        jobIdRepository.deleteJobId(bookingId)
        bookingService.getBooking(bookingId)
                .doOnNext { result ->
                    result.onError { e ->
                        logger.e(TAG, e)
                    }
                }
                .filter({ result -> result.wasSuccessful() })
                .map({ result -> result.value.booking })
                .filter({ booking -> isNotificationStillRelevant(bookingNotificationOrdinal, booking) })
                .subscribe({ booking ->
                    dispatchNotificationAndSchedulePotentialSuccessor(bookingNotificationOrdinal, booking)
                }, { e ->
                    logger.e(TAG, e.toString())
                })
    }

    private fun dispatchNotificationAndSchedulePotentialSuccessor(bookingNotificationOrdinal: BookingNotificationOrdinal,
                                                                  booking: Booking) {
        notificationManager.dispatchBookingNotification(bookingNotificationOrdinal, booking)
        val successor = bookingNotificationOrdinal.successor
        if (successor != null) {
            bookingNotificationSyncManager.scheduleNotification(successor, booking)
        }
    }

    companion object {
        private val TAG = BookingNotificationTriggerManager::class.java.simpleName
    }

}
