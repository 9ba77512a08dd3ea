/*
 * Contract between BookingOfferPresenter and its screen. Methods returning Observable are event
 * streams the presenter subscribes to, and the other methods are commands the presenter gives to
 * the view.
 */
package com.obreto.carsharefx.presentation.booking_offer

import com.obreto.carsharefx.booking_offer.model.BookingOffer
import com.obreto.carsharefx.booking_offer.model.BookingOfferQuery
import com.obreto.carsharefx.config.BookingConfig
import com.obreto.carsharefx.presentation.core.ObservableView
import com.obreto.carsharefx.station.model.Station
import rx.Observable

interface BookingOfferView : ObservableView<BookingOfferViewModel> {

    fun selectTimeClicked(): Observable<Boolean>

    fun navigateClicked(): Observable<Boolean>

    fun redeemVoucherStream(): Observable<String>

    fun bookVehicleStream(): Observable<Boolean>

    fun locationGranted(): Observable<Boolean>

    fun navigateToStation(station: Station)

    /**
     * Emits a changed copy of the query only when the user confirms a new time, and nothing on
     * cancel.
     */
    fun selectBookingDate(query: BookingOfferQuery, config: BookingConfig): Observable<BookingOfferQuery>

    fun showBookingConfirmation(bookingOffer: BookingOffer, station: Station)

    /**
     * Called after a successful login, so the view can remove its login screen.
     */
    fun onLogin()
}
