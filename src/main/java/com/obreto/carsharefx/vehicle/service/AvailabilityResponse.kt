/*
 * Wraps the list of available time slots from the availability request.
 */
package com.obreto.carsharefx.vehicle.service

import com.obreto.carsharefx.vehicle.model.TimeSlot

data class AvailabilityResponse(
        val availability: List<TimeSlot>
)
