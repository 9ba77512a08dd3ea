/*
 * Ignores the incoming boolean and asks the view to confirm cancellation, returning the view's own
 * stream of boolean answers.
 */
package com.obreto.carsharefx.presentation.booking

import rx.Observable
import rx.functions.Func1

internal class CancelBookingConfirmation(
        private val view: BookingView
) : Func1<Boolean, Observable<out Boolean>> {

    override fun call(b: Boolean): Observable<out Boolean> {
        return view.confirmCancellation()
    }
}
