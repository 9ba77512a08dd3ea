/*
 * Defines the booking view contract: observable streams the view emits, such as button clicks, the
 * booking id and bluetooth and location permission results, plus callbacks that tell it about
 * outcomes. Dialog-style methods for date selection, check-in and cancellation confirmation return
 * observables carrying the user's answer.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.booking.model.Booking
import com.obreto.carsharefx.booking.service.BookingChangeSet
import com.obreto.carsharefx.config.BookingConfig
import com.obreto.carsharefx.core.error.Error
import com.obreto.carsharefx.presentation.core.ObservableView
import com.obreto.carsharefx.station.model.Station
import rx.Observable

interface BookingView : ObservableView<BookingViewModel> {
    fun lockVehicleClicks(): Observable<Boolean>
    fun unlockVehicleClicks(): Observable<Boolean>
    fun cancelBookingClicks(): Observable<Boolean>
    fun navigateToStationClicks(): Observable<Boolean>
    fun reportDamageClicks(): Observable<Boolean>
    fun selectDateTimeClicks(): Observable<Boolean>
    fun checkInVehicleClicks(): Observable<Boolean>
    fun checkOutVehicleClicks(): Observable<Boolean>
    fun bookingIdStream(): Observable<String>
    fun bluetoothGranted(): Observable<Boolean>
    fun locationGranted(): Observable<Boolean>

    /**
     * Takes the booking and its booking config, and emits a string paired with the change set
     * chosen in the dialog.
     */
    fun selectBookingDate(booking: Booking, config: BookingConfig): Observable<Pair<String, BookingChangeSet>>
    fun confirmCheckIn(): Observable<Boolean>

    fun confirmCancellation(): Observable<Boolean>
    fun onBookingCanceled()

    fun onUpdateBookingSuccess()

    fun onCheckInSuccess(bookingId: String)

    fun onLocationDisabled()

    fun onBluetoothOff()

    fun showGracePeriodHint()

    fun navigateToStation(station: Station)

    fun startDial(number: String)

    /**
     * The retry action is nullable, so an error can be shown with no retry offered.
     */
    fun handleError(error: Error, retryAction: UserAction?)
}
