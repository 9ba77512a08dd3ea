/*
 * Hides the view's spinner when a cancellation result arrives, whether that result is a success or
 * an error.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.core.Result

import rx.functions.Action1

internal class HideCancelSpinner(
        private val view: BookingView
) : Action1<Result<Void>> {

    override fun call(result: Result<Void>) {
        view.hideSpinner()
    }
}
