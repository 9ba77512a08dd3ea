/*
 * Holds one immutable snapshot of the booking offers screen: its configuration, the current offer
 * query, and the stations and tariffs to show.
 */
package com.obreto.carsharefx.presentation.booking_offers

import com.obreto.carsharefx.booking_offer.model.BookingOfferQuery
import com.obreto.carsharefx.presentation.core.ViewState
import com.obreto.carsharefx.station.model.Station
import com.obreto.carsharefx.tariff.model.Tariff
import java.util.Date

data class BookingOffersViewState(
        val configuration: BookingOffersScreenConfiguration,
        val query: BookingOfferQuery,
        val stations: List<Station> = emptyList(),
        val tariffs: List<Tariff> = emptyList(),
        val lastUpdate: Date = Date()
): ViewState()
