/*
 * Forwards each lock result to a new LockResultHandler built from the presenter, so one handler is
 * created per result.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.core.Result

import rx.functions.Action1

internal class LockDoorsResultConsumer internal constructor(val presenter: BookingPresenter) : Action1<Result<BookingViewState>> {
    override fun call(result: Result<BookingViewState>) {
        LockResultHandler(presenter).call(result)
    }
}
