/*
 * Combines a boolean with a view state by dropping the boolean and returning the state.
 */
package com.obreto.carsharefx.presentation.booking

import rx.functions.Func2

internal object CancelStateSelector : Func2<Boolean, BookingViewState, BookingViewState> {

    override fun call(b: Boolean, state: BookingViewState): BookingViewState {
        return state
    }
}
