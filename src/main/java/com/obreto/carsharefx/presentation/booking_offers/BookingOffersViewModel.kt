/*
 * Immutable snapshot of the screen's state. currentDateTime and lastUpdate default to the moment
 * of construction, and a data-class copy() keeps their old values unless new ones are passed.
 */
package com.obreto.carsharefx.presentation.booking_offers

import com.obreto.carsharefx.booking_offer.model.BookingOfferQuery
import com.obreto.carsharefx.presentation.core.ViewModel
import com.obreto.carsharefx.station.model.Station
import com.obreto.carsharefx.tariff.model.Tariff

import java.util.Date

data class BookingOffersViewModel(
        val configuration: BookingOffersScreenConfiguration,
        val query: BookingOfferQuery,
        val stations: List<Station>,
        val tariffs: List<Tariff>,
        val isLoading: Boolean,
        val currentDateTime: Date = Date(),
        val lastUpdate: Date = Date()
) : ViewModel
