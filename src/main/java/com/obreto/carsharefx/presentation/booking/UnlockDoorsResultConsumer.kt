/*
 * Splits each unlock result with doEither. A success goes to UnlockDoorsSuccessAction and an error
 * goes to UnlockDoorsErrorAction, and both actions are bound to this consumer.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.core.Result

import rx.functions.Action1

internal class UnlockDoorsResultConsumer internal constructor(val presenter: BookingPresenter) : Action1<Result<BookingViewState>> {
    override fun call(result: Result<BookingViewState>) {
        result.doEither(UnlockDoorsSuccessAction(this), UnlockDoorsErrorAction(this))
    }
}
