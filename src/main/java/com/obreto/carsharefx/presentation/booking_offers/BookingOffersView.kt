/*
 * Contract for the booking offers screen. User events come out as Observables: clicks and refresh
 * ticks as Boolean flags, station and tariff choices as nullable strings, and picked offers as
 * BookingOffer values. The screen is driven through the query-taking calls, which open an offer,
 * switch to the map or start the date picker.
 */
package com.obreto.carsharefx.presentation.booking_offers

import com.obreto.carsharefx.booking_offer.model.BookingOffer
import com.obreto.carsharefx.booking_offer.model.BookingOfferQuery
import com.obreto.carsharefx.config.BookingConfig
import com.obreto.carsharefx.presentation.core.ObservableView

import rx.Observable

interface BookingOffersView : ObservableView<BookingOffersViewModel> {
    fun selectDateTimeClicked(): Observable<Boolean>
    fun selectMapClicked(): Observable<Boolean>
    fun stationSelectionStream(): Observable<String?>
    fun tariffSelected(): Observable<String?>
    fun bookingOfferSelected(): Observable<BookingOffer>
    fun updateCurrentTime(): Observable<Boolean>

    /**
     * Stream of the query the view currently holds.
     */
    fun latestQuery(): Observable<BookingOfferQuery>
    fun showBookingOffer(query: BookingOfferQuery)
    fun switchToMap(query: BookingOfferQuery)

    /**
     * Emits the query with the picked time window; a cancelled picker emits nothing.
     */
    fun selectBookingDate(query: BookingOfferQuery, config: BookingConfig): Observable<BookingOfferQuery>

    fun showLoginHint(): Observable<Boolean>
}
