package com.obreto.carsharefx.presentation.checkin_success

/**
 * CheckInRating.kt
 *
 * Represents the rating information given by a user for a given booking
 */
data class CheckInRating(val app: Int? = null, val vehicle: Int? = null, val ratingSent: Boolean = false)
