package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.core.Result

// Applies a successful view state result to the presenter, or passes the error on.
internal class UpdateViewStateResultHandler(
    private val presenter: BookingPresenter
) : (Result<BookingViewState>) -> Unit {
    override fun invoke(result: Result<BookingViewState>) {
        // A successful result replaces the presenter's view state; a failed one is routed to
        // handleError instead.
        result.doEither(
            { state -> presenter.updateViewState(state) },
            { e -> presenter.handleError(e) }
        )
    }
}
