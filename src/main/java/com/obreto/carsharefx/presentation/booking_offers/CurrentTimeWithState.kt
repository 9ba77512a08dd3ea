/*
 * Ignores the nullable time flag and hands back the given view state unchanged.
 */
package com.obreto.carsharefx.presentation.booking_offers

import rx.functions.Func2

internal object CurrentTimeWithState : Func2<Boolean, BookingOffersViewState, BookingOffersViewState> {
    override fun call(time: Boolean?, state: BookingOffersViewState): BookingOffersViewState {
        return state
    }
}
