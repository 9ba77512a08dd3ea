/*
 * Hides the view's spinner when a check-out result arrives, whatever the result holds: success or
 * error alike.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.core.Result

import rx.functions.Action1

internal class HideCheckOutSpinner(
        private val view: BookingView
) : Action1<Result<BookingViewState.CheckedOut>> {

    override fun call(result: Result<BookingViewState.CheckedOut>) {
        view.hideSpinner()
    }
}
