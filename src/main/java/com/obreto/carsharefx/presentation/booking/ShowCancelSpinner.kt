/*
 * Shows the view's spinner with the cancel-booking loading text each time a boolean arrives,
 * whatever its value.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.R

import rx.functions.Action1

internal class ShowCancelSpinner(
        private val view: BookingView
) : Action1<Boolean> {

    override fun call(b: Boolean) {
        view.showSpinner(R.string.loading_cancel_booking)
    }
}
