package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.R
import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.presentation.booking.BookingViewState.CheckedOut
import rx.Observable
import rx.functions.Func1

/**
 * Transformer which is applied to booking view state results of a booking update.
 *
 * If the updated view state is actually checked out a new key is generated.
 */
class RecreateKeyIfCheckedOut(val presenter: BookingPresenter, private val view: BookingView): Func1<Result<BookingViewState>, Observable<out Result<out BookingViewState>>>{
    override fun call(result: Result<BookingViewState>): Observable<out Result<out BookingViewState>> =
            if (result.wasSuccessful() && result.value is CheckedOut) {
                // Key recreation runs while the loading_recreate_key loading text is shown.
                presenter.whileLoading(
                        Observable.just(result.value as CheckedOut),
                        view,
                        R.string.loading_recreate_key,
                        RecreateKeyFunction(this)
                )
            } else {
                // Failures and successes that are not checked out are re-emitted unchanged.
                Observable.just(result)
            }
}
