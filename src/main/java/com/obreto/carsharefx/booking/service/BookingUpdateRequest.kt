/*
 * Nested start and end dates for updating a booking; either may be null.
 */
package com.obreto.carsharefx.booking.service

import java.util.Date

data class BookingUpdateRequest(val booking: Booking) {

    /**
     * Parameters run end, then start, the reverse of the nested Booking, so positional calls map
     * accordingly.
     */
    constructor(end: Date? = null, start: Date? = null) : this(Booking(start, end))

    data class Booking(val start: Date?, val end: Date?)

}
