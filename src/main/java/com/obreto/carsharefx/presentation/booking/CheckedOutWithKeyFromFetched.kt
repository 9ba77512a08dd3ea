package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.key.model.KeyResult
import com.obreto.carsharefx.presentation.booking.BookingViewState.CheckedOut
import com.obreto.carsharefx.presentation.booking.BookingViewState.DataFetched

/**
 * Transforms key results into checked out view states.
 *
 * @param viewState A current view state which contains the booking and station data required for the final view state.
 * It must be a class of type [DataFetched].
 */
class CheckedOutWithKeyFromFetched(private val viewState: BookingViewState) : (KeyResult) -> CheckedOut{
    /**
     * Throws ClassCastException unless the captured state is DataFetched.
     */
    override fun invoke(result: KeyResult) =
            viewState.let { fetched ->
                fetched as DataFetched

                // Booking and station come from the captured state; only the key holder comes from
                // the result.
                CheckedOut(
                        booking = fetched.booking,
                        station = fetched.station,
                        keyholder = result.keyHolder()
                )
            }
}
