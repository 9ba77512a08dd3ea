/*
 * Declares storage that maps booking ids to job ids. It can save, look up and remove entries, and
 * list the stored booking ids.
 */
package com.obreto.carsharefx.booking.repository

import com.obreto.carsharefx.core.repository.Repository

interface JobIdRepository : Repository {
    fun saveJobId(bookingId: String, jobId: String)
    fun loadJobId(bookingId: String): String?
    fun deleteJobId(bookingId: String)
    fun getAllBookingIds(): List<String>
}
