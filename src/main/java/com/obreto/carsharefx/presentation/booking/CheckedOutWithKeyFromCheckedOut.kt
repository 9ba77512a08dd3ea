package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.key.model.KeyResult
import com.obreto.carsharefx.presentation.booking.BookingViewState.CheckedOut

/**
 * Transforms key results into checked out view states.
 *
 * @param viewState A current view state which contains the booking and station data required for the final view state.
 * It must be a class of type [CheckedOut].
 */
class CheckedOutWithKeyFromCheckedOut(private val viewState: BookingViewState) : (KeyResult) -> CheckedOut{
    /**
     * Throws ClassCastException unless the captured state is CheckedOut.
     */
    override fun invoke(result: KeyResult) =
            viewState.let { checked ->
                checked as CheckedOut

                // Keeps the booking and station and swaps in the key holder from the result.
                CheckedOut(
                        booking = checked.booking,
                        station = checked.station,
                        keyholder = result.keyHolder()
                )
            }
}
