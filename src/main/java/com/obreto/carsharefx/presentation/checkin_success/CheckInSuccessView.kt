/*
 * Provides the screen's inputs as streams: booking ids to load, changes to the app and vehicle
 * ratings, and submitted comment text.
 */
package com.obreto.carsharefx.presentation.checkin_success

import com.obreto.carsharefx.presentation.core.ObservableView

import rx.Observable

interface CheckInSuccessView : ObservableView<CheckInSuccessViewModel> {

    val bookingIdStream: Observable<String>

    val appRatingChanged: Observable<Int>

    val vehicleRatingChanged: Observable<Int>

    val userFeedbackSubmitted: Observable<String>
}
