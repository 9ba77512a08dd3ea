/*
 * Forwards each view state to the presenter's updateViewState so streams can push state through a
 * plain function.
 */
package com.obreto.carsharefx.presentation.booking

class UpdateViewState(private val presenter: BookingPresenter) : (BookingViewState) -> Unit {

    override fun invoke(viewState: BookingViewState) {
        presenter.updateViewState(viewState)
    }
}
