/*
 * Immutable view state: booking id, start and end, price, optional ratings and comment, plus a
 * feedback-sent flag; all fields default, so empty construction works.
 */
package com.obreto.carsharefx.presentation.checkin_success

import com.obreto.carsharefx.booking.model.BookingPrice
import com.obreto.carsharefx.presentation.core.ViewState
import java.util.Date

data class CheckInSuccessViewState(
        val bookingId:String?=null,
        val start:Date?=null,
        val end:Date? = null,
        val price: BookingPrice? = null,
        val appRating :Int? =null,
        val vehicleRating :Int? =null,
        val feedbackSent: Boolean = false,
        val userComment:String?=null
):ViewState()
