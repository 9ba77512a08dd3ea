/*
 * Combines fetched booking data with the current view state into a new state result.
 * FetchedDataTransformer receives this merger and reaches the presenter through it.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.booking.model.BookingData
import com.obreto.carsharefx.core.Result
import rx.functions.Func2

class FetchBookingMerger(val presenter: BookingPresenter, val view: BookingView) : Func2<Result<BookingData>, BookingViewState, Result<BookingViewState>> {

    override fun call(input: Result<BookingData>, state: BookingViewState): Result<BookingViewState> {
        // The spinner is hidden only while the state is still Initial; any other state leaves it
        // as it is.
        if (state is BookingViewState.Initial)
            view.hideSpinner()
        return input.mapValue(FetchedDataTransformer(this))
    }

}
