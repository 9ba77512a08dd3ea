/*
 * Maps every flag, whatever its value, to the view's showLoginHint stream, so each emission opens
 * a new hint.
 */
package com.obreto.carsharefx.presentation.booking_offers

import rx.Observable
import rx.functions.Func1

internal class LoginHintStream(private val view: BookingOffersView) : Func1<Boolean, Observable<out Boolean>> {
    override fun call(verified: Boolean): Observable<out Boolean> {
        return view.showLoginHint()
    }
}
