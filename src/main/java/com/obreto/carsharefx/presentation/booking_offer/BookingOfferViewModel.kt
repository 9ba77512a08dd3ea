/*
 * Immutable snapshot that the booking offer screen is drawn from: configuration, screen model and
 * query are required, while price, vehicle, group, station and vouchers stay null until supplied.
 */
package com.obreto.carsharefx.presentation.booking_offer

import com.obreto.carsharefx.booking.model.BookingPrice
import com.obreto.carsharefx.booking.model.Voucher
import com.obreto.carsharefx.booking_offer.model.BookingOfferQuery
import com.obreto.carsharefx.presentation.core.ViewModel
import com.obreto.carsharefx.station.model.Station
import com.obreto.carsharefx.vehicle.model.Vehicle
import com.obreto.carsharefx.vehicle.model.VehicleGroup

import java.util.Date

/**
 * currentDateTime defaults to the time of construction, so copy() keeps that earlier time unless a
 * new one is passed.
 */
data class BookingOfferViewModel(
    val configuration: BookingOfferScreenConfiguration,
    val bookingOffer: BookingOfferScreenModel,
    val query: BookingOfferQuery,
    val price: BookingPrice? = null,
    val vehicle: Vehicle? = null,
    val vehicleGroup: VehicleGroup? = null,
    val station: Station? = null,
    val navigationAvailable: Boolean = false,
    val currentDateTime: Date = Date(),
    val vouchers: List<Voucher>? = null,
): ViewModel
