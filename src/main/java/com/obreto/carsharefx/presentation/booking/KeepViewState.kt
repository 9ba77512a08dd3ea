/*
 * Pairs a Long tick with the view state and returns the state unchanged.
 */
package com.obreto.carsharefx.presentation.booking

import rx.functions.Func2

object KeepViewState : Func2<Long, BookingViewState, BookingViewState> {
    override fun call(liveTrigger: Long, viewState: BookingViewState) = viewState
}
