/*
 * On a successful unlock, hands the resulting view state to the presenter's updateViewState by way
 * of the owning consumer.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.core.Result

internal class UnlockDoorsSuccessAction internal constructor(private val consumer: UnlockDoorsResultConsumer) : Result.SuccessAction<BookingViewState> {
    override fun execute(viewState: BookingViewState) {
        consumer.presenter.updateViewState(viewState)
    }
}
