/*
 * Creates a new key for a checked-out view state by calling createKey on the presenter held by the
 * given RecreateKeyIfCheckedOut, and returns the presenter's observable of Results.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.presentation.booking.BookingViewState.CheckedOut
import rx.Observable

class RecreateKeyFunction(private val transformer: RecreateKeyIfCheckedOut) :
    (CheckedOut) -> Observable<Result<CheckedOut>> {

    override fun invoke(fetched: CheckedOut): Observable<Result<CheckedOut>> =
        transformer.presenter.createKey(fetched)
}
