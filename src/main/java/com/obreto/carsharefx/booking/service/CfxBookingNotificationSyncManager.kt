/*
 * Schedules one pending notification job per booking through JobManager and keeps its job id in
 * JobIdRepository, keyed by booking id, so the job can be cancelled later. The request methods
 * pick the first ordinal: END_FIRST for an active booking, otherwise START_NOW when the lead time
 * is zero and START_SOON when it is not. scheduleNotification replaces any job already stored for
 * the booking. If the chosen date has passed, it walks the successor chain until it finds a date
 * in the future.
 */
package com.obreto.carsharefx.booking.service

import com.obreto.carsharefx.booking.model.Booking
import com.obreto.carsharefx.booking.repository.JobIdRepository
import com.obreto.carsharefx.booking.service.BookingNotificationOrdinal.END_FIRST
import com.obreto.carsharefx.booking.service.BookingNotificationOrdinal.START_NOW
import com.obreto.carsharefx.booking.service.BookingNotificationOrdinal.START_SOON
import com.obreto.carsharefx.job.JobManager
import com.obreto.carsharefx.util.DateUtils
import com.obreto.carsharefx.util.Logger

import java.util.Date

class CfxBookingNotificationSyncManager(private val jobManager: JobManager, private val jobIdRepository: JobIdRepository,
                                        private val logger: Logger) : BookingNotificationSyncManager {

    companion object {
        private val TAG = CfxBookingNotificationSyncManager::class.java.simpleName
    }

    override fun requestBookingNotification(booking: Booking) {
        if (booking.isActive) {
            requestVehicleReturnNotifications(booking)
        } else {
            requestBookingBeginNotification(booking)
        }
    }

    override fun requestBookingBeginNotification(booking: Booking) {
        if (booking.leadTimeInMinutes == 0) {
            scheduleNotification(START_NOW, booking)
        } else {
            scheduleNotification(START_SOON, booking)
        }
    }

    override fun requestVehicleReturnNotifications(booking: Booking) {
        scheduleNotification(END_FIRST, booking)
    }

    override fun cancelBookingNotificationIfScheduled(bookingId: String) {
        val jobId = jobIdRepository.loadJobId(bookingId)
        if (jobId != null) {
            logger.v(TAG, "Cancel and delete notification of booking $bookingId")
            jobManager.cancelBookingNotification(jobId)
            jobIdRepository.deleteJobId(bookingId)
        }
    }

    override fun cancelAllNotifications() {
        for (bookingId in jobIdRepository.getAllBookingIds()) {
            cancelBookingNotificationIfScheduled(bookingId)
        }
    }

    override fun scheduleNotification(bookingNotificationOrdinal: BookingNotificationOrdinal, booking: Booking) {
        val jobId = jobIdRepository.loadJobId(booking.id)
        // The earlier job is cancelled before rescheduling so it does not stay pending; the stored
        // id itself is overwritten by saveJobId below.
        if (jobId != null) {
            logger.v(TAG, "Cancel previous notification of booking ${booking.id}")
            jobManager.cancelBookingNotification(jobId)
        }
        val date = determineNotificationDate(bookingNotificationOrdinal, booking)
        if (isInFuture(date)) {
            logger.v(TAG, "Schedule notification of booking ${booking.id} at $date ($bookingNotificationOrdinal)")
            val newJobId = jobManager.scheduleBookingNotification(date.time,
                    bookingNotificationOrdinal, booking.id)
            jobIdRepository.saveJobId(booking.id, newJobId)
        } else if (bookingNotificationOrdinal.successor != null) {
            scheduleNotification(bookingNotificationOrdinal.successor, booking)
        }
    }

    private fun isInFuture(notificationDate: Date): Boolean {
        return DateUtils.isAfter(notificationDate, Date())
    }

}
