/*
 * Turns an unlock request into a key-service unlock call for the booking held in the captured view
 * state.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.ErrorCode

import rx.Observable

internal class UnlockDoorsTransformer internal constructor(private val combiner: UnlockDoorsCombiner<*, *, *>,
                                    private val viewState: BookingViewState) : Result.Transformer<Void, Observable<Result<Boolean>>> {
    override fun transform(v: Void?): Observable<Result<Boolean>> {
        val bookingId = viewState.booking?.id

        // With no booking or no booking id, emits a single MISSING_BOOKING_ID error and never
        // reaches the key service.
        return if (bookingId == null) Observable.just(Result.error<Boolean>(ErrorCode.MISSING_BOOKING_ID))
        else combiner.presenter.keyService.unlock(bookingId)
    }
}
