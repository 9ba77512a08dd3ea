package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.core.error.Error

// Forwards errors from the date/time selection to the view.
internal class BookingViewErrorHandler(private val view: BookingView): (Error) -> Unit {
    override fun invoke(e: Error) {
        // Implemented as a function type so it can be passed wherever an (Error) -> Unit callback
        // is expected.
        view.handleError(e)
    }
}
