/*
 * After check-out, requests vehicle return notifications from the presenter's notification
 * manager. The request is made only for an active booking; an inactive booking gets none.
 */
package com.obreto.carsharefx.presentation.booking

internal class CheckOutVehicleReturnNotifier(
        private val presenter: BookingPresenter
) : (BookingViewState.CheckedOut) -> Unit {

    override fun invoke(viewState: BookingViewState.CheckedOut) {
        if (viewState.booking.isActive) {
            presenter.bookingNotificationManager.requestVehicleReturnNotifications(viewState.booking)
        }
    }
}
